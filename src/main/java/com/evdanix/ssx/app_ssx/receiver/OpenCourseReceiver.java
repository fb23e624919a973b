/*
 * Shares a reserved open course. The live id, title and sku id are read from the intent, the title
 * text and share URL are built from them, and a share sheet restricted to four platforms is shown.
 * A customise callback reports a task completion on every share and rewrites the parameters per
 * platform, turning a share to WeChat friends into a mini-program share.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.frame.AccountManager;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.library.share.ShareManager;
import com.evdanix.library.share.selfshare.ShareContentBuilder;
import com.evdanix.library.share.selfshare.ShareCustomizeCallback;
import com.evdanix.library.share.selfshare.SharePlatformIds;
import com.evdanix.library.share.selfshare.SharePlatformItem;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.helper.UrlConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开课预约分享
 */
public class OpenCourseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing ids default to 0. The URL below is the share base plus "/openinfo/" + skuId +
        // "/" + liveId, e.g. skuId 12 and liveId 345 give ".../openinfo/12/345".
        long openCourseLiveId = intent.getLongExtra("opencourse_liveId", 0);
        String openCourseTitle = intent.getStringExtra("opencourse_title");
        String deliveredTitle = "我预约了示例课堂《" + openCourseTitle + "》的公开课，快来跟我一起学习吧";
        String deliveredContent = "示例网|国内领先的在线职业教育品牌";
        showShare(context, deliveredTitle, deliveredContent, (UrlConfig.getShareUrl() + "/openinfo/" + intent.getLongExtra("opencourse_skuId", 0) + "/" + openCourseLiveId), openCourseLiveId);


    }

    /**
     * title, url and liveId are final because the anonymous callback captures them.
     */
    public void showShare(final Context context, final String deliveredTitle, String deliveredContent, final String url, final long liveId) {
        // These four items are the only platforms offered in the share sheet.
        List<SharePlatformItem> customizePlatforms = new ArrayList<>();
        customizePlatforms.add(new SharePlatformItem("微信好友", SharePlatformIds.WECHAT, Wechat.NAME, null));
        customizePlatforms.add(new SharePlatformItem("朋友圈", SharePlatformIds.WECHAT_MOMENTS, WechatMoments.NAME, null));
        customizePlatforms.add(new SharePlatformItem("QQ", SharePlatformIds.QQ, QQ.NAME, null));
        customizePlatforms.add(new SharePlatformItem("QQ空间", SharePlatformIds.QZONE, QZone.NAME, null));
        ShareManager.share(context, new ShareContentBuilder()
                .setContent(deliveredContent)
                .setTitle(deliveredTitle)
                .setUrl(url)
                .setImageUrl("https://img.example/app/icon/app_icon.png")
                .setPlatforms(customizePlatforms)
                .setLogo(R.drawable.v3_0_ic_share_launcher)
                .setCallback(new ShareCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams params) {
                        // Runs on every share attempt, before the platform-specific edits, with
                        // the fixed arguments 4 and -1.
                        ReuseCoreApi.completeTasks(AccountManager.getUserId(), 4, -1);
                        if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {//分享朋友圈
                            // For Moments, the title is also used as the body text in place of the
                            // description.
                            params.setTitle(deliveredTitle);
                            params.setText(deliveredTitle);
                        } else if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {//分享微博
                            params.setUrl("");
                            params.setText(deliveredTitle + url);
                        } else if (platform.getName().equalsIgnoreCase(Wechat.NAME)) {
                            // A share to WeChat friends becomes a mini-program card whose path
                            // carries the live id, e.g. liveId 345 gives
                            // "...class_detail?liveId=345".
                            params.setWxPath("openclass/pages/class_detail/class_detail?liveId=" + liveId);
                            params.setWxUserName("gh_placeholder");
                            params.setShareType(Platform.SHARE_WXMINIPROGRAM);
                            // The mini-program type is 0 only when the build code equals this
                            // exact value, otherwise 2.
                            if (AppEnvironment.getBuildCode() == 258546) {
                                params.setWxMiniProgramType(0);
                            } else {
                                params.setWxMiniProgramType(2);
                            }
                        }
                    }
                }));

    }
}
