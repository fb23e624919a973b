/*
 * Starts a public live class in one of two ways. It either broadcasts the class inside the app as
 * JSON for a receiver to act on, or builds a live-player request from the class, the login state,
 * the SKU and online config and hands it to the live SDK. After the SDK hand-off, a live record is
 * posted in the background.
 */
package com.android.duia.courses.uitls

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.courses.net.CourseHelper
import com.android.duia.courses.ui.livetips.PublicLiveClassTips
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.evdanix.module_frame.living.APPLivingVodBean
import com.evdanix.module_frame.living.APPLivingVodHelper
import com.evdanix.onlineconfig.core.OnlineConfig
import com.google.gson.GsonBuilder
import io.reactivex.schedulers.Schedulers

object JumpOpenFreeLiving {

    /*发送本地广播，通知进入直播*/
    fun jump2LivingBroadCast(ctx: Context,publicClass: PublicClassBean){
        // The live id is stored on the tips singleton before the broadcast is sent, so it is
        // already set when a receiver handles the event.
        PublicLiveClassTips.instance.publicClassLiveId = publicClass.liveId
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        // Receivers read the class back from the "COURSE_LIVE_EVENT" string and the event type
        // from "COURSE_EVENT_TYPE", both inside the bundle stored under "COURSE_BUNDLE_NAME".
        val content = GsonBuilder().create().toJson(publicClass, PublicClassBean::class.java)
        bundle.putString("COURSE_LIVE_EVENT", content)
        bundle.putInt("COURSE_EVENT_TYPE", BroadCastEvent.CourseEventType.LIVING.type)
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
    }

    /*进入直播页*/
    fun jump2Living(ctx: Context,pubicClassBean: PublicClassBean) {
        val APPLivingVodBean = APPLivingVodBean()
        APPLivingVodBean.isLogin = AccountManager.isLogin()
        APPLivingVodBean.setAction(1,1024)
        APPLivingVodBean.classID = pubicClassBean.id.toInt()
        // Only operatorCompany == 1 selects flag 64; every other value selects 32, and the live id
        // is copied in both branches.
        if (pubicClassBean.operatorCompany == 1) {
            APPLivingVodBean.setAction(64)
            APPLivingVodBean.liveId = pubicClassBean.liveId
        } else {
            APPLivingVodBean.setAction(32)
            APPLivingVodBean.liveId = pubicClassBean.liveId
        }
        // User fields are filled only when logged in; the id strings go through toInt, which
        // throws if they are not numeric.
        if (AccountManager.isLogin()) {
            APPLivingVodBean.picUrl = AccountManager.getPicUrl()
            APPLivingVodBean.username = AccountManager.getUsername()
            APPLivingVodBean.userID = AccountManager.getUserId().toInt()
            APPLivingVodBean.userPassWord = AccountManager.getPassword()
            APPLivingVodBean.studentId = AccountManager.getStudentId().toInt()
        }
        APPLivingVodBean.title = pubicClassBean.title
        APPLivingVodBean.skuID = FrameHelper.getSkuId(ctx).toInt()
        APPLivingVodBean.skuName = FrameHelper.getSkuName(ctx)
        // Flag 512 is set only for a logged-in user who is VIP for the current SKU.
        if (AccountManager.isLogin()) {
            if (AccountManager.isSkuVip(APPLivingVodBean.skuID)) {
                APPLivingVodBean.setAction(512)
            }
        }
        if ("1" == OnlineConfig.getInstance().getConfig(ctx,"xnType")) {
            APPLivingVodBean.setAction(2048)
        }
        APPLivingVodBean.id = pubicClassBean.id.toInt()
        APPLivingVodBean.courseId = pubicClassBean.id
        APPLivingVodBean.teacherName = pubicClassBean.teacherName
        APPLivingVodBean.teacherId = pubicClassBean.authorityUserId
        APPLivingVodBean.paperId = pubicClassBean.paperId
        APPLivingVodBean.showRedpacket = pubicClassBean.redpackNotice
        // Flag 2048 can come from the "xnType" online config or, when 512 is absent, from
        // FrameHelper.isXnType, and both checks may apply.
        if (!APPLivingVodBean.containAction(512)) {
            if (FrameHelper.isXnType(ctx)) {
                APPLivingVodBean.setAction(2048)
            }
        }
        APPLivingVodHelper.jumpLivingSDK(APPLivingVodBean)
        syncLiveRecord(ctx,pubicClassBean.id.toInt())
    }

    /**
     * 同步直播记录
     * @param id Int
     */
    private fun syncLiveRecord(ctx: Context,id: Int) {
        // Runs on the IO scheduler with empty callbacks, so both success and errors are ignored.
        CourseHelper.makeRequest()
            .setLiveRecord(
                AccountManager.getUserId(),
                FrameHelper.getSkuId(ctx).toInt(),
                id
            )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({}, {})
    }
}
