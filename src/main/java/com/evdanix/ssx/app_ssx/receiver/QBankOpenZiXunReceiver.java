/*
 * Dispatches question-bank broadcasts by an integer action code read from the intent extras. Codes
 * cover a banner jump (0), link shares (1 and 6), an image share (2), a mini-program or image
 * share (16), the question-bank home (15), the offline cache list (8), login (4) and guide
 * consults (3). Unknown codes do nothing. A ShareContentBuilder is created on each delivery, but
 * only the share cases use it.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.frame.FrameHelper;
import com.evdanix.library.share.selfshare.SelfShareHelper;
import com.evdanix.library.share.selfshare.ShareContentBuilder;
import com.evdanix.library.share.selfshare.ShareCustomizeCallback;
import com.evdanix.library.share.selfshare.SharePlatformIds;
import com.evdanix.library.share.selfshare.SharePlatformItem;
import com.evdanix.qbank_transfer.QbankTag;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.BookPurchaseRouter;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.banner.BannerJumper;
import com.evdanix.ssx.app_ssx.utils.ExamNavigator;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.ConsultPageConstants;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.tool_core.helper.PermissionHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class QBankOpenZiXunReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Without extras there is no action code, so the broadcast is ignored.
        if (intent.getExtras() == null) return;
        // getInt returns 0 when the key is absent, so a missing code takes the banner branch.
        int action = intent.getExtras().getInt(QbankTag.QBankBroadcast.Companion.getQBANK_ACTION_TYPE_KEY());
        final ShareContentBuilder builder = new ShareContentBuilder();
        switch (action) {
            case 0://题库广告内跳转
                String data = intent.getExtras().getString("BannerData");
                // The banner JSON string is parsed with Gson into an AdvertisingVo before being
                // handed to the jumper.
                BannerJumper.jumpByType(context, new GsonBuilder().create().fromJson(data, AdvertisingVo.class));
                break;
            case 1://题库分享
                builder.setUrl(intent.getExtras().getString("qbank_action_share_link"));
                builder.setTitle(intent.getExtras().getString("qbank_action_share_title"));
                builder.setContent(intent.getExtras().getString("qbank_action_share_content"));
                builder.setLogo(R.mipmap.ssx_ic_launcher);
                SelfShareHelper.share(context, builder);
                break;
            case 6:
                // Code 6 is handled exactly like code 1.
                builder.setUrl(intent.getExtras().getString("qbank_action_share_link"));
                builder.setTitle(intent.getExtras().getString("qbank_action_share_title"));
                builder.setContent(intent.getExtras().getString("qbank_action_share_content"));
                builder.setLogo(R.mipmap.ssx_ic_launcher);
                SelfShareHelper.share(context, builder);
                break;
            case 2:
                // The image share sets only a local image path and a logo, with no title, text or
                // URL.
                builder.setImagePath(intent.getExtras().getString("qbank_share_img"));
                builder.setLogo(R.mipmap.ssx_ic_launcher);
                SelfShareHelper.share(context, builder);
                break;
            case 16:
                // These values are read through getStringExtra from the same extras bundle as the
                // other cases.
                String img = intent.getStringExtra(QbankTag.QBankBroadcast.Companion.getQBANK_ACTION_SHARE_IMG());
                String wxPath = intent.getStringExtra(QbankTag.QBankBroadcast.Companion.getQBANK_ACTION_APPLET_PATH());
                String finallyText = "我在示例课堂" + FrameHelper.getSkuName(context) + "做题呢，你也来参加吧";
                // Final copies let the nested anonymous callbacks capture the image path and
                // applet path.
                final String shareImg = img;
                final String wxPathSkuId = wxPath;
                List<SharePlatformItem> customizePlatforms = new ArrayList<>();
                customizePlatforms.add(new SharePlatformItem("微信好友", SharePlatformIds.WECHAT, Wechat.NAME, null));
                customizePlatforms.add(new SharePlatformItem("朋友圈", SharePlatformIds.WECHAT_MOMENTS, WechatMoments.NAME, null));
                // The fixed icon URL is both the link and the image. The callback below replaces
                // them per platform once permission is granted.
                builder.setContent(finallyText).setContent(finallyText).setTitle(finallyText)
                        .setUrl("https://img.example/app/icon/app_icon.png").setImageUrl("https://img.example/app/icon/app_icon.png")
                        .setPlatforms(customizePlatforms).setLogo(R.drawable.v3_0_ic_share_launcher)
                        .setCallback(new ShareCustomizeCallback() {
                            @Override
                            public void onShare(final Platform platform, final Platform.ShareParams params) {
                                // Storage permissions are requested inside the share callback. The
                                // share parameters are changed only in success(), while fail()
                                // shows a toast and leaves them as built.
                                PermissionHelper.requestPermissions(context, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void success() {
                                        if (platform.getName().equalsIgnoreCase(Wechat.NAME)) {//分享好友
                                            // With an applet path the friend share becomes a
                                            // mini-program card, otherwise it falls back to a
                                            // plain image share of shareImg.
                                            if (StringUtils2.isNotEmpty(wxPathSkuId)) {
                                                // Only debug builds show the applet path in a toast.
                                                if (StringUtils2.isNotEmpty(AppEnvironment.getBuildType()) && AppEnvironment.getBuildType().equals("debug")) {
                                                    ToastHelper.showLong(wxPathSkuId);
                                                }
                                                params.setWxPath(wxPathSkuId);
                                                params.setWxUserName("gh_placeholder");
                                                params.setShareType(Platform.SHARE_WXMINIPROGRAM);
                                                // This build-type check reads AppConfig, while the
                                                // debug check above reads AppEnvironment. "release"
                                                // gives type 0 and anything else gives 2.
                                                if (AppConfig.getInstance().getBuildType().equals("release")) {
                                                    params.setWxMiniProgramType(0);
                                                } else {
                                                    params.setWxMiniProgramType(2);
                                                }
                                            } else {
                                                params.setShareType(Platform.SHARE_IMAGE);
                                                params.setImagePath(shareImg);
                                            }
                                        } else if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                            // Moments always gets a plain image share, whether or
                                            // not an applet path was sent.
                                            params.setShareType(Platform.SHARE_IMAGE);
                                            params.setImagePath(shareImg);
                                        }
                                    }

                                    @Override
                                    public void fail(List<String> failPermissions) {
                                        ToastHelper.showShort("权限获取失败");
                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        });
                SelfShareHelper.share(context, builder);
                break;
            case 15://题库首页
                QbankTransferHelper.getInstance().openHome();
                break;
            case 8://跳转到离线缓存列表
                // NEW_TASK is required because the receiver's context is not an Activity.
                context.startActivity(new Intent(context, OfflineCacheActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 4://调用登录页
                String crmTaskId = intent.getExtras().getString("qbank_login_scene");
                String crmPosition = intent.getExtras().getString("qbank_login_position");
                // The login scene extra is passed as the CRM task id and the position extra as the
                // CRM position.
                SsxLoginHelper.toLogin(context, AppUtils.getSkuId(context), crmTaskId, crmPosition);
                break;
            //题库引导页咨询
            case 3:
                String crmTaskId1 = intent.getExtras().getString("qbank_consult_scene");
                String crmPosition1 = intent.getExtras().getString("qbank_consult_position");
                // The position string picks the consult page. c_guide_login goes through
                // ExamNavigator, and positions outside the listed ones do nothing.
                if (crmPosition1.equals("c_guide_login")) {
                    ExamNavigator.openPage(context, ConsultPageConstants.QBANK_GUIDE_LOGIN, "c_tksyyxjxfzznjqr_tikuconsult", crmTaskId1);
                } else if (crmPosition1.equals("c_guide_vip")) {
                    BookPurchaseRouter.openConsult(context, crmTaskId1, crmPosition1, ConsultPageConstants.QBANK_GUIDE_VIP, "c_report");
                } else if (crmPosition1.equals("r_tiku") ||
                        crmPosition1.equals("r_ztmkzczt_tikuregister") ||
                        crmPosition1.equals("r_ztmkzcmn_tikuregister") ||
                        crmPosition1.equals("r_ztmkzczx_tikuregister") ||
                        crmPosition1.equals("r_ztmkzckd_tikuregister") ||
                        crmPosition1.equals("r_ztmkzczj_tikuregister")) {
                    // All six register positions open the same register consult page, passing
                    // "c_guide_login" as the position rather than the received one.
                    BookPurchaseRouter.openConsult(context, crmTaskId1, "c_guide_login", ConsultPageConstants.QBANK_REGISTER, "c_report");
                } else if (crmPosition1.equals("c_report") ||
                        crmPosition1.equals("c_tkbgzxzt_tikuconsult") ||
                        crmPosition1.equals("c_tkbgzxmn_tikuconsult") ||
                        crmPosition1.equals("c_tkbgzxkd_tikuconsult") ||
                        crmPosition1.equals("c_tkbgzxzx_tikuconsult") ||
                        crmPosition1.equals("c_tkbgzxzj_tikuconsult")) {
                    // Report positions keep their own position string but all open the report
                    // consult page.
                    BookPurchaseRouter.openConsult(context, crmTaskId1, crmPosition1, ConsultPageConstants.QBANK_REPORT, "c_report");
                }
                break;
        }

    }

}
