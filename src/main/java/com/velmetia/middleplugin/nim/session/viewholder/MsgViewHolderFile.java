/*
 * Renders a chat message that carries a file attachment, and on tap either downloads the file into
 * the app's download directory or opens the local copy in an outside viewer. bindContentView picks
 * the status row. It first checks whether a file with the expected name and byte size is already
 * in the download directory, and if not it falls back to the message's attachment status.
 * onItemClick works out the same local name, confirms the path resolves inside the download
 * directory, and calls downFile when the file is missing or has the wrong size. The download
 * callbacks post codes to handler, which refreshes the label and dismisses the progress dialog
 * that showDialog creates lazily.
 */
package com.velmetia.middleplugin.nim.session.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentavik.utils.ToastUtils;
import com.velmetia.middleplugin.R;
import com.velmetia.middleplugin.dialog.DownloadProgressDialog;
import com.velmetia.middleplugin.nim.file.FileIconResolver;
import com.velmetia.middleplugin.utils.AppContextHolder;
import com.velmetia.middleplugin.utils.FileDirUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

public class MsgViewHolderFile extends MsgViewHolderBase {

    /**
     * Assigned only in bindContentView, so onItemClick null-checks it in case a tap arrives before
     * any bind.
     */
    private FileAttachment msgAttachment;

    private ImageView fileIcon;
    private TextView fileNameLabel; // 文件名
    private TextView fileStatusLabel; // 文件大小/下载状态
    private ProgressBar progressBar; // 下载进度
    /**
     * The three codes travel as Message.what from the download callbacks to the switch in handler.
     */
    private final int HANDLER_DOWNLOAD_PROGRESS = 1;//进度条更新
    private final int HANDLER_DOWNLOAD_ERROR = 2;//下载失败
    private final int HANDLER_DOWNLOAD_SUCCESS = 3;//下载成功

    //添加一个下载进度Dialog
    private DownloadProgressDialog dialog = null;

