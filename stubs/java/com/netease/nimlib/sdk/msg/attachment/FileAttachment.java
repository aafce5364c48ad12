/*
 * Stand-in for the NIM SDK's file attachment (NIM stand-in, see com.netease.nimlib.sdk.NIMClient):
 * the remote url, the local path once downloaded, the size, the display name and the extension of
 * a file message, kept as the JSON text the SDK sends.
 */
package com.netease.nimlib.sdk.msg.attachment;

import android.os.Environment;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment implements MsgAttachment {
    private String path;
    private long size;
    private String md5;
    private String url;
    private String displayName;
    private String extension;

    public FileAttachment() {
    }

    /**
     * Reads the attachment from the JSON that toJson writes.
     */
    public FileAttachment(String attach) {
        try {
            JSONObject json = new JSONObject(attach);
            path = json.optString("path", null);
            size = json.optLong("size");
            md5 = json.optString("md5", null);
            url = json.optString("url", null);
            displayName = json.optString("name", null);
            extension = json.optString("ext", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Where the SDK stores the file when it downloads it: its file folder on external storage,
     * under the file name.
     */
    public String getPathForSave() {
        return Environment.getExternalStorageDirectory() + "/nim/file/" + getFileName();
    }

    /**
     * The stored name of the file: its md5 when known, else the last part of its url.
     */
    public String getFileName() {
        if (!TextUtils.isEmpty(md5)) {
            return md5;
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public String getDisplayName() {
        return TextUtils.isEmpty(displayName) ? getFileName() : displayName;
    }

    public String getExtension() {
        return extension;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send && !TextUtils.isEmpty(path)) {
                json.put("path", path);
            }
            json.put("size", size);
            json.put("md5", md5);
            json.put("url", url);
            json.put("name", displayName);
            json.put("ext", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
