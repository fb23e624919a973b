/*
 * Holds the string keys that name shared values such as share, video and course data, plus integer
 * option codes for dialog and navigation choices.
 */
package com.evdanix.videotransfer;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * <p>
 * 类描述:常量类
 * </p>
 */

public class VideoConstans {
    public static final String position = "position";//位置
    /**
     * The key text differs from the field name, so readers must use this constant rather than
     * retyping "shareUrl".
     */
    public static final String shareUrl = "otherUrl";//分享地址
    public static final String shareContent = "shareContent";//分享内容
    public static final String shareTitle = "shareTitle";
    public static final String sharePic = "sharePic";
    public static final String shareIcon = "shareIcon";
    /**
     * Computed during class initialisation, so AppContextHelper.getContext() must already return a
     * non-null context when this class is first touched, or getPackageName throws a
     * NullPointerException.
     */
    public static final String broadTag = AppContextHelper.getContext().getPackageName() + "duia_video_broad"; // 广播接收名称
    public static final String broadcastKey = "broadcastMeun"; // 广播key值
    public static final String shareType = "shareType";
    public static final String weiboUrl = "weiboUrl";
    public static final String weiboContent = "weiboContent";
    public static final String courseId = "courseId";
    public static final String chapterName = "chapterName";
    public static final String adclassify = "adclassify";
    public static final String adbannerUrl = "adbannerUrl";
    public static final String videoName = "videoName";
    public static final String videoPicUrl = "videoPicUrl";
    public static final String watchTime = "videoWatchTIme";//视频播放至多少秒
    /**
     * Values repeat across groups: this and goLogin are both 1, and goShare and NormalVideo are
     * both 3, so a code only has meaning within its own set.
     */
    public static final int  cachePositionSDCard =1;//视频缓存选择sd卡选项
    public static final int goLogin = 1;//没有登录，直接登录提示框选项
    public static final int goXiaoNengOrQQfromstudy=2;//小能或QQ选项，学习中心跳转
    public static final int goShare = 3;//分享到微信选项
    public static final int goBaoban = 4;//进入报班界面
    public static final int askTeacher = 15;//问老师
    public static final int goXiaoNengOrQQfromvideo=5;
    public static final int goVIPfromvideo=6;
    public static final int NormalVideo=3;//普通三级直播流程
    public static final int goAdID=8;
    public static final int goXiaoNengorQQfromgoodsdetail=11;//进入小能或qq
    public static final int goXiaoNengorQQfromgoodsList=12;//进入小能
    public static final int goBookSuccess=13;//预约成功
    public static final int goLoginPop=14;//直接登录提示


}
