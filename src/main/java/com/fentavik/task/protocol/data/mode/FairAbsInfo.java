/*
 * Serializable summary of one fair or event: logo, name and time strings, flower, congratulation
 * and join counts, int status and form codes, sponsor, url and a list of trade strings. The static
 * int constants come in two families, fair forms and states, that reuse the same numbers. Each of
 * 2, 3, 4 and 5 names both a form constant and a state constant, while 1, 6, 7 and 8 are used
 * once. So a bare number cannot tell the families apart; it has to be read against the field it
 * came from.
 */
package com.fentavik.task.protocol.data.mode;

import java.util.ArrayList;

public class FairAbsInfo extends BaseData {
    //活动图片路径
    public String eLogo;
    //活动名
    public String eName;
    //开始 结束时间
    public String eTime;
    //收花数量
    public int flowerNum;
    //收赞数量
    public int congratulationNum;
    //参与数量
    public int joinNum;
    //活动状态
    public int eStatus;
    //活动形式
    public int exhType;
    //行业交易大会名称
    public String exhTypeName;
    //主办方
    public String sponsor;
    //活动结束时间
    public String actionEndTime;

    public String channelId;

    public String channelUserId;

    /**
     * Event id as an int, unlike the string channelId and yunId beside it.
     */
    public int eId;

    public String timeformat;
    //网址
    public String url;

    public String yunId;

    public int actionType;
    /**
     * 以下为自己定义，服务器未传
     */
    //成果对接会
    public static final int ACHIVE_DOCK_FAIR = 1;
    //政企交流会
    @Deprecated
    public static final int GOVERMENT_FAIR = 2;
    //产品推介会
    public static final int STATE_INTRO_FAIR = 2;
    //路演会
    public static final int ROAD_SHOW_FAIR = 3;
    //准备中
    public static final int STATE_READY_FAIR = 3;
    //进行中
    public static final int STATE_PRO_FAIR = 4;
    //人才对接会
    public static final int TALENT_DOCK_FAIR = 5;
    //已结束
    public static final int STATE_OVER_FAIR = 5;
    //项目对接会
    public static final int PROJECT_BRIDGE_FAIR = 6;
    //项目专题发布会
    public static final int INSITI_TOPIC_FAIR = 4;
    //新品会
    public static final int NEW_PRODUCT_FAIR = 7;
    //方案培训会
    public static final int POLICY_TRAIN_FAIR = 8;

    /**
     * Left null until assigned, since nothing here creates the list.
     */
    public ArrayList<String> trade;
}
