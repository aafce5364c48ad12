/*
 * Opens the one-key share dialog for a page and reports shares. reportShare maps the platform name
 * to a numeric type and posts it with the URL to the share-log endpoint without reading the reply,
 * then strips the share parameter and runs the URL through AdUtils.parseLink so trackShareEvent
 * can send a TCAgent event for the page category.
 */
package com.fentavik.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.utils.TaskUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class ShareHelper {

	public static void share(Context context, String title, String content, String shareUrl, String imageUrl) {
		// ShareSDK is initialized on every call before the dialog is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 分享时的回调
		oks.setCallback(new OneKeyShareCallback(shareUrl));
		oks.setDialogMode();
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareUrl);
		// text分享文本
		oks.setText(content);
		oks.disableSSOWhenAuthorize();
		oks.setImageUrl(imageUrl);
		oks.setUrl(shareUrl);
		oks.setComment("分享");
		oks.setSite("示例平台");
		oks.setSiteUrl("http://www.portal.example");
		oks.show(context);
	}
	
	private static void trackShareEvent(AdUtils.ParsedLink parsedLink) {
		// Only the article, dev, project, require, service and tec categories send an event; all
		// share the statistics_share event name and differ in the label.
		switch (parsedLink.type) {
		case TYPE_ARTICLE:
			TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), 
					MyApplication.getInstance().getResources().getString(R.string.statistics_share), 
					MyApplication.getInstance().getResources().getString(R.string.statistics_share_article));
			break;
			
		case TYPE_DEV:
			TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), 
					MyApplication.getInstance().getResources().getString(R.string.statistics_share),
					MyApplication.getInstance().getResources().getString(R.string.statistics_share_dev));
			break;
			
		case TYPE_PROJECT:
			TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), 
					MyApplication.getInstance().getResources().getString(R.string.statistics_share),
					MyApplication.getInstance().getResources().getString(R.string.statistics_share_project_detail));
			break;
			
		case TYPE_REQUIRE:
			TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), 
					MyApplication.getInstance().getResources().getString(R.string.statistics_share),
					MyApplication.getInstance().getResources().getString(R.string.statistics_share_request_detail));
			break;
			
		case TYPE_SERVICE:
			
			TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), 
					MyApplication.getInstance().getResources().getString(R.string.statistics_share),
					MyApplication.getInstance().getResources().getString(R.string.statistics_share_service));
			break;
			
		case TYPE_TEC:
			TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), 
					MyApplication.getInstance().getResources().getString(R.string.statistics_share),
					MyApplication.getInstance().getResources().getString(R.string.statistics_share_tec));
			break;

		default:
			break;
		}
	}
	
	public static void reportShare(String plat, final String url) {
		Logger.log("ShareUtils", "plat = " + plat + ", url = " + url);
		// An empty or null platform skips both the server report and the statistics event.
		if (!TextUtils.isEmpty(plat)) {
			int shareType = 0;
			// Platform names map to types 1 through 6; any other name is sent as 0.
			if (plat.equals("chatbar")) {
				shareType = 1;
			} else if (plat.equals("QQ")) {
				shareType = 2;
			} else if (plat.equals("SinaWeibo")) {
				shareType = 3;
			} else if (plat.equals("Wechat")) {
				shareType = 4;
			} else if (plat.equals("WechatMoments")) {
				shareType = 5;
			} else if (plat.equals("chat")) {
				shareType = 6;
			} else {
				shareType = 0;
			}
			HashMap<String, String> jsonParams = new HashMap<String, String>();
			jsonParams.put("shareType", shareType + "");
			jsonParams.put("shareUrl", url);
			
			JsonPostProtocol task = new JsonPostProtocol();
			task.setParams(jsonParams);
			task.setResponseClass(BaseResponse.class);
			task.setUrl(ApiUrls.shareLogUrl);
			// The callback body is empty, so a failed report is neither retried nor shown.
			TaskUtil.execute(task, new TaskUtil.Callback() {
				
				@Override
				public void onComplete(int code, KyException e, Bundle bundle) {
				}
			});
			// Cuts the URL just before "share=", dropping the separator in front of it:
			// ".../article/12?share=1" becomes ".../article/12". Without "share=" the URL is used
			// as is.
			int index = url.lastIndexOf("share=");
			String url_temp = "";
			if (url.length() > index && url.contains("share=")) {
				url_temp = url.substring(0, index - 1);
			} else {
				url_temp = url;
			}
			AdUtils.ParsedLink parsedLink = AdUtils.parseLink(url_temp);
			trackShareEvent(parsedLink);
		}
	}
}
