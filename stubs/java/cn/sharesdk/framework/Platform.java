/*
 * Stand-in for the ShareSDK (share service), which can't be reached here: a share platform, known
 * by its ShareSDK name ("Wechat", "WechatMoments", "QQ", "SinaWeibo").
 */
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
