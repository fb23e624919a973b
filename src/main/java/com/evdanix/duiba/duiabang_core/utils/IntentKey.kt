/*
 * Holds string keys. The const entries are inlined at compile time, while the var entries with
 * private setters are runtime properties that only this object can reassign.
 */
package com.evdanix.duiba.duiabang_core.utils

object IntentKey {
    const val BUNDLE_key = "bundle"

    const val ZhiBo_Title = "videoTitle" //收藏录播
    const val ZhiBo_StartTime = "zhiBoStartTime" //直播开始时间
    const val ZhiBo_ENDTime = "zhiBoEndTime" //直播结束时间
    const val ZHIBO_OPRATORCOMPANY = "operatorCompany" //直播公司
    const val ZhiBo_courserId = "zhiBoCourserId" //直播课程id
    const val ZhiBo_liveId = "zhiBoLiveId" //直播id
    const val ZhiBo_UrlId = "zhiBoUrlId" //直播ccid
    /**
     * Unlike the const keys above, these are read through a getter, so they cannot be used where a
     * compile-time constant is required, such as annotation arguments.
     */
    var WevView_url = "wevViewUrl"
        private set //wevviewurl 键
    var Share_Url = "shareUrl"
        private set //分享url的key
    var Share_PIC_Url= "sharePicUrl"
        private set //分享图片url的key
    var Share_Evolution_Content = "sharecontentevolution"
        private set//分享的详情
    var IS_SHARE = "isShare"
        private set  //是否需要分享
    var Title = "title"
        private set//标题
    var IsHasQiuzhu = "IsHasQiuzhu"
        private set//求助

    var DataType = "datatype" //试听课  和直播类型标志 key
        private set
    var TopicPicSize = "TopicSize"
        private set
}