    public MsgViewHolderFile(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    /**
     * Handler处理UI更新
     */

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the thread whose Looper the handler was created with, so label and dialog
            // changes happen there rather than on the HTTP client's callback thread.
            switch (msg.what) {
                case HANDLER_DOWNLOAD_PROGRESS://进度条更新
                    int precent = (Integer) msg.obj;
                    if (dialog != null){

                    }
                    break;
                case HANDLER_DOWNLOAD_ERROR://下载失败
                    // On failure the label shows size plus downloaded or not-downloaded state
                    // again, replacing any progress bar.
                    updateFileStatusLabel();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.showToast("文档链接有问题");
                    break;
                case HANDLER_DOWNLOAD_SUCCESS://下载完成
                    // The path is the destination computed in onItemClick before the request, not
                    // read from the downloaded File.
                    String path = (String) msg.obj;
                    updatedata(path);
                    ToastUtils.showToast(R.string.download_successfully);

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage after this callback.
            return false;
        }
    });


    /**
     * 下载文件保存到本地
     */

    private void downFile(String url, final String name, final String path) {
        // The dialog is shown before the request starts, so it is already visible when the first
        // progress callback arrives.
        showDialog(url);

        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(FileDirUtil.getDownloadDir(), name) {
                    @Override
                    public void inProgress(float progress, long total) {

                        // Turns the 0..1 fraction into a whole percent, e.g. 0.437 becomes 43;
                        // values from 0 to 99 come through the modulo unchanged.
                        int pross = (int) (progress * 100);
                        if (pross < 100) {
                            pross = pross % 100;
                        }

                        Message msg = handler.obtainMessage();
                        msg.what = HANDLER_DOWNLOAD_PROGRESS;
                        msg.obj = pross;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onResponse(File response) {
                        Message msg = handler.obtainMessage();
                        msg.what = HANDLER_DOWNLOAD_SUCCESS;
                        // Success sends the precomputed path, which updatedata stores on the
                        // attachment.
                        msg.obj = path;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Message msg = handler.obtainMessage();
                        msg.what = HANDLER_DOWNLOAD_ERROR;
                        msg.sendToTarget();
                    }

                });
    }


    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_file;
    }

    @Override
    protected void inflateContentView() {
        fileIcon = (ImageView) view.findViewById(R.id.message_item_file_icon_image);
        fileNameLabel = (TextView) view.findViewById(R.id.message_item_file_name_label);
        fileStatusLabel = (TextView) view.findViewById(R.id.message_item_file_status_label);
        progressBar = (ProgressBar) view.findViewById(R.id.message_item_file_transfer_progress_bar);
    }

    @Override
    protected void bindContentView() {
        // Must run before onItemClick can act, because it sets msgAttachment.
        msgAttachment = (FileAttachment) message.getAttachment();
        String path = msgAttachment.getPath();
        // 基本信息展示
        initDisplay();

        Log.e("=========", msgAttachment.getDisplayName() + "getPath=" + msgAttachment.getPath() + "===getPathForSave=" + msgAttachment.getPathForSave());

        // Uses the file name alone when there is no extension or the name already contains the
        // extension text anywhere. Otherwise it appends it, e.g. "report" with "pdf" gives
        // "report.pdf", while "report.pdf" stays as is.
        String name = TextUtils.isEmpty(msgAttachment.getExtension()) ? msgAttachment.getFileName() : (msgAttachment.getFileName().contains(msgAttachment.getExtension())) ? msgAttachment.getFileName() : (msgAttachment.getFileName() + "." + msgAttachment.getExtension());
        File file = new File(FileDirUtil.getDownloadDir() + "/" + name);
        // A local copy counts as complete only when it exists and its length equals the
        // attachment's declared size; otherwise the SDK status decides the row.
        if (!file.exists() || file.length() != msgAttachment.getSize()) {

            AttachStatusEnum status = message.getAttachStatus();
            switch (status) {
                // The def, transferred and fail cases all show the same size-plus-state label.
                case def:   // 未开始下载
                    updateFileStatusLabel();
                    break;
                case transferred:
                    updateFileStatusLabel();
                    break;
                case fail:  // 下载失败
                    updateFileStatusLabel();
                    break;
                case transferring:  // 下载中
                    fileStatusLabel.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // The adapter's fraction becomes a 0..100 bar level, e.g. 0.25 gives 25.
                    float progress = getMsgAdapter().getProgress(message);
                    int level = (int) (progress * 100);
                    progressBar.setProgress(level);
                    break;
                default:
                    break;
            }
        } else {
            // A complete local copy shows only the formatted size, with no download-state text.
            loadImageView();
        }
    }

    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_item_right_white_selector;
    }

    @Override
    protected void onItemClick() {

        if (msgAttachment != null && !TextUtils.isEmpty(msgAttachment.getUrl())) {

            String url1 = msgAttachment.getUrl();
            String url2 = "";
            if (url1.contains("https://")){
                url2 = url1.substring(url1.lastIndexOf("https://"),url1.length());
            }else {
                url2 = url1.substring(url1.lastIndexOf("http://"),url1.length());
            }

            String name = TextUtils.isEmpty(msgAttachment.getExtension()) ? msgAttachment.getFileName() : (msgAttachment.getFileName().contains(msgAttachment.getExtension())) ? msgAttachment.getFileName() : (msgAttachment.getFileName() + "." + msgAttachment.getExtension());
            File file = new File(FileDirUtil.getDownloadDir() + "/" + name);
            // Rejects names whose ".." or separators would place the file outside the download
            // directory, and shows the same toast as a failed download.
            if (!isInDownloadDir(file)) {
                ToastUtils.showToast("文档链接有问题");
                return;
            }
            // A missing file and a size mismatch both start a fresh download into the same path.
            if (!file.exists()){
                downFile(url2, name, file.getPath());
            }else if (file.exists()){
               if (file.length()!=msgAttachment.getSize()){
                   downFile(url2, name, file.getPath());
               }else {
                   // For an APK on API 26 and up without install permission, asks for
                   // REQUEST_INSTALL_PACKAGES with request code 6666. The cast requires context to
                   // be an Activity. Opening the file goes ahead without waiting for the result.
                   if ("application/vnd.android.package-archive".equals(FileUtil.getMimeType(file.getName())) && Build.VERSION.SDK_INT >= 26) {
                       //是否有安装未知应用权限
                       if (!context.getPackageManager().canRequestPackageInstalls()) {
                           //引导用户授权安装未知应用
                           ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"}, 6666);
                       }

                   }
                   openFile(file);// 文件已下载完毕，直接打开
                   // Records the local path and the transferred status, so updateFileStatusLabel
                   // reports the file as downloaded.
                   updatedata(file.getPath());
               }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. The appended separator stops a
     * sibling such as "/d/Download2/x" from matching base "/d/Download". Any IOException counts as
     * outside.
     */
    private static boolean isInDownloadDir(File file) {
        try {
            String base = new File(FileDirUtil.getDownloadDir()).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The icon is chosen from the display name, which is also the text shown, not the name used
     * for the local file.
     */
    private void initDisplay() {
        // 文件类型logo
        int fileIconRid = FileIconResolver.getIconResId(msgAttachment.getDisplayName());
        fileIcon.setImageResource(fileIconRid);
        // 文件名
        fileNameLabel.setText(msgAttachment.getDisplayName());
    }

    /**
     * Used only when a complete local copy exists; the row shows size alone and the progress bar
     * is hidden.
     */
    private void loadImageView() {
        fileStatusLabel.setVisibility(android.view.View.VISIBLE);
        String formattedSize = FileUtil.formatFileSize(msgAttachment.getSize());
        fileStatusLabel.setText("" + formattedSize);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The downloaded or not-downloaded word depends on whether the attachment's own path exists,
     * not on the download-directory file that bindContentView checks.
     */
    private void updateFileStatusLabel() {

        fileStatusLabel.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        StringBuilder sb = new StringBuilder();
        sb.append(FileUtil.formatFileSize(msgAttachment.getSize()));
        sb.append("  ");
        if (AttachmentStore.isFileExist(msgAttachment.getPath())) {
            sb.append(context.getString(R.string.file_transfer_state_downloaded));
        } else {
            sb.append(context.getString(R.string.file_transfer_state_undownload));
        }
        fileStatusLabel.setText(sb.toString());
    }

    //文件下载完成，修改附件本地路径
    private void updatedata(String path) {
        // Changes only the in-memory message object, then redraws the label from the new path.
        FileAttachment attachment = (FileAttachment) message.getAttachment();

        attachment.setPath(path);
        message.setAttachment(attachment);
        message.setAttachStatus(AttachStatusEnum.transferred);
        updateFileStatusLabel();
    }


    /**
     * 打开本地文件
     */
    private void openFile(File file) {

        //如果打开本地文件
        Intent intent = new Intent();
        // NEW_TASK is needed when context is not an Activity, since starting an activity from such
        // a context otherwise fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri= FileProvider.getUriForFile(context,AppContextHolder.context.getApplicationContext().getPackageName()+".provider", file);
        }else{
            uri=Uri.fromFile(file);
        }

        // Lets the receiving app read the content URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, FileUtil.getMimeType(file.getName()));
        // If no app handles the MIME type, the exception is only printed and the user sees
        // nothing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //展示dialog
    private void showDialog(String url) {

        // One dialog per view holder is created on first use and reused. It is not cancelable, so
        // it stays until the handler dismisses it on success or error.
        if (dialog == null) {
            dialog = new DownloadProgressDialog(context, "", context.getString(R.string.download_precess), context.getString(R.string.download_backgound));
            dialog.setCancelable(false);
            dialog.setOnButtonClickListener(new DownloadProgressDialog.OnButtonClickListener() {

                @Override
                public void onButtonClick() {
                }
            });
        }
        // Called on every download, so a dismissed dialog is shown again.
        dialog.show();
    }
}
