/*
 * Names network addresses, one public static String field per address, and computes or checks
 * nothing. Entries above the H5 section are request endpoints that share one host and are grouped
 * loosely by module path, such as kuser, kcommon, exh, res and app/tribeNew. Entries in the H5
 * section point at web pages on other hosts. The fields are not final, so none is a compile-time
 * constant: they cannot be switch labels or annotation values, and an assignment anywhere changes
 * the address seen by every later reader in the process.
 */
package com.fentavik.task.protocol.data;

/**
 * 接口地址
 */

public class ApiUrls {
    /**
     * Each entry is a complete absolute URL with scheme and host, not a path joined onto a shared
     * base, so moving to another host means editing every entry separately.
     */
    public static String getLaskTalkUrl = "http://api.example/kmsg/getLaskTalk"; // 获取环信加载页面URL
    public static String talkLogPageByLastUrl = "http://api.example/easemob/getTalkLogPageByLast"; // 获取聊天记录列表
    public static String loginUrl = "http://api.example/kuser/login"; //登录接口

    /**
     * getUserInfoUrl and getUserInfoMoreUrl share one comment but differ in the last path segment,
     * so they reach two separate endpoints.
     */
    public static String getUserInfoUrl = "http://api.example/kuser/getUserInfo"; //获取个人资料(修改个人资料前使用)
    public static String getUserInfoMoreUrl = "http://api.example/kuser/getUserInfoMore"; //获取个人资料(修改个人资料前使用)
    /**
     * saveUserInfoUrl and saveUserInfoMoreUrl likewise differ only by the More suffix in the last
     * segment.
     */
    public static String saveUserInfoUrl = "http://api.example/kuser/saveUserInfo"; //保存个人资料
    public static String saveUserInfoMoreUrl = "http://api.example/kuser/saveUserInfoMore"; //保存个人资料

    public static String getNewVersionUrl = "http://api.example/kcommon/getNewVersion"; //获取最新版本

    /**
     * Sits under hxUserNew, a different module from cancelShouCangUrl further down, which sits
     * under hxuser.
     */
    public static String cancelCollectUrl = "http://api.example/hxUserNew/cancelCollect";// 我的收藏同/取消收藏

    /**
     * The article entries from here through wordsReceiptUrl are under app/articleNew, except
     * wordsReceiptUrl, which sits under app/article.
     */
    public static String saveArticleReplyUrl = "http://api.example/app/articleNew/saveArticleReply";//发表评论、回复评论
    public static String articleDetailUrl = "http://api.example//app/articleNew/articleDetail";//查看文章详情
    public static String articleCollectUrl = "http://api.example//app/articleNew/articleCollect";//收藏/取消收藏
    public static String articlePraiseUrl = "http://api.example//app/articleNew/articlePraise";//点赞/取消赞
    public static String readReceiptUrl = "http://api.example//app/articleNew/readReceipt";//阅读回执列表
    public static String signReceiptUrl = "http://api.example//app/articleNew/signReceipt";//阅读回执签到
    public static String wordsReceiptUrl = "http://api.example//app/article/wordsReceipt";//说几句列表
    public static String loadingUrl = "http://api.example/kcommon/loading"; // 名片加载Url
    /**
     * The URL standard treats path text as case-sensitive, so the capital A in Action must be kept
     * as written.
     */
    public static String actionUrl = "http://api.example/kmsg/Action"; // 三贸一接口（发）
    /**
     * appraiseListUrl, appraiseUrl and appraiseNumUrl share the kmsg/appraise stem and differ only
     * in what follows it.
     */
    public static String appraiseListUrl = "http://api.example/kmsg/appraiseList"; // 查服务评价列表
    public static String appraiseUrl = "http://api.example/kmsg/appraise"; // 服务评价（评价）

    public static String appraiseNumUrl = "http://api.example/kmsg/appraiseNum"; // 查服务评价
    public static String sendSmsUrl = "http://api.example/kcommon/sendSms"; // 发送短信

