package com.module.huaxiang.network;

import com.module.huaxiang.BuildConfig;
import com.zt.baseapp.utils.SPHelp;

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
 * Process-wide Retrofit for the huaxiang server. The session that doLogin opens is kept in a
 * cookie jar in the user's settings, so the later requests are made as the logged-in user.
 */
public class RetrofitDao_hx {

    /**
     * Base URL of the huaxiang API; every ApiService path is relative to it.
     */
    public static final String BASE_URL = "http://huaxiang.api-host.example/";

    /**
     * With the holder idiom the instance is built lazily, on the first getInstance call, under
     * class-initialisation locking.
     */
    private static class Holder {
        private static final RetrofitDao_hx INSTANCE = new RetrofitDao_hx();
    }

    public static RetrofitDao_hx getInstance() {
        return Holder.INSTANCE;
    }

    private final ApiService mApiService;

    private RetrofitDao_hx() {
        // BASIC logs only the request and response lines, never bodies. With HX_DEBUG off nothing
        // is logged.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new UserCookieJar())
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
     * Keeps the cookies of each host in the user's settings, as UserManager_evl keeps the evaluation
     * login, so that a session opened before the app was restarted goes on; a cookie sent again under
     * the same name replaces the old one, and expired ones are left out when read.
     */
    private static class UserCookieJar implements CookieJar {
        /**
         * The host is appended to this prefix, so each host's cookies sit under their own settings
         * key.
         */
        private static final String SP_HX_COOKIES = "SP_HX_COOKIES_";

        /**
         * Both methods are synchronized so that a read, merge and write in one save cannot
         * interleave with another thread's save or load.
         */
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Merging into the stored map by name keeps the stored cookies that this response did
            // not send again.
            Map<String, Cookie> hostCookies = read(url);
            for (Cookie cookie : cookies) {
                hostCookies.put(cookie.name(), cookie);
            }
            StringBuilder lines = new StringBuilder();
            for (Cookie cookie : hostCookies.values()) {
                // Each cookie is written on its own line in Set-Cookie form, which read parses
                // back with Cookie.parse.
                lines.append(cookie).append('\n');
            }
            SPHelp.setUserParam(SP_HX_COOKIES + url.host(), lines.toString());
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Cookie cookie : read(url).values()) {
                // Expired cookies are dropped only here and stay stored. matches also applies the
                // cookie's domain, path and secure rules to this url.
                if (cookie.expiresAt() >= now && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }

        private static Map<String, Cookie> read(HttpUrl url) {
            Map<String, Cookie> hostCookies = new HashMap<>();
            for (String line : ((String) SPHelp.getUserParam(SP_HX_COOKIES + url.host(), "")).split("\n")) {
                Cookie cookie = Cookie.parse(url, line);
                // Cookie.parse returns null for a line it cannot parse, so bad or blank lines are
                // skipped. Duplicate names keep the last line.
                if (cookie != null) {
                    hostCookies.put(cookie.name(), cookie);
                }
            }
            return hostCookies;
        }
    }
}
