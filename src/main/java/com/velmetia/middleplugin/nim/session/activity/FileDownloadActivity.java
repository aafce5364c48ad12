/*
 * Shows one file attachment from an IM message and lets the user open it or download it over HTTP
 * into the app's download directory. onCreate reads the message from the intent, binds the views,
 * sets the button from whether the attachment has a local path, and registers a status observer. A
 * button click builds the download URL and file name, checks that the target stays inside the
 * download directory, and then either opens the existing file or downloads it. Download callbacks
 * post coded messages to the handler, which switches the button between its open and download
 * states and closes the progress dialog.
 */
package com.velmetia.middleplugin.nim.session.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavik.utils.ToastUtils;
import com.velmetia.middleplugin.R;
import com.velmetia.middleplugin.dialog.DownloadProgressDialog;
import com.velmetia.middleplugin.utils.AppContextHolder;
import com.velmetia.middleplugin.utils.FileDirUtil;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

public class FileDownloadActivity extends UI {

    private TextView fileNameView;
    private Button downloadButton;

    private IMMessage message;

    /**
     * The download callbacks put these codes in Message.what, and the handler switches on them.
     */
    private final int progressWhat = 0x01;
    private final int failWhat = 0x02;
    private final int successWhat = 0x03;
    private DownloadProgressDialog progressDialog = null;

