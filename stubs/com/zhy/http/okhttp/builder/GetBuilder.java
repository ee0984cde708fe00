// Stand-in for okhttputils (com.zhy.http.okhttp): collects a GET request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {

    private String mUrl;

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    /** Builds the request; throws IllegalArgumentException when the URL is missing or malformed. */
    public RequestCall build() {
        if (mUrl == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        return new RequestCall(new Request.Builder().url(mUrl).get().build());
    }
}