    /**
     * registUrl and the four password and mobile entries below all sit under kuser, beside
     * loginUrl.
     */
    public static String registUrl = "http://api.example/kuser/regist"; // 注册接口
    public static String retrievePwdUrl = "http://api.example/kuser/retrievePwd";// 找回密码
    public static String updatePwdUrl = "http://api.example/kuser/updatePwd";// 修改密码
    /**
     * updateMobileUrl and changeMobileUrl are separate kuser endpoints despite similar comments;
     * the path alone decides which one a request reaches.
     */
    public static String updateMobileUrl = "http://api.example/kuser/updateMobile";// 修改手机号码
    public static String changeMobileUrl = "http://api.example/kuser/changeMobile";//修改绑定手机号码

    /**
     * Sits under hxuser with a capitalised GetFollowStatus segment, which has to stay as written.
     */
    public static String getFollowStatusUrl = "http://api.example//hxuser/GetFollowStatus";//查询关注状态(关注、好友标示)
    public static String saveAdviceUrl = "http://api.example/hxUserNew/saveAdvice";//意见反馈
    public static String getMyShouCangCountUrl = "http://api.example/hxuser/GetMyShouCangCountWithChannel";   // 我的收藏条数

    public static String getUserInfoByUserAsUrl = "http://api.example/personSpaceNew/getUserInfoByUserAs";//获取名片信息
    public static String getUserTecListUrl = "http://api.example/personSpaceNew/getUserTecList";//查找三农专家(机构)
    public static String baseInfoUrl = "http://api.example/personSpaceNew/baseInfo";//个人空间唯一获取基本信息
    public static String getSomeExpertUrl = "http://api.example/personSpaceNew/getSomeExpert";//首页专家推荐展示
    public static String getAllExpertUrl = "http://api.example/personSpaceNew/getAllExpert";//专家选择
    /**
     * These three WithPage entries sit under actionNew, not under personSpaceNew like the entries
     * just above.
     */
    public static String getUserTecWithPageUrl = "http://api.example/actionNew/getUserTecWithPage";//空间成果转化条目
    public static String getUserDevWithPageUrl = "http://api.example/actionNew/getUserDevWithPage";//空间科技开发条目
    public static String getUserServiceWithPageUrl = "http://api.example/actionNew/getUserServiceWithPage";//空间科技服务条目
    /**
     * Has no description; its path ends in hxuser/Follow, the same module as getFollowStatusUrl.
     */
    public static String followUrl = "http://api.example//hxuser/Follow";


    public static String followChannelSearchUrl = "http://api.example//common/followChannelSearch";//获取关注数

    /**
     * independentAppAllUrl and localNotifyListUrl both sit under app/independentApp.
     */
    public static String independentAppAllUrl = "http://api.example/app/independentApp/all";//市场监管软件列表
    public static String cityListUrl = "http://api.example/kcommon/cityList";//地区列表
    public static String cityMatchUrl = "http://api.example/kcommon/cityMatch";//地区快照绑定

    public static String localNotifyListUrl = "http://api.example/app/independentApp/localNotifyList";//本地提醒列表获取
    /**
     * Sits under actionNew, like getExhTradeUrl, rather than the exh module of getExhListUrl and
     * its neighbours.
     */
    public static String getExhibitionByPlaceUrl = "http://api.example/actionNew/getExhibitionByPlace";// 获取展会展馆分类

    /**
     * Sits under app/tribeNew, the same module as most of the circle entries below.
     */
    public static String topicReplyUrl = "http://api.example/app/tribeNew/topicReply";//话题回复


    public static String upgradeUrl = "http://api.example/hxuser/Upgrade";//升级

    public static String loginUpdataUrl = "http://api.example/hxuser/loginUpdate";//loginUpdata

    /**
     * getProjectListUrl through getExhExpertDetailUrl all use the exh module.
     */
    public static String getProjectListUrl = "http://api.example/exh/getProjectList";// 展会项目
    public static String getDemandListUrl = "http://api.example/exh/getDemandList";// 展会需求
    public static String getDemandDetailUrl = "http://api.example/exh/getDemandDetail";// 需求详情
    public static String getProjectDetailUrl = "http://api.example/exh/getProjectDetail";// 项目详情

    public static String getExhExpertDetailUrl = "http://api.example/exh/getExhExpertDetail";// 展会专家详情


    public static String getExhTradeUrl = "http://api.example/actionNew/getExhTrade";// 获取展会行业分类

    /**
     * The capitalised GetMallZhuanLi segment under hxuser is kept exactly as written.
     */
    public static String getMallZhuanLiUrl = "http://api.example/hxuser/GetMallZhuanLi";//知识产权管理列表
    public static String aboutUrl = "http://api.example/kcommon/about";//关于平台

