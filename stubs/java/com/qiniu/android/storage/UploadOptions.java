/*
 * Stand-in for the Qiniu Android SDK 7.x (see UploadManager): per-upload options; the app passes
 * none, so the stand-in carries none.
 */
package com.qiniu.android.storage;

/**
 * Empty here; the SDK's options carry extra params, a mime type, a crc check, a progress handler
 * and a cancellation signal.
 */
public final class UploadOptions {
}
