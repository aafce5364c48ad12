/*
 * Builds and manages a picture-picking widget inside a caller-supplied LinearLayout, either as a
 * grid of thumbnails with an add tile or as a single circular face photo. Pictures come in two
 * kinds kept in parallel lists: uploaded URLs set by setImages and local paths appended by
 * addLocalPaths. displayPaths holds both in that order, uploaded first. Each list change redraws
 * the grid, and tapping the add tile asks the hosting activity for camera permission before
 * notifying the listener. After uploads, addUrlMappings records which remote URL each local path
 * became, and joinResults turns all pictures into one comma-separated string of remote URLs.
 */
package com.fentavik.imageupload;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentavik.R;
import com.fentavik.activity.BaseActivity;
import com.fentavik.utils.FacePhotoLoader;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 上传图片的控件
 */
public class ImageUploadControl {

    /**
     * Receives onPickImage from the add tile or face photo, but only when the activity's camera
     * permission check returns true; a null listener makes those taps do nothing.
     */
    private UploadCallback listener;
    /**
     * 完成上传的云端URL
     */
    private ArrayList<String> remoteUrls = new ArrayList<String>();
    /**
     * 要显示的URL
     */
    private ArrayList<String> displayPaths = new ArrayList<String>();
    /**
     * 本地的路径，未上传的
     */
    private ArrayList<String> localPaths = new ArrayList<String>();
    /**
     * Local-to-remote pairs added by addUrlMappings; joinResults looks up each local path here,
     * and a path with no pair contributes an empty entry.
     */
    private ArrayList<UrlMapping> urls = new ArrayList<UrlMapping>();
    private String payload = "";
    private LinearLayout container;
    private boolean facePhotoEnabled = false;
    private String facePhotoUrl;
    /**
     * Tiles per grid row; showImageGrid takes the tile index modulo this value, so it must be
     * positive before any grid is drawn.
     */
    private int columns = 0;
    private Context context;
    private BaseActivity activity;
    /**
     * Cap on shown pictures: below it the grid appends an add tile, and a value of 1 switches to
     * replace-on-pick behaviour.
     */
    private int maxCount = 0;
    /**
     * Fixed tile size in pixels, applied only when both width and height are positive; otherwise
     * the inflated layout keeps its own size.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;
    private boolean showCloseIcon = true;

    /**
     * @param context      容器父Activity
     * @param layout       父容器
     * @param faceAbled    true为使用人脸照片
     * @param columns      列数
     * @param maxCounts    最大添加图片数
     */
    public ImageUploadControl(Context context, LinearLayout layout, boolean faceAbled, int columns, int maxCounts) {
        this.container = layout;
        this.facePhotoEnabled = faceAbled;
        this.columns = columns;
        this.context = context;
        this.maxCount = maxCounts;
        // The context must be a BaseActivity because permission checks go through it; any other
        // context makes this cast throw ClassCastException.
        activity = (BaseActivity) context;
    }

    /**
     * Positions follow displayPaths, where uploaded URLs come first, so a position below the
     * uploaded count is removed from remoteUrls and a later one from localPaths at the offset. For
     * example, with 2 uploaded and 3 local pictures, position 3 removes localPaths[1].
     */
    private void removeItem(int position) {
        int count = remoteUrls.size();
        if (position < count) {
            remoteUrls.remove(position);
        } else {
            localPaths.remove(position - count);
        }
        displayPaths.remove(position);
        showImageGrid();
    }

    /**
     * Returns the remote URL of the first mapping whose local path matches, or an empty string for
     * an empty path or when nothing matches.
     */
    private String getUrlForPath(String localPath) {
        String ret = "";
        if (!TextUtils.isEmpty(localPath)) {
            int count = urls.size();
            UrlMapping urlMapping;
            for (int index = 0; index < count; index++) {
                urlMapping = urls.get(index);
                if (localPath.equals(urlMapping.localPath)) {
                    ret = urlMapping.remoteUrl;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Replaces everything in the container with one circular image loaded from facePhotoUrl, sized
     * like the grid tiles when a size is set.
     */
    private void showFacePhoto() {
        this.container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.face_image_upload_item_layout, null, false);
        CircleImageView imageView = layout.findViewById(R.id.iv_upload_image);
        if (imageWidth > 0 && imageHeight > 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            imageView.setLayoutParams(params);
        }

        FacePhotoLoader.getInstance().displayFacePhoto(facePhotoUrl, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity.checkPermission(activity, Manifest.permission.CAMERA,
                                    100)) {
                    if (listener != null) {
                        listener.onPickImage();
                    }
                }
            }
        });
        this.container.addView(layout);
    }

