/*
 * Starts a live session or a replay of a public class by filling an APPLivingVodBean from the
 * PubicClassBean, the login state, the current sku and several configuration checks, then handing
 * it to APPLivingVodHelper. Action flags are added in a fixed order, because the class-permission
 * step tests whether the expired-package flag 512 is already present. Once the screen is launched,
 * a footprint for the class is reported in the background. The static liveId keeps the room id
 * from the most recent jumpLiving call and can be read or overwritten from elsewhere.
 * openCourseDetail opens the detail screen with the bean serialized to JSON.
 */
package com.evdanix.ssx.app_ssx.living;

import android.content.Context;
import android.content.Intent;

import com.evdanix.frame.FrameConfigHelper;
import com.evdanix.module_frame.living.APPLivingVodBean;
import com.evdanix.module_frame.living.APPLivingVodHelper;
import com.evdanix.onlineconfig.api.OnlineConfig;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.rx.ObserverAdapter;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.MainInfoCache;
import com.google.gson.Gson;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 跳转直播工具类
 */
public class LivingJumpHelper {

    /**
     * Shared by all callers; stays "" until jumpLiving or setLiveId runs.
     */
    private static String liveId = "";

    /**
     * 跳转直播间
     */
    public static void jumpLiving(Context context, PubicClassBean bigMainBean) {
        APPLivingVodBean lvData = new APPLivingVodBean();
        lvData.isLogin = SsxLoginHelper.isLogin();
        //设置为直播
        lvData.setAction(1, 1024);
        // classID, id and courseId all get the same class id from getId().
        lvData.classID = bigMainBean.getId();

        //CC 还是腾讯流
        if (bigMainBean.getOperatorCompany() == 1) {
            // Both branches copy the same getLiveId() value; only the provider flag, 64 or 32,
            // differs.
            lvData.setAction(64); //cc平台
            lvData.liveId = bigMainBean.getLiveId(); //cc roomid
        } else {
            lvData.setAction(32); //腾讯流
            lvData.liveId = bigMainBean.getLiveId();
        }

        //获取用户信息
        UserInfoEntity infoVo = SsxLoginHelper.getUserInfo();
        // The user fields are filled only when logged in and the info is non-null; otherwise they
        // keep the bean's default values.
        if (SsxLoginHelper.isLogin() && infoVo != null) {
            lvData.picUrl = infoVo.getPicUrl();
            lvData.username = infoVo.getUsername();
            lvData.userID = infoVo.getId();
            lvData.userPassWord = infoVo.getPassword();
            lvData.studentId = infoVo.getStudentId();
        }
        lvData.title = bigMainBean.getTitle();

        lvData.skuID = AppUtils.getSkuId(context);
        // Starts as "" so skuName is never left unset when the cached home item is missing.
        lvData.skuName = "";
        BigMainBean item = MainInfoCache.getInstance().getBigMain(context);
        if (item != null) {
            lvData.skuName = item.getSkuName();
        }

        //针对束腰包过期的逻辑处理
        if (LoginUserInfoHelper.getInstance().isLogin() && LoginUserInfoHelper.getInstance().isPackageExpired(AppUtils.getSkuId(context))) {
            // Has to be set before the class-permission check below, which skips flag 2048
            // whenever 512 is present.
            lvData.setAction(512);
        }

        //在线参数xnType为1表示新版分流
        if ("1".equals(OnlineConfig.getInstance().getConfigParams(context, "xnType"))) {
            // Set when the online parameter "xnType" equals "1"; a null or missing parameter
            // leaves it unset.
            lvData.setAction(2048);
        }
        lvData.id = bigMainBean.getId();
        lvData.courseId = bigMainBean.getId();
        lvData.teacherName = bigMainBean.getTeacherName();
        lvData.teacherId = bigMainBean.getAuthorityUserId();
        lvData.paperId = bigMainBean.getPaperId();
        // Only the live path passes the red-packet notice; jumpPlayback does not set
        // showRedpacket.
        lvData.showRedpacket = bigMainBean.getRedpackNotice();

        // For an expired package (flag 512) the class-permission setting adds nothing; 2048 may
        // still be present from the xnType step.
        if (!lvData.containAction(512) && FrameConfigHelper.isClassPermissionEnabled(context)) {//上课权限设置
            lvData.setAction(2048);
        }
        // Stored before the SDK is launched, so getLiveId already returns this room while the live
        // screen is open.
        liveId = bigMainBean.getLiveId();
        APPLivingVodHelper.jumpLivingSDK(lvData);

        //上报观看足迹
        reportWatch(context, bigMainBean.getId());
    }

