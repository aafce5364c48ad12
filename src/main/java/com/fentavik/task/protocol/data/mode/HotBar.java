/*
 * Serializable record of one group: times, kind, location, member count, chat number, photo,
 * validity flag, introduction, QR code and identity. identity is a String compared with the string
 * constants "1" to "3", so comparisons must use equals rather than ==, which tests object
 * identity.
 */
package com.fentavik.task.protocol.data.mode;

public class HotBar extends BaseData {

    /**
     * 游客
     */
    public static final String IDENTITY_VISITOR = "1";
    /**
     * 普通成员
     */
    public static final String IDENTITY_MEMBER = "2";
    /**
     * 管理员
     */
    public static final String IDENTITY_MANAGER = "3";

    /**
     * Both times stay unparsed strings, so any ordering or formatting is left to the reader of
     * this object.
     */
    public String createTime;
    public String finalTime;
    public int id;
    public int istop;
    public int kind;
    public String kindName;
    public String userId;
    public String city;
    public String province;
    public String area;
    /**
     * Member count as an int, defaulting to 0 when never set.
     */
    public int persons;
    public String chatNo;
    public String name;
    //圈子群头像
    public String facePhoto;
    //是否有效 1有效，2无效
    public int valid;

    /**
     * 圈子群介绍
     */
    public String introduction;

    /**
     * 我的群圈二维码
     */
    public String qrCode;

    /**
     * "1":游客 "2":普通成员 "3":管理员
     */
    public String identity;

}
