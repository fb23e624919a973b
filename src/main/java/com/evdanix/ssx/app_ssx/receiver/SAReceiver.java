/*
 * Handles special-area broadcasts by exact action match, logging each action first. A paper bean
 * becomes a request map for the question-bank answer page, and a course bean starts video
 * playback. A picture path is shared through OnekeyShare, with QQ and QZone reduced to image only,
 * and the shop action opens the book shop for the current sku. Other actions do nothing.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.LogUtils;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.VideoCustomController;

import java.util.HashMap;

/**
 * 专区模块广播
 */
public class SAReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.log("SAReceiver - " + action);
        if ("com.evdanix.specialarea.intent_qbank".equals(action)) {  //跳转题库
            // The paper arrives as a Serializable extra and is cast to the bean type.
            SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean as = (SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean) intent.getSerializableExtra("special_area_extra_qbank");
            HashMap<String, Object> requestMaps = new HashMap<>();
            // Only state, id and paperName come from the bean. The other keys get fixed values:
            // source 5, -1 for numeric ids, an empty userPaperId and nulls for classInfo and
            // classifyId.
            requestMaps.put("source", 5);
            requestMaps.put("state", as.getPagerState());
            requestMaps.put("id", as.getPaperNumber());
            requestMaps.put("userPaperId", "");
            requestMaps.put("examId", -1);
            requestMaps.put("mockType", -1);
            requestMaps.put("classId", -1);
            requestMaps.put("classInfo", null);
            requestMaps.put("classifyId", null);
            requestMaps.put("examGameEndTime", -1);
            requestMaps.put("paperName", as.getParamD());
            requestMaps.put("workClass", -1);
            QbankTransferHelper.toAnswerPage(requestMaps);
        } else if ("com.evdanix.specialarea.intent_video".equals(action)) {  //跳转视频
            SpecialVideoAndQuestionBean.AppCourseDtosBean video = (SpecialVideoAndQuestionBean.AppCourseDtosBean) intent.getSerializableExtra("special_area_extra_video");
            // The controller gets the course id and the fixed values 0 and 1.
            VideoTransferHelper.getInstance().gotoVideoPlay(new VideoCustomController(video.getId(), 0,1));
        } else if ("com.evdanix.specialarea.intent_share_picture".equals(action)) {
            final String sharePicturePath = intent.getStringExtra("special_area_extra_share_picture_path");
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // The image path is set on the share for all platforms; the callback below trims QQ
            // and QZone further.
            oks.setImagePath(sharePicturePath);
            // 设置分享内容定制回调
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
                    if (platform.getName().equalsIgnoreCase(QQ.NAME)) {//分享好友
                        // Text, title and title URL are cleared so QQ friends receive only the
                        // picture. QZone gets the same treatment below, and other platforms keep
                        // OnekeyShare's defaults.
                        paramsToShare.setText(null);
                        paramsToShare.setTitle(null);
                        paramsToShare.setTitleUrl(null);
                        paramsToShare.setImagePath(sharePicturePath);
                    } else if (platform.getName().equalsIgnoreCase(QZone.NAME)) {//分享QQ空间
                        paramsToShare.setText(null);
                        paramsToShare.setTitle(null);
                        paramsToShare.setTitleUrl(null);
                        paramsToShare.setImagePath(sharePicturePath);
                    }
                }
            });
            // Shows the share sheet using the receiver's context.
            oks.show(context);
        }else if("com.evdanix.specialarea.intent_go_shop".equals(action)){//跳转选课中心
            // Concatenating with "" turns the sku id into the string that toBookShop takes.
            SsxLoginHelper.toBookShop(context,""+AppUtils.getSkuId(context));
        }
    }
}
