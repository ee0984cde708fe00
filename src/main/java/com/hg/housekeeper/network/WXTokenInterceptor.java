/*
 * OkHttp interceptor that appends the current WX token as an access_token query parameter to
 * requests whose URL contains the WX cgi-bin API base. All other requests pass through unchanged.
 */
package com.hg.housekeeper.network;

import com.hg.housekeeper.data.WXManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信Token拦截器
 */
public class WXTokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // The check is a plain substring test on the full URL string; other URLs are forwarded
        // untouched.
        if (!request.url().url().toString().contains("https://api.weixin.qq.com/cgi-bin/"))
            return chain.proceed(builder.build());

        HttpUrl.Builder httpBuilder = request.url().newBuilder();
        // 加入Token转为真实请求
        httpBuilder.addQueryParameter("access_token", WXManager.getInstance().getSimpleWXToken());
        builder.url(httpBuilder.build());
        return chain.proceed(builder.build());
    }

}
