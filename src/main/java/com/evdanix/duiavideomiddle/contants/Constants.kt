/*
 * Holds the shared string keys and integer codes used between the native Android screens and the
 * embedded Flutter module. Engine and channel names identify the Flutter side, route paths name
 * its pages, and the numbered codes tag messages in each direction, grouped loosely by their
 * hundreds. Download state values and Intent extra keys are kept here too, so every caller refers
 * to one set of literals.
 */
package com.evdanix.duiavideomiddle.contants

const val LIKE_PAGE_ENGINE = "likePageEngine"
const val VIEO_HOME_ENGINE = "vieoHomeEngine" //视频社区页面

/**
 * 与flutter进行通信的Channel
 */
const val METHOD_CHANNEL = "com.evdanix.flutter.flutter_module_video/method"
const val EVENT_CHANNEL_FROM_DIR = "com.evdanix.flutter.flutter_module_video/event" //用于判断是否从目录进入

const val DUI_VIDEO_TAG = "DuiVideoTag"
const val ROUTE_EXAM_POINTS_LIST = "/new/video/exam_points/list"
const val ROUTE_EXAM_POINT = "/new/video/exam_points/detail"
const val ROUTE_VIDEO_LIKES = "/new/video/likes"

const val ROUTE_VIDEO_LIST = "/new/video/video_list"
const val METHOD_CHANNEL_CHATTING = "weChat"

/**
 * 发起点赞请求
 */
const val formLikesRequest = 511
/**
 * 刷新点赞数量视频页点赞状态
 */
const val formRefreshLikesState = 512
/**
 * 刷新视频详情页点赞状态
 */
const val formRefreshVideoScreenLikesState = 513


const val CACHE_ERROR_CHANNEL = "com.video.flutter/video_exception_channel" //用于错误监听的channel

/**
 * 1.flutter -java
 */
const val getPlayRecord = 601//获取播放记录

const val getPlayPrograss = 602 ////获取视频播放进度

/**
 * 2.java -flutter
 */
const val pageOnRestar = 510 //页面重新onRestar
const val getLocalPlayRecord = 508 //获取当前视频的本地播放记录
const val getLocalPlayRecordByLectureId = 509 //获取视频播放记录

/**
 * Codes 500 to 505 run consecutively, and 506 and 507 are the only free numbers before the record
 * codes at 508 and 509.
 */
const val fromGetAllInfo = 100
const val fromvideolist = 505
const val fromCheckPoints = 504
const val fromUpdateUser = 503
const val fromVideoDirectory = 502//从目录进入视频页
const val fromGetUserInfo = 501
const val fromGetInitData = 500
const val nextVideoClick = 705//视频播放完毕，自动播放
const val fromTableContent = 701//从目录进入播放视频
const val dirHor = 704//根据flutter的传过来的状态目录横竖屏

const val goPlayVideo = 101 //跳转视频播放页面-来自flutter
const val gologinOut = 102 //用户退出登录
const val goTableContents = 109//点击目录
const val goCheckPoints = 108
const val goRecommendation = 107
const val goTips = 106//显示tips
const val goWatchVideo = 105
const val goReport = 104
const val goMakeQuestion = 103
const val goSetLastLetureId = 113//记录最后播放javaAPP课程/讲座di
const val goCheckShowPointExamDialog = 111//ventBus监听视频小节考试提示

const val goGetCacheCourseData = 114//获取上次播放的itemCode
const val goAskTeacher = 115

const val goFeedBack = 116//跳反馈
const val goCourseBean = 112//播放记录跳转到相应课程播放
const val goUpdateVideoAdDataShow = 117//通知flutter视频广告数据显示
const val goUpdateVideoTabLikes = 118//视频页与视频详情页点赞数更新

const val goUpdateVideoScreenLikes = 120//详情页点赞

const val goShowToast = 119//通知flutter弹出提示

/**
 * java
 */
const val WAIT = 100
const val PAUSE = 300
const val DOWNLOAD = 200
const val FINISH = 400
const val WRONG = 500
const val reportExamPointsList = 110//上报考点列表

const val DUI_VIDEO_FIRST_IN = "dui_video_first_in"//是否第一次进入视频页面

/**
 * Intent EXTRAS常量
 */
const val EXTRA_BOOLEAN = "EXTRA_BOOLEAN"
const val EXTRA_DATA = "EXTRA_DATA"
const val EXTRA_INT = "EXTRA_INT"
const val EXTRA_INT_SOURCE = "EXTRA_INT_SOURCE"
const val EXTRA_INT_PLAYWAY = "EXTRA_INT_PLAYWAY"
const val EXTRA_STRING = "EXTRA_STRING"
const val EXTRA_LIST_DATA = "EXTRA_LIST_DATA"
const val EXTRA_LONG = "EXTRA_LONG"
const val EXTRA_BOOLEAN_PLAYBACK = "EXTRA_BOOLEAN_PLAYBACK"