    /**
     * onCreate registers this observer and onDestroy removes it; it reacts only to status updates
     * for the message this screen shows, and only while the activity is alive.
     */
    private Observer<IMMessage> messageObserver = new Observer<IMMessage>() {

        @Override
        public void onEvent(IMMessage message) {
            onMessageChanged(message);
        }

        public void onMessageChanged(IMMessage msg) {
            if (msg.isTheSame(message) && !isDestroyedCompatible()) {
                // A transferred status alone is not enough; the attachment must also report a
                // non-empty local path.
                if (msg.getAttachStatus() == AttachStatusEnum.transferred && isFileDownloaded(msg)) {
                    DialogMaker.dismissProgressDialog();
                    showOpenState();
                } else if (msg.getAttachStatus() == AttachStatusEnum.fail) {
                    DialogMaker.dismissProgressDialog();
                    Toast.makeText(FileDownloadActivity.this, "download failed", Toast.LENGTH_SHORT).show();
                    showDownloadState();
                }
            }
        }
    };
    /**
     * The handler is built while the activity is constructed, so it uses that thread's looper, and
     * the download callbacks reach the views through it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case progressWhat: {
                    // Unboxes the Integer that inProgress stored in obj.
                    int progress = (int) message.obj;
                    if (progressDialog != null) {
                    }
                    break;
                }
                // On success the button switches to its open state, a toast is shown and any
                // visible progress dialog is dismissed.
                case successWhat:
                    showOpenState();
                    ToastUtils.showToast(R.string.download_successfully);

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case failWhat:
                    showDownloadState();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showToast("文档链接有问题");
                    break;
            }
            return false;
        }
    });

    private void loadMessageFromIntent() {
        // The launching intent must carry an IMMessage under this key, because initViews and
        // updateView both dereference message.
        message = (IMMessage) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");
    }

    public FileDownloadActivity() {
    }

    private void showProgressDialog(String url) {
        // The dialog is created once and reused on later downloads; it is not cancelable, so back
        // cannot dismiss it.
        if (progressDialog == null) {
            progressDialog = new DownloadProgressDialog(this, "", getString(R.string.download_precess), getString(R.string.download_backgound));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    private void openFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, AppContextHolder.context.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, FileUtil.getMimeType(file.getName()));
        // If no app handles the MIME type, startActivity throws; the exception is only logged and
        // nothing is shown to the user.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * path is the final local path; it travels back as obj of the success message.
     */
    private void downloadFile(final String url, final String fileName, final String path) {
        showProgressDialog(url);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(FileDirUtil.getDownloadDir(), fileName) {
                    @Override
                    public void inProgress(float progress, long total) {
                        // Converts the library's fraction to a percentage, for example 0.375
                        // becomes 37 and 1.0 stays 100.
                        int progressInt = (int) (100 * progress);
                        if (progressInt < 100) {
                            progressInt = progressInt % 100;
                        }

                        Message message = handler.obtainMessage();
                        message.what = progressWhat;
                        message.obj = progressInt;
                        message.sendToTarget();
                    }

                    @Override
                    public void onResponse(File file) {
                        Message message = handler.obtainMessage();
                        message.what = successWhat;
                        message.obj = path;
                        message.sendToTarget();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Message message = handler.obtainMessage();
                        message.what = failWhat;
                        message.sendToTarget();
                    }
                });
    }

    /**
     * 设置message的观察者，观察消息的附件状态变化。
     */
    private void observeMessageStatus(boolean observer) {
        // Passing true registers messageObserver and false removes the same instance, so calls
        // must come in pairs.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, observer);
    }

    private boolean isFileDownloaded(IMMessage message) {
        // The cast assumes a FileAttachment; a non-empty path means the SDK holds a local copy.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        return !TextUtils.isEmpty(attachment.getPath());
    }

    private void initViews() {
        fileNameView = findView(R.id.file_name);
        downloadButton = findView(R.id.download_btn);
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FileAttachment attachment = (FileAttachment) message.getAttachment();

                String attachUrl = attachment.getUrl();
                String downloadUrl;
                if (attachUrl.contains("https://")) {
                    downloadUrl = attachUrl.substring(attachUrl.lastIndexOf("https://"), attachUrl.length());
                } else {
                    downloadUrl = attachUrl.substring(attachUrl.lastIndexOf("http://"), attachUrl.length());
                }

                String downloadName;
                // "report" with extension "pdf" becomes "report.pdf", while "report.pdf" is kept;
                // the check matches anywhere in the name, so "a.pdf.bak" is also kept unchanged.
                if (attachment.getFileName().contains("." + attachment.getExtension())) {
                    downloadName = attachment.getFileName();
                } else {
                    downloadName = attachment.getFileName() + "." + attachment.getExtension();
                }

                File file = new File(FileDirUtil.getDownloadDir() + "/" + downloadName);
                // The file name comes from the message, so a name with ".." segments could point
                // outside the directory; such names are refused before anything is opened or
                // written.
                if (!isInsideDir(FileDirUtil.getDownloadDir(), file)) {
                    ToastUtils.showToast("文档链接有问题");
                    return;
                }
                // An existing file with the same name is opened directly, without checking that it
                // matches the attachment.
                if (file.exists()) {
                    openFile(file);
                } else {
                    downloadFile(downloadUrl, downloadName, file.getPath());
                }
            }
        });
    }

    /**
     * Canonical paths resolve ".." and symlinks; adding the separator stops "/dl" from matching
     * "/dl2/x". Any IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void updateView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        if (attachment != null)
            fileNameView.setText(attachment.getDisplayName());

        // The initial state depends on the SDK's local path, but a click decides between opening
        // and downloading by whether the file exists in the download directory.
        if (isFileDownloaded(message))
            showOpenState();
        else
            showDownloadState();
    }

    /**
     * Both states enable the button and use the same background; only the label differs.
     */
    private void showOpenState() {
        downloadButton.setText("打开");
        downloadButton.setEnabled(true);
        downloadButton.setBackgroundResource(R.drawable.nim_team_create_btn_selector);
    }

    private void showDownloadState() {
        downloadButton.setText("下载");
        downloadButton.setEnabled(true);
        downloadButton.setBackgroundResource(R.drawable.nim_team_create_btn_selector);
    }

    /**
     * The layout must be set before findView runs, and message must be loaded before initViews and
     * updateView read it; the observer is registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_download_activity);
        loadMessageFromIntent();
        initViews();
        updateView();
        observeMessageStatus(true);
    }

    @Override
    protected void onDestroy() {
        // Removes the observer registered in onCreate.
        super.onDestroy();
        observeMessageStatus(false);
    }
}
