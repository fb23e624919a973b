/*
 * Holds fixed string values, each the lower-case form of its constant's name, so callers pass a
 * named constant rather than retyping the literal, where a typo would go unnoticed.
 */
package com.evdanix.ssx.lib_common.ssx;

/**
 * The pages from which a user opens the consultation, as the consultation reports them.
 */
public class ConsultPageConstants {

    public static final String NOTICE_SCENE = "notice_scene";
    public static final String VIDEO_PAGE_TAB = "video_page_tab";
    public static final String VIDEO_SCENE = "video_scene";
    public static final String DRAWING_DATA = "drawing_data";
    public static final String TOPIC_DETAIL_AD = "topic_detail_ad";
    /**
     * The three TOPIC_ values tag pages of the forum's topics: an ad on a topic's detail, its
     * collect-info and its reply.
     */
    public static final String TOPIC_COLLECT_INFO = "topic_collect_info";
    public static final String TOPIC_REPLY = "topic_reply";
    public static final String FORUM_HOME_TOP_RIGHT = "forum_home_top_right";
    public static final String LIVE_CONSULT_PAGE = "live_consult_page";
    public static final String FROM_SOURCE_HOME_ROBOT = "from_source_home_robot";
    /**
     * The four QBANK_ values tag the question bank's pages: its login guide, vip guide, register
     * and report.
     */
    public static final String QBANK_GUIDE_LOGIN = "qbank_guide_login";
    public static final String QBANK_GUIDE_VIP = "qbank_guide_vip";
    public static final String QBANK_REGISTER = "qbank_register";
    public static final String QBANK_REPORT = "qbank_report";
    public static final String CONSULT_PAGE_TAB = "consult_page_tab";
}
