/*
 * Application-wide checked exception carrying an integer status code, a message that overrides the
 * standard one, and a flag saying whether the error should be reported. The public constants name
 * the codes used by callers and subclasses. Constructors given a message keep it as given. Those
 * given only a status or a cause fill the message with a localized default string from the
 * application instance, so that instance must exist when they run.
 */
package com.fentavik.task.exception;

import android.content.Context;

import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.utils.Logger;

public class KyException extends Exception {

    public static final int SINGLE_SIGN_ON = -99;
    //未知错误码
    public static final int UNKNOWN_ERROR = 9000;
    public static final int UNKNOWN_NETWORK_ERROR = 9001;
    //正常
    public static final int STATUS_OK = 1;
    public static final int STATUS_CANCELED = -1;
    //用户取消
    public static final int USER_CANCEL = 5000;
    public static final int CONTENT_ERROR = 2000;
    public static final int JSON_ERROR = 3000;
    public static final int FILE_ERROR = 4000;
    public static final int NETWORK_CONNECT_TIMEOUT_ERROR = 1001;
    public static final int NETWORK_ERROR = 1000;

    //远程登录
    public static final int REMOTE_LOGIN_ERROR = 10000;

    private final int code;
    private String message;
    private boolean reportable = true;

    public KyException(final int status) {
        this(status, true);
    }

    public KyException(final int status, final String message) {
        this(status, message, true);
    }

    public KyException(final int status, final String message, final Throwable cause) {
        this(status, message, cause, true);
    }

    public KyException(final int status, final String message, final Throwable cause, final boolean toReport) {
        super(message, cause);
        code = status;
        reportable = toReport;
        this.message = message;
    }

    public KyException(final int status, final String message, final boolean toReport) {
        super(message);
        code = status;
        reportable = toReport;
        this.message = message;
    }

    public KyException(final int status, final Throwable cause) {
        this(status, cause, true);
    }

    /**
     * For codes UNKNOWN_ERROR and UNKNOWN_NETWORK_ERROR, this also logs a note and prints the
     * cause's stack trace when there is a cause.
     */
    public KyException(final int status, final Throwable cause, final boolean toReport) {
        super(cause);
        code = status;
        reportable = toReport;
        Context context = MyApplication.getInstance();
        message = context.getString(R.string.exception_default);
        if ((code == UNKNOWN_ERROR) || (code == UNKNOWN_NETWORK_ERROR)) {
            Logger.log(KyException.class.getSimpleName(), "Unhandled exception, check following log");
            if (cause != null) {
                cause.printStackTrace();
            }
        }
    }

    /**
     * Nothing is passed to the superclass, so only the overridden getMessage exposes the default
     * text.
     */
    public KyException(int status, boolean toReport) {
        code = status;
        reportable = toReport;
        Context context = MyApplication.getInstance();
        message = context.getString(R.string.exception_default);
    }

    /**
     * Lets subclasses replace the message after construction, as NetException does.
     */
    protected void setMessage(String s) {
        this.message = s;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public boolean isToReport() {
        return reportable;
    }

    /**
     * Throwable's own text is built through getMessage, so for a NetException with code 1000 the
     * result reads "Error Code: 1000 - " followed by the class name and this message.
     */
    @Override
    public String toString() {
        return "Error Code: " + code + " - " + super.toString();
    }
}