    public static String getTalkUsersUrl = "http://api.example/hxUserNew/getTalkUsers";//获取聊天用户


    public static String hallUrl = "http://api.example/commonNew/hall";//大厅
    public static String getExhListUrl = "http://api.example/exh/getExhList";//智慧会管获取展会列表

    //圈子接口
    public static String tribeKindListUrl = "http://api.example/app/tribeNew/kindList";//圈子列表
    /**
     * These circle entries are under app/tribeNew, except addTopicNewUrl and updateMyTopicNewUrl,
     * which are under app/tribe, and getMyCollectListUrl, which is under hxUserNew.
     */
    public static String recomTopicListUrl = "http://api.example/app/tribeNew/recomTopicList";//圈子列表推荐主题列表
    public static String listTopicUrl = "http://api.example/app/tribeNew/listTopic";//  圈子主题(点击指定圈子项后所展示的主题列表)
    public static String floorReplyUrl = "http://api.example/app/tribeNew/floorReply";//  楼层回复
    public static String delMyTopicUrl = "http://api.example/app/tribeNew/delMyTopic";//  删除我的主题
    public static String followTribeUrl = "http://api.example/app/tribeNew/followTribe";//   关注圈子
    public static String delTopicCollectUrl = "http://api.example/app/tribeNew/delTopicCollect";//    取消主题收藏
    /**
     * Has the same comment as listMyTopicCollectUrl below but a different module and path, so the
     * two are separate endpoints.
     */
    public static String getMyCollectListUrl = "http://api.example/hxUserNew/getMyCollectList"; //我的收藏列表
    public static String listFollowTribeUrl = "http://api.example/app/tribeNew/listFollowTribe";//  关注圈子列表
    public static String listMyTopicUrl = "http://api.example/app/tribeNew/listMyTopic";//    我的主题列表
    public static String listMyTopicCollectUrl = "http://api.example/app/tribeNew/listMyTopicCollect";// 我的收藏列表
    public static String listTribeDetailUrl = "http://api.example/app/tribeNew/listTribeDetail";// 圈子详情
    public static String getTribeTagUrl = "http://api.example/app/tribeNew/getTribeTag";//    获取圈子标签
    public static String addTopicNewUrl = "http://api.example/app/tribe/addTopicNew";//    发帖
    public static String updateMyTopicNewUrl = "http://api.example/app/tribe/updateMyTopicNew";//    编辑主题
    public static String getTopicDetailUrl = "http://api.example/app/tribeNew/getTopicDetail";//  主题详情
    public static String topicPraiseUrl = "http://api.example/app/tribeNew/topicPraise";//  点赞或取消赞
    public static String collectTopicUrl = "http://api.example/app/tribeNew/collectTopic";//  收藏或取消收藏
    public static String topicReportUrl = "http://api.example/app/tribeNew/topicReport";//  举报
    public static String tribeRemindCountUrl = "http://api.example/app/tribeNew/tribeRemindCount";// 圈子提醒条数,被@了的


    /**
     * Holds the same address string as getUserTecWithPageUrl, but each is a separate field, so
     * reassigning one leaves the other unchanged.
     */
    public static String getUserTecPageUrl = "http://api.example/actionNew/getUserTecWithPage";// 个人空间->个人作品->技术转移

    public static String kyCreamListUrl = "http://api.example/app/articleNew/kyCreamList";//科研风采列表

    /**
     * The three InfoById entries all sit under personSpaceNew and differ only in the Dev, Service
     * or Tec part of the last segment.
     */
    public static String getUserDevInfoByIdUrl = "http://api.example/personSpaceNew/getUserDevInfoById";//技术开发id获取详情
    public static String getUserServiceInfoByIdUrl = "http://api.example/personSpaceNew/getUserServiceInfoById";//技术服务id获取详情
    public static String getUserTecInfoByIdUrl = "http://api.example/personSpaceNew/getUserTecInfoById";//技术转移id获取详情

