/*
 * Network failure exception whose message comes from the server or from an app string chosen by
 * status code. The resources are read when the class loads, so the application instance must exist
 * before first use.
 */
package com.fentavik.task.exception;

import android.content.res.Resources;

import com.fentavik.R;
import com.fentavik.app.MyApplication;

/**
 * 代表网络异常
 */
public class NetException extends KyException {
    private static Resources resources = MyApplication.getInstance().getResources();

    public NetException(int code, int subcode, String serverMessage) {
        // The null cause selects the cause-taking constructor, whose default message is then
        // replaced by the server's text.
        super(code, (Exception) null, true);
        setMessage(serverMessage);
    }

    public NetException(final int code, final Exception e) {
        super(code, e, true);
        // CONTENT_ERROR gets the connection-error string; every other code gets the general
        // network-error string.
        switch (code) {
            case CONTENT_ERROR: {
                setMessage(resources.getString(R.string.exception_net_connect_error));
                break;
            }
            default: {
                setMessage(resources.getString(R.string.exception_net_error));
                break;
            }
        }
    }
}
