/*
 * Builds the Retrofit client that every ApiService call goes through. One static OkHttpClient adds
 * version and platform headers to each request, plus an authorization header when someone is
 * logged in, and logs the request. buildRetrofit wraps that client in a static Retrofit with Gson
 * and RxJava support. The constructor runs injection and builds against TEST_EVALUATE_URL. A later
 * buildRetrofit call replaces the shared Retrofit for every instance, so getApiService always uses
 * the base URL built last.
 */
package com.bramevan.evaluationsystem.data;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.bramevan.evaluationsystem.app.EvaluationApplication;
import com.bramevan.evaluationsystem.model.LoginInfo;
import com.bramevan.evaluationsystem.network.PublicParamsInterceptor_evl;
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

public class RetrofitDao_evl {
    public static final String REAL_EVALUATE_URL = "https://evaluation.example/";
    public static final String TEST_EVALUATE_URL = "https://evaluation-test.example/";//测试

    private static Retrofit sRetrofit;
    /**
     * Static, so every Retrofit built here shares these 30-second timeouts and these interceptors.
     */
    private static OkHttpClient sOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new PublicParamsInterceptor_evl(builder -> {
                builder.addHeader("ver", AppContext.VERSION_NAME);
                builder.addHeader("platform", "1");
                // Read on every request, so a login saved in UserManager_evl takes effect without
                // rebuilding the client. For example, userId 7 and token abc give the header value
                // 7_abc.
                LoginInfo loginInfo = UserManager_evl.getInstance().getLoginInfoFromLocal();
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.mSignToken)) {
                    builder.addHeader("authorization", loginInfo.userId + "_" + loginInfo.mSignToken);
                }
                return builder;
            }))
            // BASIC keeps the authorization header out of the log
            .addInterceptor(new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build();
    @Inject
    @Named("cache")
    public File mCacheFile;


    @Inject
    public RetrofitDao_evl() {
        EvaluationApplication.getEvaluationComponent().inject(this);
        buildRetrofit(TEST_EVALUATE_URL);
    }

    public void buildRetrofit(String baseUrl) {
        // A null or empty base URL is rejected before it reaches Retrofit.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException("baseUrl 不能为空");
        }
        // Gson reads and writes Date fields in this pattern, with the Z as a literal character.
        sRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(sOkHttpClient)
                .build();

    }

    public ApiService getApiService() {
        // Creates a new service proxy on each call from the Retrofit built last. sRetrofit stays
        // null until buildRetrofit runs, which the constructor guarantees.
        return sRetrofit.create(ApiService.class);
    }

}
