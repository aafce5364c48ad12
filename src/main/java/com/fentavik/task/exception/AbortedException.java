/*
 * Cancellation exception; both constructors use status STATUS_CANCELED and mark it reportable.
 */
package com.fentavik.task.exception;

/**
 * Abort 的异常
 */
public class AbortedException extends KyException {
    public AbortedException() {
        super(STATUS_CANCELED, true);
    }

    public AbortedException(Throwable e) {
        super(STATUS_CANCELED, e);
    }
}
