/*
 * Stand-in for ShareSDK's one-key share (see OnekeyShare): the app's callback for one share of a
 * link. A completed share is reported to the platform's share log (ShareHelper.reportShare) with
 * the platform's name and the shared link.
 */
package cn.sharesdk.onekeyshare;

import com.fentavik.utils.ShareHelper;
import com.fentavik.utils.ToastUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OneKeyShareCallback implements PlatformActionListener {
    private final String shareUrl;

    public OneKeyShareCallback(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        ToastUtils.showToast("分享成功");
        ShareHelper.reportShare(platform.getName(), shareUrl);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastUtils.showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.showToast("分享已取消");
    }
}
