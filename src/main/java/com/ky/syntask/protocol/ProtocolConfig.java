/*
 * Holds the server endpoint addresses used by the online activity, business card, message and
 * video docking features, as one shared instance. The fields are public and not final. Code that
 * reassigns one through getInstance() changes it for every later reader.
 */
package com.ky.syntask.protocol;

/**
 * 接口地址：线上活动、名片、消息和视频对接模块
 */
public class ProtocolConfig {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ProtocolConfig instance = new ProtocolConfig();

    public static ProtocolConfig getInstance() {
        return instance;
    }

    // 线上活动
    public String onlineActDetailUrl = "http://api.example/online/actDetail"; // 线上活动详情
    /**
     * For activities, projects and demands, one field fetches the sign-up info and a matching
     * field submits it.
     */
    public String applyFieldsUrl = "http://api.example/online/applyFields"; // 报名表单字段
    public String activityApplyUrl = "http://api.example/online/activityApply"; // 活动报名信息
    public String activitySubmitUrl = "http://api.example/online/activitySubmit"; // 提交活动报名
    public String projectApplyUrl = "http://api.example/online/projectApply"; // 项目报名信息
    public String projectSubmitUrl = "http://api.example/online/projectSubmit"; // 提交项目报名
    public String demandApplyUrl = "http://api.example/online/demandApply"; // 需求报名信息
    public String demandSubmitUrl = "http://api.example/online/demandSubmit"; // 提交需求报名
    public String onlineRecommendProjectDetailUrl = "http://api.example/online/recommendProjectDetail"; // 推荐项目详情
    public String onlineProjectFocusUrl = "http://api.example/online/projectFocus"; // 关注/取消关注项目
    public String onlineActListUrl = "http://api.example/online/actList"; // 线上活动列表
    public String myOnlineActListUrl = "http://api.example/online/myActList"; // 我报名的线上活动
    public String myOnlineProjectListUrl = "http://api.example/online/myProjectList"; // 我的征集项目
    public String myOnlineDemandListUrl = "http://api.example/online/myDemandList"; // 我的征集需求
    public String onlineProjectListUrl = "http://api.example/online/projectList"; // 线上活动项目
    public String onlineDemandListUrl = "http://api.example/online/demandList"; // 线上活动需求
    public String onlineImportantProjectListUrl = "http://api.example/online/importantProjectList"; // 重点项目推荐
    public String myOnlineImportantProjectListUrl = "http://api.example/online/myImportantProjectList"; // 我关注的、推荐给我的重点项目
    public String onlineCollegeListUrl = "http://api.example/online/collegeList"; // 展会院校列表
    /**
     * Listed with the online activity addresses, but its path lies under the exhibition module.
     */
    public String exhVideoDockListUrl = "http://api.example/exh/videoDockList"; // 展会视频对接列表

    // 名片
    public String cardDetailUrl = "http://api.example/card/cardDetail"; // 名片详情
    /**
     * Exchanging cards has separate steps for exchanging, requesting an exchange and agreeing to
     * one.
     */
    public String exchangeCardUrl = "http://api.example/card/exchangeCard"; // 交换名片
    public String requestExchangeCardUrl = "http://api.example/card/requestExchangeCard"; // 请求交换名片
    public String agreeExchangeCardUrl = "http://api.example/card/agreeExchangeCard"; // 同意交换名片
    public String collectCardUrl = "http://api.example/card/collectCard"; // 收藏名片
    public String cardRecordListUrl = "http://api.example/card/cardRecordList"; // 交换名片记录
    public String cardCollectListUrl = "http://api.example/card/cardCollectList"; // 名片夹

    // 消息
    public String appraiseNumUrl = "http://api.example/kmsg/appraiseNum"; // 查服务评价
    /**
     * The last-talk list supplies the names and photos that the conversation screens cache.
     */
    public String lastTalkListUrl = "http://api.example/kmsg/lastTalkList"; // 最近聊天列表

    // 视频对接
    public String dockCenterListUrl = "http://api.example/videoDock/dockCenterList"; // 对接中心列表
    public String videoTypeListUrl = "http://api.example/videoDock/videoTypeList"; // 对接类型
    /**
     * detailUrl, collectUrl and signUpUrl have generic names, but all three belong to video
     * docking. Check their paths before reusing them elsewhere.
     */
    public String detailUrl = "http://api.example/videoDock/detail"; // 对接详情
    public String collectUrl = "http://api.example/videoDock/collect"; // 收藏/取消收藏
    public String signUpUrl = "http://api.example/videoDock/signUp"; // 报名
    public String saveVideoDockUrl = "http://api.example/videoDock/saveVideoDock"; // 创建对接
    public String myMultiVideoUrl = "http://api.example/videoDock/myMultiVideo"; // 我的对接
    public String inviteByMobileUrl = "http://api.example/videoDock/inviteByMobile"; // 手机号邀请
    public String requestContactUrl = "http://api.example/videoDock/requestContact"; // 预约联系
    public String videoDockListUrl = "http://api.example/videoDock/videoDockList"; // 对接列表(按类型、关键字)
    public String dockUserListUrl = "http://api.example/videoDock/dockUserList"; // 对接预约人列表
}
