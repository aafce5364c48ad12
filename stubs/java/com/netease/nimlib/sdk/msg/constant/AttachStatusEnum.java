/*
 * Stand-in for the NIM SDK's attachment transfer state (NIM stand-in, see
 * com.netease.nimlib.sdk.NIMClient).
 */
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    /** not transferred yet */
    def,
    transferring,
    transferred,
    fail
}