    /**
     * Rebuilds the grid from scratch: each run of columns tiles goes into a new horizontal row,
     * and the add tile, when present, comes last. For example, 4 pictures with maxCount 9 and
     * columns 3 give 5 tiles in rows of 3 and 2, with the add tile last.
     */
    private void showImageGrid() {
        this.container.removeAllViews();
        int count = this.displayPaths.size();
        boolean hasAddBtn = false;
        //增加添加按钮
        if (count < maxCount) {
            hasAddBtn = true;
            count++;
        }

        int index;
        View layout;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout containerH = null;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView imageView;
        ImageView closeView;

        for (index = 0; index < count; index++) {
            if (index % columns == 0) {
                containerH = new LinearLayout(this.context);
                this.container.addView(containerH, params);
            }

            layout = inflater.inflate(R.layout.image_upload_item_layout, null, false);
            imageView = layout.findViewById(R.id.iv_upload_image);
            if (imageWidth > 0 && imageHeight > 0) {
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = imageWidth;
                lp.height = imageHeight;
                imageView.setLayoutParams(lp);
            }
            closeView = layout.findViewById(R.id.iv_close);
            if (showCloseIcon) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }
            // The add tile shows the add icon and requests a pick instead of a removal, and its
            // close button is hidden even when close icons are on.
            if (hasAddBtn && index == count - 1) {
                imageView.setImageResource(R.drawable.ic_add);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (activity.checkPermission(activity, Manifest.permission.CAMERA,
                                100)) {
                            if (listener != null) {
                                listener.onPickImage();
                            }
                        }
                    }
                });
                closeView.setVisibility(View.GONE);
            } else {
                String path = this.displayPaths.get(index);
                FacePhotoLoader.getInstance().loadImage(path, imageView);
                // The tile's position is stored on its close button so the click handler removes
                // the right entry; the grid is redrawn after every removal, so the tags stay
                // current.
                closeView.setTag(index);
                closeView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int index = (Integer) v.getTag();
                        removeItem(index);
                    }
                });
            }

            // With a single slot, tapping the picture itself also starts a new pick, so the user
            // replaces it without removing it first.
            if (maxCount == 1) {
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (activity.checkPermission(activity, Manifest.permission.CAMERA,
                                100)) {
                            if (listener != null) {
                                listener.onPickImage();
                            }
                        }
                    }
                });
            }
            containerH.addView(layout);

        }
    }

    public String getPayload() {
        return payload;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    public void setFacePhotoUrl(String url) {
        this.facePhotoUrl = url;
        showFacePhoto();
    }

    /**
     * 设置缩略图地址
     */
    public void setImages(ArrayList<String> paths) {
        // A null list is ignored. The given paths are treated as already uploaded: they fill
        // remoteUrls and displayPaths, while local paths and mappings are dropped.
        if (paths != null) {
            this.displayPaths.clear();
            this.localPaths.clear();
            this.urls.clear();
            this.remoteUrls.clear();
            this.displayPaths.addAll(paths);
            this.remoteUrls.addAll(paths);
            this.showImageGrid();
        }
    }

    /**
     * The two lists must be non-null and of equal size and are paired by index; otherwise the call
     * is logged and nothing changes. Mappings are appended, so a repeated local path keeps its
     * first remote URL in lookups.
     */
    public void addUrlMappings(ArrayList<String> locals, ArrayList<String> remotes) {
        if (locals == null || remotes == null || locals.size() != remotes.size()) {
            Log.d("MyImageViewControl", "setImagesQiniuUrl  数据有问题");
            return;
        }
        int count = locals.size();
        String local;
        String remote;
        UrlMapping urlMapping;
        for (int index = 0; index < count; index++) {
            local = locals.get(index);
            remote = remotes.get(index);
            urlMapping = new UrlMapping();
            urlMapping.localPath = local;
            urlMapping.remoteUrl = remote;
            this.urls.add(urlMapping);
        }
    }

    /**
     * Uploaded URLs come first, then the mapped URL of each local path, each followed by a comma,
     * and the last comma is cut. For example, remote [a] plus local [p] mapped to q give "a,q";
     * with no pictures the result is empty.
     */
    public String joinResults() {
        String ret = "";
        int count = remoteUrls.size();
        String url;
        for (int index = 0; index < count; index++) {
            url = remoteUrls.get(index);
            ret += url + ",";
        }
        count = localPaths.size();
        String path;
        for (int index = 0; index < count; index++) {
            path = localPaths.get(index);
            url = getUrlForPath(path);
            ret += url + ",";
        }
        if (ret.length() > 0) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * 增加缩略图地址
     */
    public void addLocalPaths(ArrayList<String> paths) {
        if (paths != null) {
            // With one slot, new paths replace whatever was there, whether uploaded or local.
            if (maxCount == 1) {
                this.displayPaths.clear();
                this.localPaths.clear();
                this.remoteUrls.clear();
            }
            this.displayPaths.addAll(paths);
            this.localPaths.addAll(paths);
            this.showImageGrid();
        }
    }

    public int getItemCount() {
        int count = this.displayPaths.size();
        // In face-photo mode with a URL set, the count is 1 whatever the grid lists hold.
        if (facePhotoEnabled && !TextUtils.isEmpty(facePhotoUrl)) {
            count = 1;
        }
        return count;
    }

    private class UrlMapping {
        String localPath;
        String remoteUrl;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
