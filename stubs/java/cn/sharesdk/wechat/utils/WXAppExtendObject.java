/*
 * Stand-in for WeChat's app-extend message object (share stand-in, see WechatHandlerActivity).
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