    /**
     * Sits under hxuser, whereas cancelCollectUrl uses hxUserNew and addCollectUrl, addZanUrl and
     * addCommentUrl below use personSpaceNew.
     */
    public static String cancelShouCangUrl = "http://api.example/hxuser/CancelShouCang";// 取消收藏
    public static String addCollectUrl = "http://api.example/personSpaceNew/addCollect";//收藏
    public static String addZanUrl = "http://api.example/personSpaceNew/addZan";//点赞
    public static String addCommentUrl = "http://api.example/personSpaceNew/addComment";//评论
    /**
     * Three similarly named modules appear in this class (common, kcommon and commonNew), and this
     * entry uses common.
     */
    public static String shareLogUrl = "http://api.example/common/shareLog";//分享
    public static String searchUrl = "http://api.example/kcommon/search";//搜索

    public static String getCollegeExpertByActionIdUrl = "http://api.example/actionNew/getCollegeExpertByActionId";//按活动获取高校专家

    /**
     * getUserSigeInfoUrl through getExhExpertListUrl form one block, all under the exh module.
     */
    public static String getUserSigeInfoUrl = "http://api.example/exh/getUserSigeInfo";// 报名
    /**
     * Has no description; its path is exh/userSigeInfoSave, beside exh/getUserSigeInfo just above.
     */
    public static String userSigeInfoSaveUrl = "http://api.example/exh/userSigeInfoSave";
    public static String getExhDetailUrl = "http://api.example/exh/getExhDetail";// 展会详情
    public static String addUserProjcetUrl = "http://api.example/exh/addUserProjcet";// 我的项目添加
    public static String getUserProjectListUrl = "http://api.example/exh/getUserProjectList";// 智慧会管 、 我的项目列表
    public static String addUserDemandUrl = "http://api.example/exh/addUserDemand";// 我的需求添加
    public static String deleteUserProjcetUrl = "http://api.example/exh/deleteUserProjcet";// 我的项目删除
    public static String deleteUserDemandUrl = "http://api.example/exh/deleteUserDemand";// 我的需求删除
    /**
     * The three SigeSubmit entries differ only in the Demand, Project or Expert part of the
     * segment.
     */
    public static String userDemandSigeSubmitUrl = "http://api.example/exh/userDemandSigeSubmit";//提交展会需求
    public static String userProjectSigeSubmitUrl = "http://api.example/exh/userProjectSigeSubmit";//社会资本提交展会项目
    public static String userExpertSigeSubmitUrl = "http://api.example/exh/userExpertSigeSubmit";//智慧会管 、直播互动、提交报名表单
    public static String getEInvestDetailUrl = "http://api.example/exh/getEInvestDetail";//资本签到
    public static String getEProjectDetailUrl = "http://api.example/exh/getEProjectDetail";//项目展示
    public static String sendFlowerOrCongratulationUrl = "http://api.example/exh/sendFlowerOrCongratulation";//资本签到 送恭喜 送玫瑰
    public static String getMyExhListUrl = "http://api.example/exh/getMyExhList";//我的参会列表
    public static String sendChatMessageUrl = "http://api.example/exh/sendChatMessage";// 发送聊天信息
    public static String getExhExpertListUrl = "http://api.example/exh/getExhExpertList";//展会专家列表

    /**
     * Sits under h5User; no other entry in the class uses this module.
     */
    public static String thirdBindMobileSecondUrl = "http://api.example/h5User/thirdBindMobileSecond";//微信绑定手机

    //资源库
    public static String newsListUrl = "http://api.example/news/newsList";//新闻列表
    /**
     * The news entries sit under news, and the resource-library entries after them sit under res.
     */
    public static String newsDetailUrl = "http://api.example/news/newsDetail";//新闻详情
    public static String collegeLabDetailUrl = "http://api.example/res/collegeLabDetail";//  资源库 -> 研究所详情
    public static String expertDetailUrl = "http://api.example/res/expertDetail";//  资源库 -> 专家详情
    public static String tecDetailUrl = "http://api.example/res/tecDetail";// 资源库 -> 技术转移详情
    public static String demandDetailUrl = "http://api.example/res/demandDetail";//  资源库 -> 需求详情
    public static String collegeDetailUrl = "http://api.example/res/collegeDetail";//  资源库 -> 大学详情
    /**
     * The six entries from here end in List under res and have no comment; tecList,
     * collegeLabList, collegeList, expertList and demandList each have a Detail counterpart above,
     * and collegeExpertList does not.
     */
    public static String tecListUrl = "http://api.example/res/tecList";
    public static String collegeExpertListUrl = "http://api.example/res/collegeExpertList";
    public static String collegeLabListUrl = "http://api.example/res/collegeLabList";
    public static String collegeListUrl = "http://api.example/res/collegeList";
    public static String expertListUrl = "http://api.example/res/expertList";
    public static String demandListUrl = "http://api.example/res/demandList";

