/*
 * Shapes the reply of a search over several kinds of content: data holds one list each for topic,
 * user, chat, article, dev, service, action and tec entries, and each nested class mirrors the
 * JSON fields of one entry. When Gson fills these classes, a field takes its value only from a
 * JSON key with exactly the same name, and a key absent from the reply leaves the field null or
 * zero. ArticleInfo and ChatInfo are also reused as the entry types of ArticleInfoResponse and
 * ChatInfoResponse.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class AllSearchResponse extends BaseResponse {

    public AllSearchInfo data;

    public static class AllSearchInfo extends BaseData{
        public ArrayList<TopicInfo> topic;
        public ArrayList<UserInfo> user;
        public ArrayList<ChatInfo> chat;
        public ArrayList<ArticleInfo> article;
        public ArrayList<DevInfo> dev;
        public ArrayList<ServiceInfo> service;
        public ArrayList<ActionInfo> action;
        public ArrayList<TecInfo> tec;
    }

    public static class TopicInfo extends BaseData{
        public String title;
        public int id;
        /**
         * An object rather than text, so the reply's content key must be a JSON object with img
         * and content keys inside it.
         */
        public TopicContent content;
        public int praise;
        public int browseSum;
        public int replySum;
        public int isTop;
        public int isVote;
        public int isCream;
        public int voteUsers;
        public String tribeName;
    }

    public static class TopicContent extends BaseData{
        public String img;
        public String content;
    }

    public static class UserInfo extends BaseData{
        public String facePhoto;
        public String showName;
        public String trueName;
        public String city;
        public String area;
        public String province;
        /**
         * The user id is kept as a string here, unlike the numeric id fields of the other entry
         * types.
         */
        public String userId;
        public String mobile;
        public int useras;
    }

    public static class ChatInfo extends BaseData{
        public int id;
        public String facePhoto;
        public String chatNo;
        public String name;
        public int persons;
        public int kind;
        public String kindname;
        /**
         * Filled only from a JSON key spelled exactly provice, while the other location fields use
         * province.
         */
        public String provice;
        public String city;
        public String area;
        public String identity;
        public int valid;
        /**
         * Times are held as the reply's strings; nothing here parses them into dates.
         */
        public String finalTime;
        public int isTop;
        public String userId;
        public String introduction;
        public String createTime;
        public String qrCode;
    }

    public static class ArticleInfo extends BaseData{
        public String userId;
        public String title;
        public int id;
        public int collectSum;
        public String createTime;
        public int replySum;
        public int praise;
    }

    public static class DevInfo extends BaseData{
        public String userId;
        public String title;
        public int id;
        public String descript;
        public String showName;
        public String companyName;
        /**
         * Price range as two whole numbers; ServiceInfo and TecInfo use the same int pair, whereas
         * EProjectDetailResponse keeps its prices as doubles.
         */
        public int minPrice;
        public int maxPrice;
        public String trade;
        public String devType;
        public int zan;
    }

    public static class ServiceInfo extends BaseData{
        public String userId;
        public String title;
        public int id;
        public String descript;
        public int minPrice;
        public int maxPrice;
        public String unit;
        public String trade;
        public String category;
        public String trueName;
        public String showName;
        public int zan;
    }

    public static class ActionInfo extends BaseData{
        public String actionName;
        public int id;
        public int actionStatus;
        public String logo;
        public String actionSponsor;
        public String actionBeginTime;
        public String actionEndTime;
        public int actionType;
        public int signCount;
        public String url;
        public int exhType;
        /**
         * A list of strings here, whereas DevInfo, ServiceInfo and TecInfo each hold trade as a
         * single string.
         */
        public ArrayList<String> trade;
        public String timeformat;
        public int zanCount;
        public String exhTypeName;
    }

    public static class TecInfo extends BaseData{
        public String userId;
        public String tecName;
        public int id;
        public String descript;
        public int minPrice;
        public int maxPrice;
        public String mature;
        public String patentType;
        public String trade;
        public String showName;
        public int zan;
        /**
         * Each transfer entry pairs a name with a price kept as text, not as a number.
         */
        public  ArrayList<TransferInfo> transfer;

    }

    public static class TransferInfo extends BaseData{
        public String price;
        public String name;
    }
}
