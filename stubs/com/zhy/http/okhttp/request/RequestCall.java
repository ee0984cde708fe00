// Stand-in for okhttputils (com.zhy.http.okhttp): runs a built request asynchronously and reports
// the outcome to a Callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request mRequest;
    /**
     * This id is always 0 here. In the library it is the one set through the builder's id().
     */
    private final int mId = 0;

    public RequestCall(Request request) {
        mRequest = request;
    }

    /**
     * Sends the request. The callback parses the response on OkHttp's thread, then onResponse or
     * onError runs on the main thread; a status outside 200..299 is an error.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                utils.post(() -> callback.onError(call, e, mId));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is: " + response.code());
                    }
                    T result = callback.parseNetworkResponse(response, mId);
                    utils.post(() -> callback.onResponse(result, mId));
                } catch (Exception e) {
                    utils.post(() -> callback.onError(call, e, mId));
                } finally {
                    response.close();
                }
            }
        });
    }
}
