/*
 * Stand-in for okhttputils' built request (see com.zhy.http.okhttp.OkHttpUtils): runs it on
 * okhttp3's own threads and hands the response to the callback.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final String url;

    public RequestCall(String url) {
        this.url = url;
    }

    /**
     * A bad url, a failed connection or a reply other than 2xx reaches callback.onError.
     */
    public void execute(final FileCallBack callback) {
        final Call call;
        try {
            call = OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            callback.sendError(null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.sendError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    callback.saveFile(response);
                } catch (Exception e) {
                    callback.sendError(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
