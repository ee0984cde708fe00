package com.zt.baseapp.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the public parameters (headers such as version, platform and token) to every request. The
 * callback is asked again for each request, so values that change, like a new login, take effect
 * at once.
 */
public class PublicParamsInterceptor implements Interceptor {

    private final PublicParams mPublicParams;

    public PublicParamsInterceptor(PublicParams publicParams) {
        mPublicParams = publicParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // newBuilder copies the request, so the chain's original request is left unchanged.
        Request.Builder builder = chain.request().newBuilder();
        // Without a callback, the request is sent unchanged.
        if (mPublicParams != null) {
            // The returned builder is the one sent, so addParams may return another builder but
            // must not return null.
            builder = mPublicParams.addParams(builder);
        }
        return chain.proceed(builder.build());
    }

    /** Adds the parameters to the request being built and returns the builder. */
    public interface PublicParams {
        Request.Builder addParams(Request.Builder builder);
    }
}
