/*
 * Holds an enum of action kinds and two page address constants built by appending paths to
 * HttpConfig.BASE_URL.
 */
package com.ky.syntask.utils;

public class AdUtils {

    /**
     * Each constant's ordinal follows declaration order, from TYPE_DEFAULT at 0 to
     * TYPE_SERVICE_MALL at 11, so inserting or reordering constants shifts every ordinal after
     * that point.
     */
    public enum ActionType {
        /**
         * 默认类型
         */
        TYPE_DEFAULT,
        /**
         * 文章列表
         */
        TYPE_ARTICLE,
        /**
         * 需求列表
         */
        TYPE_REQUIRE,
        /**
         * 项目路演
         */
        TYPE_PROJECT,
        /**
         * 路演-创客路演
         **/
        TYPE_DEV,
        /**
         * 路演-孵化服务机构
         **/
        TYPE_SERVICE,
        /**
         * 路演-科技成果对接
         **/
        TYPE_TEC,
        /**
         * 活动列表
         */
        TYPE_ACTION,
        /**
         * 需求对比
         */
        TYPE_REQUIRE_COMPARISON,
        /**
         * 需求对比详情
         */
        TYPE_REQUIRE_COMPARISON_DETAIL,
        /**
         * 多媒体视频
         */
        TYPE_MULTI_VIDEO,
        /**
         * 服务超市
         */
        TYPE_SERVICE_MALL
    }

    /**
     * Built once at class initialisation by joining the base address with a fixed relative path.
     */
    public static final String NEEDS_INTRODUCE_URL = HttpConfig.BASE_URL + "bbs/apppage/needsIntroduce";
    /**
     * Ends with a slash so that a detail id can be appended directly.
     */
    public static final String NEED_DETAIL_URL = HttpConfig.BASE_URL + "bbs/apppage/needDetail/";

}
