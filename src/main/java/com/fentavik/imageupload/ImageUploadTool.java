/*
 * Uploads one or many images to Qiniu storage. Each public call builds a FileConsole and starts
 * two independent steps on it, compression and the token request, each of which sets its console
 * flag and posts a message to the handler when it succeeds. The handler starts the upload from
 * whichever message finds the other flag already set, at most once per console. Results reach the
 * UploadListener as one URL, a list of URLs, or a fail call.
 */
package com.fentavik.imageupload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.QiNiuTokenResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.CachePaths;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONObject;

/*
    七牛云图片上传工具：
    在后台压缩图片的同时请求上传Token，两者都完成后再开始上传
 */

@SuppressWarnings("ALL")
public class ImageUploadTool {

    private static ImageUploadTool instance;
    /**
     * Sent as the token request's key only when the upload targets the face-photo domain.
     */
    private final String facePhotoKey = "facePhoto";
    private final int tokenMessageWhat = 0;
    private final int compressMessageWhat = 1;
    /**
     * Created on the first upload with buildConfig and reused for every later upload.
     */
    private UploadManager uploadManager = null;
    /**
     * Consoles already handed to dispatchUpload; add returning false stops a second dispatch for
     * the same console. Weak keys let consoles nothing else references be collected.
     */
    private final Set<FileConsole> dispatchedConsoles = Collections.newSetFromMap(new WeakHashMap<FileConsole, Boolean>());

    private ImageUploadTool() {
        instance = this;
    }

