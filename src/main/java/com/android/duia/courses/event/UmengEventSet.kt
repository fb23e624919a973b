/*
 * Holds tracking event ID strings for tab focus, banner clicks, the AI class entry and push-opened
 * pages, each value spelled exactly like its constant name.
 */
package com.android.duia.courses.event

object UmengEventSet {

    //首页，切换到直播课课程大纲页面取得焦点
    const val kc_zbgkk_tab = "kc_zbgkk_tab"

    //首页，切换到免费直播课Tab取得焦点
    const val kc_ztxtk_tab = "kc_ztxtk_tab"

    //首页，切换到我的班级Tab取得焦点
    const val kc_wdbj_tab = "kc_wdbj_tab"

    //直播课课程大纲页面，点击banner
    const val kc_zbgkk_banner = "kc_zbgkk_banner"

    //直播课课程大纲页面，点击banner
    const val kc_ztxtk_banner = "kc_ztxtk_banner"

    //直播课课程大纲页面，点击我的AI班级修炼营
    const val kc_AI = "kc_AI"

    //直播课课程大纲页面，用户在首页通过点击push通知打开页面
    const val zbk_push = "zbk_push"
}
