/*
 * Stand-in for the Qiniu Android SDK 7.x (com.qiniu:qiniu-android-sdk), whose upload host is found
 * over a hard-coded HTTPS address and so can't be reached here: the result of one upload.
 */
package com.qiniu.android.http;

public final class ResponseInfo {
    /** The SDK's code for a request that got no answer. */
    public static final int NetworkError = -1;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