    //首页
    public static String homeHaixiaUrl = "http://api.example/kcommon/home/haixia"; // 首页今日海峡轮播图
    /**
     * This entry and the five below share the kcommon/changeList prefix and differ only in the
     * last segment: expert, tec, demand, college, policy and exh.
     */
    public static String changeListExpertUrl = "http://api.example/kcommon/changeList/expert"; // 首页自己切换专家列表
    public static String changeListTecUrl = "http://api.example/kcommon/changeList/tec"; // 首页自己切换科技成果列表
    public static String changeListDemandUrl = "http://api.example/kcommon/changeList/demand"; // 首页自己切换需求列表
    public static String changeListCollegeUrl = "http://api.example/kcommon/changeList/college"; // 首页自己切换高校＆研究所列表
    public static String changeListPolicyUrl = "http://api.example/kcommon/changeList/policy"; // 首页自己切换政策文件列表
    public static String changeListExhUrl = "http://api.example/kcommon/changeList/exh"; // 首页自己切换展会列表


    /**
     * actListUrl and actDetailUrl share the actOffline module.
     */
    public static String actListUrl = "http://api.example/actOffline/actList"; // 活动列表（OA提交）
    public static String actDetailUrl = "http://api.example/actOffline/actDetail"; // 活动详情
    /**
     * Its path is kcommon/home, and homeHaixiaUrl above extends it with a haixia segment; they are
     * still separate endpoints.
     */
    public static String homeUrl = "http://api.example/kcommon/home"; // 首页 轮播图和自己切换专家列表


    //H5的Url URL 为变量不需要更改
    public static String spaceArticleUrl = "http://www.site.example/space/article/"; // 工作动态web端链接地址

    /**
     * Page addresses in this section that end in a slash act as prefixes: concatenated text
     * becomes a further path segment, so appending 42 here yields a path ending actionDetail/42.
     */
    public static String actionDetailPageUrl = "http://www.site.example/bbs/apppage/actionDetail/"; //  活动详情
    public static String tribeRemindPageUrl = "http://www.site.example/bbs/apppage/triberemind/"; // 圈子@我的消息提醒列表
    public static String topicDetailPageUrl = "http://www.site.example/bbs/topicapp/detail/"; // 帖子详情

    /**
     * Sits on a host used by no other entry and names a complete html file rather than a
     * slash-terminated prefix.
     */
    public static String disclaimerUrl = "http://docs.example/lsf/html/disclaimer.html"; // 免责声明
    /**
     * disclaimerKeyiUrl and keyibaoUrl are complete html pages, so nothing is meant to be appended
     * to them.
     */
    public static String disclaimerKeyiUrl = "http://www.site.example/bbs/disclaimer_keyi.html"; // 可易包免责
    public static String keyibaoUrl = "http://www.site.example/bbs/keyibao.html"; // 可易包
    /**
     * devInfoPageUrl, tecInfoPageUrl and serviceInfoPageUrl are slash-terminated page prefixes,
     * used the same way as actionDetailPageUrl.
     */
    public static String devInfoPageUrl = "http://www.site.example/bbs/apppage/devInfo/"; // 开发详情
    public static String tecInfoPageUrl = "http://www.site.example/bbs/apppage/tecInfo/"; // 技转详情
    public static String serviceInfoPageUrl = "http://www.site.example/bbs/apppage/serviceInfo/"; // 服务详情
    public static String projectDetailPageUrl = "http://www.site.example/bbs/apppage/projectDetail/"; // 项目详情
    public static String investDetailPageUrl = "http://www.site.example/bbs/apppage/investDetail/"; //资本详情
    /**
     * Unlike the other H5 entries, its parameters travel in a query string, so extra values must
     * be joined with an ampersand rather than appended as a path segment.
     */
    public static String kfChatUrl = "http://www17.53kf.com/m.php?cid=YOUR_53KF_CID&tfrom=52&style=6"; // 在线客服

}
