/*
 * Stand-in for okhttputils' download callback (see com.zhy.http.okhttp.OkHttpUtils): saves the
 * response body as the named file in the folder, reporting progress as it goes, and calls back on
 * the main thread, as the library does.
 */
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallBack {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * progress: the part received, 0 to 1; total: the body's length, -1 when unknown.
     */
    public abstract void inProgress(float progress, long total);

    public abstract void onResponse(File response);

    public abstract void onError(Call call, Exception e);

    /**
     * Writes the body to a part file first and renames it when complete, so the named file only
     * ever holds a whole download.
     */
    public void saveFile(Response response) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        final File file = new File(dir, destFileName);
        // Unlike the library, which writes straight into the named file, the body goes to this
        // part file first.
        File part = new File(dir, destFileName + ".part");
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buffer = new byte[2048];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sum += n;
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total);
                    }
                });
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("can't write " + file);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(file);
            }
        });
    }

    public void sendError(final Call call, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(call, e);
            }
        });
    }
}