    /**
     * Scans every icon under the list's lock: allComplete stays true only if each icon has
     * finished, successful icons add their URL and any failed one sets hasFailure. For success,
     * failure and pending this gives allComplete false, one URL and hasFailure true. A null list
     * returns null.
     */
    private UploadResult checkUploadResult(ArrayList<FileIcon> fileicons) {
        UploadResult result = new UploadResult();
        if (fileicons != null) {
            result.allComplete = true;
            synchronized (fileicons) {
                int size = fileicons.size();
                for (int j = 0; j < size; j++) {
                    FileIcon fileIcon = fileicons.get(j);
                    if (!fileIcon.getIsComplete()) {
                        result.allComplete = false;
                    } else {
                        if (fileIcon.getIsSuccess()) {
                            result.urls.add(fileIcon.qiniuUrl);
                        } else {
                            result.hasFailure = true;
                        }
                    }
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Double-checked creation; the first caller's thread also fixes the handler, since the
     * no-argument Handler binds to the creating thread's Looper and throws if that thread has
     * none.
     */
    public static ImageUploadTool getInstance() {
        if (instance == null) {
            synchronized (ImageUploadTool.class) {
                if (instance == null) {
                    instance = new ImageUploadTool();
                }
            }
        }
        return instance;
    }

    /*
    * 通过网络请求获取七牛云 Token
    * */
    private void requestToken(final FileConsole console) {
        // Builds the token request; the key parameter carries facePhotoKey only for face-photo
        // uploads.
        HashMap<String, String> params = new HashMap<>();
        if (console.isFacePhotoDemain) {
            params.put("key", facePhotoKey);
        } else {
            params.put("key", "");
        }
        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setResponseClass(QiNiuTokenResponse.class);
        protocol.setUrl("http://upload.example/kcommon/getToken");
        // Success stores token, prefix and domain on the console before posting tokenMessageWhat,
        // so the handler sees them together with the flag.
        TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int result, KyException kyException, Bundle bundle) {
                // Result 1 counts as success; a success without data, or any other result, calls
                // fail on the listener, the latter after a toast of the exception message.
                if (result == 1) {
                    QiNiuTokenResponse response = (QiNiuTokenResponse) protocol.getResponse();
                    if (response != null && response.data != null) {
                        console.getTokenSuccess = true;
                        console.token = response.data.uptoken;
                        console.prefix = response.data.prefix;
                        console.domain = response.data.domain;
                        Message message = handler.obtainMessage();
                        message.what = tokenMessageWhat;
                        message.obj = console;
                        handler.sendMessage(message);
                    } else if (console.lintener != null) {
                        console.lintener.fail();
                    }
                } else {
                    ToastUtils.showToast(kyException.getMessage());
                    if (console.lintener != null) {
                        console.lintener.fail();
                    }
                }
            }
        });
    }

    /**
     * 更新上传的FileIcon
     */
    private void updateIcon(ArrayList<FileIcon> fileIcons, FileIcon icon, boolean success, String qiniuUrl) {
        // Locks the same list that checkUploadResult scans, so a scan never sees an icon whose
        // flag is set but whose URL is not yet updated.
        synchronized (fileIcons) {
            if (success) {
                icon.setUploadSuccess();
                icon.qiniuUrl = qiniuUrl;
            } else {
                icon.setUploadFail();
                icon.qiniuUrl = "";
            }
        }
    }

    /**
     * Summary of one scan: whether all files finished, the URLs of successful files and whether
     * any file failed.
     */
    private class UploadResult {
        boolean allComplete = false;
        ArrayList<String> urls = new ArrayList<>();
        boolean hasFailure = false;
    }

    /**
     * Upload settings: 256 KiB chunks, a 512 KiB put threshold, and timeouts passed as 10 for
     * connect and 60 for response.
     */
    private Configuration buildConfig() {
        return new Configuration.Builder()
                .chunkSize(256 * 1024)
                .putThreshhold(512 * 1024)
                .connectTimeout(10)
                .responseTimeout(60).build();
    }

    /**
     * Last check before uploading: a null console, or a missing fileIcon or fileIcons for its
     * type, only logs and returns, leaving the listener uncalled.
     */
    private void dispatchUpload(final FileConsole fileConsole) {
        if (fileConsole == null) {
            Log.d("MyImageUploadTool", "uploadImage --> fileConsole: null ");
            return;
        } else if (fileConsole.type == FileConsole.UploadType.SINGLE_IMAGE && fileConsole.fileIcon == null) {
            Log.d("MyImageUploadTool", "uploadImage --> fileConsole.fileIcon: null ");
            return;
        } else if (fileConsole.type == FileConsole.UploadType.DUL_IMAGE && fileConsole.fileIcons == null) {
            Log.d("MyImageUploadTool", "uploadImage --> fileConsole.fileIcons: null ");
            return;
        }
        // Any type other than SINGLE_IMAGE, including null, takes the multiple-file path; both
        // public entry points always set the type.
        if (fileConsole.type == FileConsole.UploadType.SINGLE_IMAGE) {
            uploadSingle(fileConsole);
        } else {
            uploadMultiple(fileConsole);
        }
    }

    private void uploadSingle(final FileConsole fileConsole) {
        if (uploadManager == null) {
            uploadManager = new UploadManager(buildConfig());
        }
        // Object key is the prefix plus the current milliseconds, e.g. prefix p/ at 123456 gives
        // p/123456.
        StringBuilder builder = new StringBuilder();
        builder.append(fileConsole.prefix);
        builder.append(String.valueOf(System.currentTimeMillis()));
        String key = builder.toString();
        uploadManager.put(fileConsole.fileIcon.file, key, fileConsole.token, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                // Success needs an OK response, a listener and a non-empty returned key; the
                // listener then gets domain plus key through facePhotoComplete. Anything else
                // calls fail if a listener exists.
                if (responseInfo.isOK() && fileConsole.lintener != null && !TextUtils.isEmpty(s)) {
                    fileConsole.lintener.facePhotoComplete(fileConsole.domain + s);
                } else {
                    if (fileConsole.lintener != null) {
                        fileConsole.lintener.fail();
                    }
                }
            }
        }, null);
    }

    /**
     * Keys come from the millisecond clock and the file's index, so files started in the same
     * millisecond still get keys of their own.
     */
    private void uploadMultiple(final FileConsole fileConsole) {
        final ArrayList<FileIcon> fileIcons = fileConsole.fileIcons;
        int size = fileIcons.size();
        // Starts one upload per icon without waiting; completions arrive independently and each
        // one rechecks the whole list.
        for (int i = 0; i < size; i++) {
            final FileIcon fileIcon = fileConsole.fileIcons.get(i);
            if (uploadManager == null) {
                uploadManager = new UploadManager(buildConfig());
            }
            StringBuilder builder = new StringBuilder();
            builder.append(fileConsole.prefix);
            // E.g. prefix p/ at 123456 gives p/123456_0 and p/123456_1 for the first two files.
            builder.append(String.valueOf(System.currentTimeMillis())).append("_").append(i);
            String key = builder.toString();
            uploadManager.put(fileIcon.file, key, fileConsole.token, new UpCompletionHandler() {
                @Override
                public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                    // With no listener neither branch marks the icon, so its bar stays visible and
                    // the job never reports.
                    if (responseInfo.isOK() && fileConsole.lintener != null && !TextUtils.isEmpty(s)) {
                        Logger.log(tag, "image upload success");
                        // Marking the icon before the scan lets this file count as complete, e.g.
                        // domain d/ and key p/123456_0 store d/p/123456_0.
                        ImageUploadTool.this.updateIcon(fileIcons, fileIcon, true, fileConsole.domain + s);
                        if (fileIcon.bar != null) {
                            fileIcon.bar.setVisibility(View.GONE);
                        }
                        // While any icon is still pending neither completes nor fail is called, so
                        // the last file to finish reports for the whole job.
                        UploadResult upLoadResult = checkUploadResult(fileIcons);
                        if (upLoadResult != null) {//如果知道结果，就返回给监听器
                            Logger.log(tag, "upLoadResult != null");
                            if (upLoadResult.allComplete && (!upLoadResult.hasFailure)) {//如果所有上传都成功完成，则返回一个ArrayList<String>结果
                                fileConsole.lintener.completes(upLoadResult.urls);
                            } else if (upLoadResult.allComplete) {//如果所有上传都完成但有失败的，则返回失败
                                Logger.log(tag, "upload has fail");
                                fileConsole.lintener.fail();
                            }
                        } else {//如果没有结果，则返回失败
                            Logger.log(tag, "upLoadResult == null");
                            fileConsole.lintener.fail();
                        }
                    } else {
                        if (fileConsole.lintener != null) {
                            Logger.log(tag, "image upload fail");
                            ImageUploadTool.this.updateIcon(fileIcons, fileIcon, false, "");
                            if (fileIcon.bar != null) {
                                fileIcon.bar.setVisibility(View.GONE);
                            }
                            // A failure reports only once the list is fully complete; if the final
                            // file instead succeeds, the success branch above reports fail through
                            // hasFailure.
                            if (checkUploadResult(fileIcons).allComplete) {
                                fileConsole.lintener.fail();
                            }
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * Runs compression on a new thread; each file is cached under the hash of its absolute path,
     * so the same source path always maps to the same cache name.
     */
    private void compressInBackground(final FileConsole fileConsole) {
        //在后台压缩
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Single image: the finally block marks compression done and posts the message
                // even when compressImage throws, so the upload still proceeds with the file left
                // unchanged.
                if (fileConsole.type == FileConsole.UploadType.SINGLE_IMAGE && fileConsole.fileIcon != null) {
                    int hashCode = fileConsole.fileIcon.file.getAbsolutePath().hashCode();
                    try {
                        // A missing source file makes compressImage return null, which then
                        // replaces the icon's file.
                        fileConsole.fileIcon.file = ImageCompressor.compressImage(fileConsole.fileIcon.file, CachePaths.getSubImageCacheDir(), hashCode + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        fileConsole.compressSuccess = true;
                        Message message = handler.obtainMessage();
                        message.what = compressMessageWhat;
                        message.obj = fileConsole;
                        handler.sendMessage(message);
                    }
                } else if (fileConsole.type == FileConsole.UploadType.DUL_IMAGE && fileConsole.fileIcons != null) {
                    int size = fileConsole.fileIcons.size();
                    for (int i = 0; i < size; i++) {
                        FileIcon fileIcon = fileConsole.fileIcons.get(i);
                        int hashCode = fileIcon.file.getAbsolutePath().hashCode();
                        try {
                            fileIcon.file = ImageCompressor.compressImage(fileIcon.file, CachePaths.getSubImageCacheDir(), hashCode + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure here keeps the file as it was and moves on to the
                            // remaining files.
                        }
                    }
                    fileConsole.compressSuccess = true;
                    Message message = handler.obtainMessage();
                    message.what = compressMessageWhat;
                    message.obj = fileConsole;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Single-image entry point: wraps the file and optional bar in a SINGLE_IMAGE console, then
     * starts compression and the token request together; either may finish first.
     */
    public void uploadFile(File file, ProgressBar bar, boolean isFacePhotoDemain, UploadListener listener) {
        FileIcon icon = new FileIcon();
        icon.file = file;
        icon.bar = bar;

        FileConsole fileConsole = new FileConsole();
        fileConsole.fileIcon = icon;
        fileConsole.lintener = listener;
        fileConsole.isFacePhotoDemain = isFacePhotoDemain;
        fileConsole.type = FileConsole.UploadType.SINGLE_IMAGE;

        compressInBackground(fileConsole);

        requestToken(fileConsole);
    }

    /**
     * Multiple-image entry point; bars may be null, but when given must match files in size,
     * otherwise the call only logs and returns without notifying the listener.
     */
    public void uploadFiles(ArrayList<File> files, ArrayList<ProgressBar> bars, boolean isFacePhotoDemain, UploadListener listener) {
        if (files == null) {
            Log.d("MyImageUploadTool", "startUploadImageFiles: files == null");
            return;
        } else if (bars != null && files.size() != bars.size()) {
            Log.d("MyImageUploadTool", "startUploadImageFiles: files.size != bars.size");
            return;
        }
        boolean isBarsNull = bars == null;
        /*将ArrayList<File> 加到 ArrayList<FileIcon>中*/
        int size = files.size();
        ArrayList<FileIcon> fileIcons = new ArrayList<>();
        // Pairs each file with the bar at the same index, e.g. files[1] with bars[1].
        for (int i = 0; i < size; i++) {
            FileIcon icon = new FileIcon();
            icon.file = files.get(i);
            if (!isBarsNull) {
                icon.bar = bars.get(i);
            }
            fileIcons.add(icon);
        }
        /*创建FileConsole,并赋值*/
        FileConsole fileConsole = new FileConsole();
        fileConsole.fileIcons = fileIcons;
        fileConsole.lintener = listener;
        fileConsole.isFacePhotoDemain = isFacePhotoDemain;
        fileConsole.type = FileConsole.UploadType.DUL_IMAGE;

        compressInBackground(fileConsole);
        //请求七牛云Token，与压缩同时进行
        requestToken(fileConsole);
    }

    private String tag = ImageUploadTool.class.getSimpleName();

    /**
     * Runs on the Looper of the thread that created this instance; both messages carry the
     * console, and each dispatches only if the other step already finished, so the later of the
     * two starts the upload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case tokenMessageWhat: {
                    FileConsole fileConsole = (FileConsole) msg.obj;
                    // add succeeds only the first time, which matters when both flags were set
                    // before either message was handled, since both messages then pass the flag
                    // test.
                    if (fileConsole.compressSuccess && dispatchedConsoles.add(fileConsole)) {
                        dispatchUpload(fileConsole);
                    }
                }
                break;
                case compressMessageWhat: {
                    FileConsole fileConsole = (FileConsole) msg.obj;
                    if (fileConsole.getTokenSuccess && dispatchedConsoles.add(fileConsole)) {
                        dispatchUpload(fileConsole);
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

}
