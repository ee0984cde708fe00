package com.bramevan.evaluationsystem.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the public parameters (headers) of the evaluation API to every request. The callback runs
 * once per request, so values such as the login token are read fresh each time.
 */
public class PublicParamsInterceptor_evl implements Interceptor {

    /**
     * Receives the builder of the outgoing request, adds to it and returns the builder to send.
     */
    public interface ParamsBuilder {
        Request.Builder addParams(Request.Builder builder);
    }

    private final ParamsBuilder mParamsBuilder;

    public PublicParamsInterceptor_evl(ParamsBuilder paramsBuilder) {
        mParamsBuilder = paramsBuilder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // newBuilder copies the request, so headers added here leave chain.request() itself
        // unchanged.
        Request.Builder builder = chain.request().newBuilder();
        // Without a callback the request goes on as it came in.
        if (mParamsBuilder != null) {
            Request.Builder result = mParamsBuilder.addParams(builder);
            // A callback that returns null still sends the builder it was given, with whatever it
            // added to it.
            if (result != null) {
                builder = result;
            }
        }
        return chain.proceed(builder.build());
    }
}
