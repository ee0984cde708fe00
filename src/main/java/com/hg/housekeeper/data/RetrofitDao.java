/*
 * Builds the Retrofit instance behind all API calls. A shared static OkHttp client adds version,
 * platform and optional token headers, then runs WXTokenInterceptor, then logging. The Retrofit
 * field is static, so buildRetrofit replaces it for every RetrofitDao, and later getApiService
 * calls use the newest base URL.
 */
package com.hg.housekeeper.data;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.hg.housekeeper.BuildConfig;
import com.hg.housekeeper.app.AppApplication;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.model.LoginInfo;
import com.hg.housekeeper.network.WXTokenInterceptor;
import com.zt.baseapp.network.PublicParamsInterceptor;
import com.zt.baseapp.utils.AppContext;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 数据管理类
 */
public class RetrofitDao {

    private static Retrofit sRetrofit;

    //缓存目录
    @Named("cache")
    @Inject
    public File mCacheFile;

    @Inject
    public RetrofitDao() {
        // Injection runs before the build. When Dagger's factory creates this object, the cache
        // file is injected a second time afterwards.
        AppApplication.getAppComponent().inject(this);
        //初始化 网络 API提供程序
        buildRetrofit(Constant.BASE_URL);
    }

    /**
     * 初始化 网络 API提供程序
     */
    public void buildRetrofit(String baseUrl) {
        // A null or empty URL throws immediately, before any builder is made.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException("baseUrl 不能为空");
        }
        // The static client already exists because static fields are set at class load. Dates are
        // parsed with a fixed pattern that has milliseconds and a literal Z.
        sRetrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(sOkHttpClient)
                .build();
    }

    ///增加头部信息
    private static OkHttpClient sOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new PublicParamsInterceptor(builder -> {
                // Runs for each request, so the Token header follows the current in-memory login
                // and is omitted when there is no login or token.
                builder.addHeader("Ver", AppContext.VERSION_NAME);
                builder.addHeader("Platform", Constant.DEVICE_TYPE);
                LoginInfo info = UserManager.getInstance().getSimpleLoginInfo();
                if (info != null && !TextUtils.isEmpty(info.mSignToken)) {
                    builder.addHeader("Token", info.mSignToken);
                }
                return builder;
            }))
            .addInterceptor(new WXTokenInterceptor())
            // 请求体和 Token 头只在调试日志开启时输出
            .addInterceptor(new HttpLoggingInterceptor().setLevel(BuildConfig.LOG_DEBUG
                    ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
            .build();

    /**
     * Makes a new proxy from the current Retrofit on each call. An ApiService obtained earlier
     * keeps the base URL it was built with.
     */
    public ApiService getApiService() {
        return sRetrofit.create(ApiService.class);
    }

}
