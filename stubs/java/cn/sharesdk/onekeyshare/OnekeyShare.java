/*
 * Stand-in for ShareSDK's one-key share (OnekeyShare), whose platforms can't be reached here. show
 * opens the platform list as the SDK's dialog mode does; picking a platform shares in this process:
 * the share is kept as the last one (getLastShare) and the callback is told it completed.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    /** The platforms offered, by ShareSDK name, and the names shown for them. */
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "SinaWeibo"};
    private static final String[] PLATFORM_LABELS = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};

    private static OnekeyShare lastShare;

    private PlatformActionListener callback;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private String platform;

    /** The share last made, or null. */
    public static OnekeyShare getLastShare() {
        return lastShare;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** The platforms are offered in a dialog; this stand-in always does so. */
    public void setDialogMode() {
    }

    /** Only affects authorisation through the platforms' own apps, which this stand-in has none of. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(PLATFORMS[which]);
                    }
                })
                .show();
    }

    private void share(String platformName) {
        platform = platformName;
        lastShare = this;
        // Every pick ends in onComplete here, while with ShareSDK a share can also fail or be
        // cancelled.
        if (callback != null) {
            callback.onComplete(new Platform(platformName), Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    /** The ShareSDK name of the platform shared to. */
    public String getPlatform() {
        return platform;
    }
}
