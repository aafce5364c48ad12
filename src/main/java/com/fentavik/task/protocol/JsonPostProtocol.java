/*
 * Wraps the base POST as a reusable request object: setUrl, setParams and setResponseClass fill
 * what request and onSuccess read, so all three must be set before execute. When the reply's code
 * is 1, Gson maps the whole JSON reply onto the chosen BaseResponse subclass, and getResponse
 * returns it afterwards.
 */
package com.fentavik.task.protocol;

import com.google.gson.Gson;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.post.PostBaseProtocol;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonPostProtocol extends PostBaseProtocol {

    private Class<? extends BaseResponse> responseClass;
    private BaseResponse response;
    private HashMap<String, String> params;

    public JsonPostProtocol() {
    }

    public void setResponseClass(Class<? extends BaseResponse> responseClass) {
        this.responseClass = responseClass;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    protected void onSuccess(JSONObject obj) {

        Gson gson = new Gson();
        // Gson matches JSON keys to field names, so the subclass's data field receives the reply's
        // data key and code and msg fill the inherited fields.
        response = gson.fromJson(obj.toString(), responseClass);
    }

    public void setOmitChannel(boolean omitChannel) {
        this.omitChannel = omitChannel;
    }

    public BaseResponse getResponse() {
        return response;
    }

    public HashMap<String, String> getParameters() {
        return params;
    }

    @Override
    protected HashMap<String, String> getParams() {
        return params;
    }
}
