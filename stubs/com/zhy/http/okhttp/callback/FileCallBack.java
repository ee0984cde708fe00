// Stand-in for okhttputils (com.zhy.http.okhttp): saves a response body to a file and reports the
// download progress on the main thread.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack extends Callback<File> {

    private final String mDestFileDir;
    private final String mDestFileName;

    /** The body is written to {@code destFileDir/destFileName}, replacing any older file. */
    public FileCallBack(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response body");
        }
        File dir = new File(mDestFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        File file = new File(dir, mDestFileName);
        final long total = body.contentLength();
        long read = 0;
        int lastPercent = -1;
        boolean done = false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                read += n;
                if (total > 0) {
                    // Posts only when the whole percent changes, to keep the main thread free.
                    int percent = (int) (read * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final float progress = read * 1f / total;
                        OkHttpUtils.getInstance().post(() -> inProgress(progress, total, id));
                    }
                }
            }
            out.flush();
            done = true;
        } finally {
            if (!done) {
                // A broken download leaves no partial file behind.
                file.delete();
            }
        }
        return file;
    }
}
