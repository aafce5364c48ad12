/*
 * A plain data holder for one action record, built on BaseData: it carries the platform, info id,
 * channel, related id, title fields, both user ids and two int codes, along with constant tables
 * for channel codes, action-type codes and stored type codes. Only sitecode has a default
 * ("android"). Every other field starts as null or 0 until a caller sets it.
 */
package com.fentavik.entity;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * The fields are public and have no accessors, so callers read and write them directly. Nothing
 * here checks that channelcode, actionType or typecode hold one of the constants below; any string
 * or int is accepted.
 */
public class ActionEntity extends BaseData {

    /**
     * 平台编码。
     */
    public String sitecode = "android";

    /**
     * 信息编码。
     */
    public String infoid;

    /**
     * 频道类型。act:行动；tec:科技为人本项目；dev:开发者社区。
     */
    public String channelcode;

    /**
     * 标识一个点评，表扬，资源对接的唯一id（如果创建行动就生成id）。
     */
    public String otherid;

    /**
     * 频道业务代码（具体行动的别名）。
     */
    public String title;

    /**
     * 行动标题。
     */
    public String actionTitle;

    /**
     * 来自用户id。
     */
    public String fromuser;

    /**
     * 去自用户id。
     */
    public String touser;

    /**
     * 类型码。
     */
    public int typecode;

    /**
     * 行动类型，点赞--1
     */
    public int actionType;

    /**
     * 行动类型，点赞代码
     */
    public static final int ACTION_TYPE_ACTION_DETAIL_INT = 0;

    /**
     * 行动类型，行动代码
     */
    public static final int ACTION_TYPE_ACTION_INT = 1;

    /**
     * 行动类型，科技人本代码
     */
    public static final int ACTION_TYPE_TEC_INT = 2;

    /**
     * 行动
     */
    public static final String CHANNEL_CODE_ACTION = "act";

    /**
     * 科技为人本项目
     */
    public static final String CHANNEL_CODE_TEC = "tec";

    /**
     * 开发者社区
     */
    public static final String CHANNEL_CODE_DEV = "dev";

    /**
     *  创新空间频道
     */
    public static final String CHANNEL_CODE_ZONE = "space";

    /**
     *  常规服务
     */
    public static final String CHANNEL_CODE_SERVICE = "service";

    /**
     * 点赞存储信息的typecode
     */
    public static final int TYPE_CODE_ACTION = 49;

    /**
     * 点评存储信息的typecode
     */
    public static final int TYPE_CODE_APPRISE = 50;

}
