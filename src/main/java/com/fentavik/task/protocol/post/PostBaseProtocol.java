/*
 * Runs a synchronous form-encoded POST and turns the JSON reply into either a callback or an
 * exception. execute takes the fields from the subclass's getParams, request adds shared version,
 * device, session and channel fields to that same map, URL-encodes it into the body and posts it
 * to url. A reply whose code is 1 goes to onSuccess. An empty body, any other code or an
 * interrupted call is raised through throwError, and a missing network raises NetException before
 * anything is sent. Subclasses set url and omitChannel before execute runs.
 */
package com.fentavik.task.protocol.post;

import android.os.Bundle;
import android.text.TextUtils;

import com.fentavik.task.CancellableTask;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.exception.NetException;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.utils.AppVersion;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.Logger;
import com.fentavik.utils.SystemInfo;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class PostBaseProtocol extends CancellableTask {

    private String tag = "PostBaseProtocol";

    public String url = "";

    public boolean omitChannel = false;

    /**
     * Form content type with UTF-8, matching the URLEncoder.encode(value, "UTF-8") used for every
     * value in the body.
     */
    private static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Empty bodies, codes other than 1 and interrupted calls in request all go through here, while
     * the network check throws NetException directly.
     */
    protected void throwError(int code, String message) throws KyException {
        throw new KyException(code, message);
    }

    @Override
    public void execute(Bundle bundle) throws KyException, IOException,
            JSONException {
        // getParams is read once per execute, and request writes the shared fields into that
        // returned map, so the subclass's own map is changed.
        request(getParams());
    }

    /**
     * Default does nothing; request calls it only for replies whose code is 1, on the same thread
     * that called execute.
     */
    protected void onSuccess(JSONObject obj) {
    }

    protected void request(HashMap<String, String> params) throws KyException, IOException,
            JSONException {
        if (!NetworkUtil.isNetworkAvailable()) {
            Exception e = new Exception();
            throw new NetException(2000, e);
        }
        StringBuffer logSb = new StringBuffer();
        StringBuffer paramSb = new StringBuffer();
        if (params != null) {
            // Shared fields are written after the subclass's own entries, so a subclass value
            // under a key such as userId or version is replaced.
            try {
                params.put("version", AppVersion.getVersionName());
                params.put("versionCode", AppVersion.getVersionCode() + "");
                params.put("platForm", "android");
                params.put("sysVersion", SystemInfo.getSysVersion());
                params.put("deviceType", SystemInfo.getDeviceType());
                params.put("userId", LoginSession.getUserId());
                params.put("sessionId", SystemInfo.getSessionId());
                params.put("applicationName", "haixia");
                // When omitChannel is true, channelId is left out of the body.
                if (!omitChannel) {
                    params.put("channelId", LoginSession.getChannelId());
                    //如果是科易版本，则post yunId、channelUserId
                    if("keyi".equals("haixia")){
                        //用户云ID
                        params.put("yunId",LoginSession.getYunId());
                        params.put("channelUserId", LoginSession.getChannelUserId());
                    }
                }
            } catch (Exception e) {
                // A failure while adding these fields is only printed, and the request still goes
                // out with whatever keys were added before it.
                e.printStackTrace();
            }
        }

        logSb.append(url);
        logSb.append("?");

        // Entries come in HashMap order, so the parameter order in the body and in the log is not
        // fixed.
        for (String key : params.keySet()) {
            String value = params.get(key);

            // A key mapped to null is sent as key= with an empty value, because URLEncoder.encode
            // cannot take null.
            if (value == null) {
                value = "";
            }

            logSb.append(key);
            logSb.append("=");
            // sessionId is masked as *** only in the log line; the body still carries the real
            // value.
            logSb.append("sessionId".equals(key) ? "***" : value);
            logSb.append("&");

            // Only values are URL-encoded; keys are appended as they are.
            paramSb.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");

        }

        // Drops the trailing & left by the loop, e.g. u?a=1&b=2& becomes u?a=1&b=2; with no
        // entries it drops the ? instead, leaving just the url.
        if(logSb.length() > 0){
            logSb.deleteCharAt(logSb.length() - 1);
        }

        if(paramSb.length() > 0){

            paramSb.deleteCharAt(paramSb.length() - 1);
        }

        final String requestParams = paramSb.toString();

        Logger.log(tag, "url = " + logSb.toString());

        // A new client is built on every call with a 25 second connect timeout, and read and write
        // timeouts stay at OkHttp's defaults.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(25, TimeUnit.SECONDS)
                .build();

        RequestBody body = RequestBody.create(FORM_MEDIA_TYPE, requestParams);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            Response response = httpClient.newCall(request).execute();

            String s = response.body().string();

            Logger.log(tag, "result = " + s);

            // TextUtils.isEmpty treats null and empty alike, so either kind of body throws code
            // -1.
            if (TextUtils.isEmpty(s)) {
                throwError(-1, "没有数据");
            } else {
                JSONTokener token = new JSONTokener(s);
                // The cast expects the body to start with a JSON object; a top-level array or
                // plain value gives a ClassCastException instead of a JSONException.
                JSONObject obj = (JSONObject) token.nextValue();

                // getInt throws JSONException when code is missing, so such a reply never reaches
                // onSuccess; getString likewise throws when a failure reply has no msg.
                int code = obj.getInt("code");

                if (code == 1) {
                    onSuccess(obj);
                } else {
                    throwError(code, obj.getString("msg"));
                }
            }
        } catch (InterruptedIOException e){
            // InterruptedIOException also covers socket timeouts, so a timed-out connect or read
            // lands here too and is reported with code 5000, just like a cancel.
            Logger.log(tag, "用户取消请求");
            throwError(5000, "用户取消请求");
        }
    }

    /**
     * Called by execute; request fills the returned map in place, so it has to be a mutable,
     * non-null map.
     */
    protected abstract HashMap<String, String> getParams();
}
