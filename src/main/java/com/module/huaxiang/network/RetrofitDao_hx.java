package com.module.huaxiang.network;

import com.module.huaxiang.BuildConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide Retrofit for the huaxiang server. The session that doLogin opens is kept in an
 * in-memory cookie jar, so the later requests are made as the logged-in user.
 */
public class RetrofitDao_hx {

    /**
     * Base URL of the huaxiang API; every ApiService path is relative to it.
     */
    public static final String BASE_URL = "http://huaxiang.api-host.example/";

    private static class Holder {
        private static final RetrofitDao_hx INSTANCE = new RetrofitDao_hx();
    }

    public static RetrofitDao_hx getInstance() {
        return Holder.INSTANCE;
    }

    private final ApiService mApiService;

    private RetrofitDao_hx() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new MemoryCookieJar())
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(BuildConfig.HX_DEBUG ? HttpLoggingInterceptor.Level.BASIC
                                : HttpLoggingInterceptor.Level.NONE))
                .build();
        mApiService = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public ApiService getApiService() {
        return mApiService;
    }

    /**
     * Keeps the cookies of each host for the life of the process; a cookie sent again under the
     * same name replaces the old one, and expired ones are dropped when read.
     */
    private static class MemoryCookieJar implements CookieJar {
        private final Map<String, Map<String, Cookie>> mStore = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            Map<String, Cookie> hostCookies = mStore.get(url.host());
            if (hostCookies == null) {
                hostCookies = new HashMap<>();
                mStore.put(url.host(), hostCookies);
            }
            for (Cookie cookie : cookies) {
                hostCookies.put(cookie.name(), cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            Map<String, Cookie> hostCookies = mStore.get(url.host());
            if (hostCookies != null) {
                long now = System.currentTimeMillis();
                for (Cookie cookie : new ArrayList<>(hostCookies.values())) {
                    if (cookie.expiresAt() < now) {
                        hostCookies.remove(cookie.name());
                    } else if (cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    }
}
