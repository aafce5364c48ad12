/*
 * Stand-in for the Qiniu Android SDK 7.x (com.qiniu:qiniu-android-sdk). The SDK finds its upload
 * host by asking a hard-coded HTTPS address, which can't be reached here; this stand-in posts the
 * file to the platform's upload host instead (http://upload.example/upload, through the JVM proxy
 * like the app's other requests), where it is stored under its key, and reports the result on the
 * main thread as the SDK does.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    static final String UPLOAD_URL = "http://upload.example/upload";

    private final OkHttpClient client;

    public UploadManager(Configuration config) {
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Uploads the file in the background; complete gets the key, the response info and the
     * server's reply ({"key", "hash"}), null when the upload failed.
     */
    public void put(final File file, final String key, final String token, final UpCompletionHandler complete,
                    UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject reply = null;
                try {
                    HttpUrl url = HttpUrl.parse(UPLOAD_URL).newBuilder()
                            .addQueryParameter("key", key)
                            .addQueryParameter("token", token)
                            .build();
                    Request request = new Request.Builder().url(url)
                            .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                            .build();
                    try (Response response = client.newCall(request).execute()) {
                        JSONObject body = new JSONObject(response.body().string());
                        if (body.optInt("code") == 1) {
                            info = new ResponseInfo(200, null);
                            reply = body.optJSONObject("data");
                        } else {
                            info = new ResponseInfo(body.optInt("code"), body.optString("msg"));
                        }
                    }
                } catch (IOException | org.json.JSONException e) {
                    info = new ResponseInfo(ResponseInfo.NetworkError, e.getMessage());
                }
                final ResponseInfo result = info;
                final JSONObject response = reply;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        complete.complete(key, result, response);
                    }
                });
            }
        }).start();
    }
}