    /**
     * 跳转直播回放
     */
    public static void jumpPlayback(Context context, PubicClassBean classBean) {
        // Builds the bean in the same order as jumpLiving, but with the replay flag 4, the start
        // and end times and the recording fields, and leaves the static liveId unchanged.
        APPLivingVodBean lvData = new APPLivingVodBean();
        lvData.isLogin = SsxLoginHelper.isLogin();
        //设置为回放
        lvData.setAction(4, 1024);
        lvData.classID = classBean.getId();
        lvData.id = classBean.getId();

        lvData.startTime = classBean.getStartTime();
        lvData.endTime = classBean.getEndTime();

        //CC 还是腾讯流
        if (classBean.getOperatorCompany() == 1) {
            // The fields swap with the provider: for provider 1, getCcliveId goes to vodPlayUrl
            // and getRecordRoomId to vodccLiveId, while the else branch uses getRecordRoomId as
            // the play url and getCcliveId as the chat id.
            lvData.vodPlayUrl = classBean.getCcliveId();//cc视频playUrl,
            lvData.vodccRecordId = classBean.getCcPlaybackId();//ccID，
            lvData.vodccLiveId = classBean.getRecordRoomId();//ccLiveID
            lvData.setAction(64); //cc平台回放
        } else {
            lvData.vodPlayUrl = classBean.getRecordRoomId();
            lvData.vodPostChatID = classBean.getCcliveId();
            lvData.setAction(32); //腾讯流
        }

        //获取用户信息
        UserInfoEntity infoVo = SsxLoginHelper.getUserInfo();
        if (SsxLoginHelper.isLogin() && infoVo != null) {
            lvData.picUrl = infoVo.getPicUrl();
            lvData.username = infoVo.getUsername();
            lvData.userID = infoVo.getId();
            lvData.userPassWord = infoVo.getPassword();
            lvData.studentId = infoVo.getStudentId();
        }
        lvData.title = classBean.getTitle();

        lvData.skuID = AppUtils.getSkuId(context);
        lvData.skuName = "";
        BigMainBean item = MainInfoCache.getInstance().getBigMain(context);
        if (item != null) {
            lvData.skuName = item.getSkuName();
        }

        //针对束腰包过期的逻辑处理
        if (LoginUserInfoHelper.getInstance().isLogin() && LoginUserInfoHelper.getInstance().isPackageExpired(AppUtils.getSkuId(context))) {
            lvData.setAction(512);
        }
        //在线参数xnType为1表示新版分流
        if ("1".equals(OnlineConfig.getInstance().getConfigParams(context, "xnType"))) {
            lvData.setAction(2048);
        }
        lvData.id = classBean.getId();
        lvData.courseId = classBean.getId();
        lvData.teacherName = classBean.getTeacherName();
        lvData.teacherId = classBean.getAuthorityUserId();
        lvData.paperId = classBean.getPaperId();

        // Same order rule as in jumpLiving: the 512 check relies on the expired-package step
        // having already run.
        if (!lvData.containAction(512) && FrameConfigHelper.isClassPermissionEnabled(context)) {//上课权限设置
            lvData.setAction(2048);
        }
        APPLivingVodHelper.jumpLivingHuiFang(lvData);

        //上报观看足迹
        reportWatch(context, classBean.getId());
    }


    /**
     * 上报观看足迹
     */
    private static void reportWatch(Context context, int classId) {
        // Fire-and-forget: subscription and delivery both run on the io scheduler, the response is
        // ignored, and the Disposable is not kept, so the request cannot be cancelled.
        KeTangApiClient.getInstance().getApi()
                .addFootprint(SsxLoginHelper.getUserId(), AppUtils.getSkuId(context), classId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ObserverAdapter<>(new Consumer<KeTangHttpResult<String>>() {
                    @Override
                    public void accept(KeTangHttpResult<String> result) throws Exception {
                        //无需处理返回结果
                    }
                }));
    }

    public static void openCourseDetail(Context context, PubicClassBean classBean) {
        Intent intent = new Intent(context, OpenCourseDetailActivity.class);
        // The detail screen receives the whole bean as a JSON string under "open_course" and must
        // parse it back with the same field names.
        intent.putExtra("open_course", new Gson().toJson(classBean));
        context.startActivity(intent);
    }

    public static String getLiveId() {
        // Returns "" if no live room has been opened and setLiveId was never called.
        return liveId;
    }

    public static void setLiveId(String id) {
        liveId = id;
    }
}
