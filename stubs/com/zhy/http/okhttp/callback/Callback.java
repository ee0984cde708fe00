// Stand-in for okhttputils (com.zhy.http.okhttp): the outcome of one request.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Turns the response into the result; runs on OkHttp's thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Called on the main thread when the request or the parsing failed. */
    public abstract void onError(Call call, Exception e, int id);

    /** Called on the main thread with the parsed result. */
    public abstract void onResponse(T response, int id);

    /**
     * Called on the main thread while the body is read.
     *
     * @param progress share read so far, 0 to 1
     * @param total    length of the body in bytes
     */
    public void inProgress(float progress, long total, int id) {
    }
}
