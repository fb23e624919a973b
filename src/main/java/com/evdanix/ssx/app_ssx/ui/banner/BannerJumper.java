/*
 * Routes a tapped advertising item to the screen it points at. jumpByType first fires a
 * notice-text request for the item's id, then branches on the item's numeric type. Web pages go
 * through the shared web-message activity via ARouter, while goods, books, textbooks, live
 * classes, exams and WeChat mini programs go to their own helper classes. jumpWebByMList and
 * openWebMessage build the URLs those web branches need. Some branches also check the item's
 * position or the login state, and a type that matches no branch opens nothing.
 */
package com.evdanix.ssx.app_ssx.ui.banner;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.frame.FrameHelper;
import com.evdanix.posters.banner.listener.OnBannerListener;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.puwmanager.PopupConfig.PopupPosition;
import com.evdanix.ssx.app_ssx.BookPurchaseRouter;
import com.evdanix.ssx.app_ssx.api2.CourseApi;
import com.evdanix.ssx.app_ssx.ui.dialog.NewRegisterBenefitsDialog;
import com.evdanix.ssx.app_ssx.utils.ExamNavigator;
import com.evdanix.ssx.app_ssx.utils.LiveClassUtils;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.rx.ObserverAdapter;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.wxapi.WxMiniProgramUtils;
import com.evdanix.tool_core.helper.UrlConfig;

import io.reactivex.functions.Consumer;

import pay.freelogin.WapJumpUtils;

/**
 * description appBanner跳转工具类
 */
public class BannerJumper implements OnBannerListener {

    /**
     * advertisingVo must be non-null, since its type is read first; for most types typeContent is
     * the target, and its meaning changes with the type.
     */
    public static void jumpByType(final Context context, final AdvertisingVo advertisingVo) {

        int type = advertisingVo.getType();
        CourseApi courseApi = new CourseApi();
        // The request runs for every type, before and apart from the dispatch below, so its result
        // does not change which branch is taken.
        courseApi.getNoticeText(advertisingVo.getId())
                .subscribe(new ObserverAdapter<>(new Consumer<String>() {

                    @Override
                    public void accept(String s) throws Exception {
                        handleResult(s);
                    }

                    public void handleResult(String data) throws Exception {
                    }
                }));

        // Type 1 ignores typeContent and builds the page URL from the item's id and the current
        // environment.
        if (type == 1) {
            jumpWebByMList(advertisingVo);
        }else if (2 == type) {
            WapJumpUtils.jumpToGoodsDetail(context, advertisingVo.getTypeContent(), "other");

        } else if (3 == type) {
            SsxLoginHelper.toBookShop(context, advertisingVo.getTypeContent());

        } else if (5 == type) {
            //教材商城详情
            BookPurchaseRouter.openBookPurchase(context, advertisingVo.getTypeContent());
        } else if (6 == type) {
            // Opens typeContent directly as the page URL; the consult button is hidden whenever
            // that URL contains "qq".
            ARouter.getInstance().build("/ssx/web/WebMessageShowActivity")
                    .withString("title", advertisingVo.getTitle())
                    .withString("htmlUrl", advertisingVo.getTypeContent())
                    .withInt("htmlID", advertisingVo.getId())
                    .withInt("", advertisingVo.getSku())
                    .withString("", advertisingVo.getImage())
                    .withString("msgType", "")
                    .withBoolean("showConsult", !advertisingVo.getTypeContent().contains("qq"))
                    .navigation();
        } else if (7 == type) {
            // Mini programs open only for signed-in users or for items at position 3 or 15;
            // everyone else goes to registration or login instead.
            if (SsxLoginHelper.isLogin() || advertisingVo.getPosition() == 3 || advertisingVo.getPosition() == 15) {
                String typeContent = advertisingVo.getTypeContent();
                // Classify pages are launched with an empty origin id instead of the item's
                // original id; all other paths use getOriginalId.
                if (typeContent.contains("pages/index/classify?type=")) {
                    WxMiniProgramUtils.launchMiniProgram(context, "", typeContent);
                } else {
                    WxMiniProgramUtils.launchMiniProgram(context, advertisingVo.getOriginalId(), typeContent);
                }
            } else {
                // The AppCompatActivity check comes first because the benefits dialog needs a
                // support FragmentManager; an Application context can only start the login screen,
                // and any other context does nothing.
                if (context instanceof AppCompatActivity) {
                    NewRegisterBenefitsDialog benefitsDialog = new NewRegisterBenefitsDialog();
                    PopupManager.getInstance().show(((AppCompatActivity) context).getSupportFragmentManager(), benefitsDialog,
                            benefitsDialog.getClass().getSimpleName(), 1000, PopupPosition.ANY_WHERE);
                } else if (context instanceof Application) {
                    SsxLoginHelper.toLogin(context, (int) FrameHelper.getFrameId(context), "", "other");
                }
            }
        } else if (9 == type) {
            /**
             * 自营书页面
             */
            String bookUrl = advertisingVo.getTypeContent();
            // The second check also skips whitespace-only URLs: for "  " isEmpty is false, but
            // trim gives "", so no detail page opens.
            if (!TextUtils.isEmpty(bookUrl) && !TextUtils.isEmpty(bookUrl.trim())) {
                WapJumpUtils.jumpToBookDetail(context, bookUrl, "other");
            }
        } else if (13 == type) {
            //直播或者直播课程
            long liveId = Long.parseLong(advertisingVo.getTypeContent());
            // typeContent must hold the numeric live id here, e.g. "12345" becomes 12345L.
            LiveClassUtils.navigateLiveClass(context, liveId);
        } else if (14 == type) {
            //消息处跳转
            openWebMessage("" + advertisingVo.getId(), advertisingVo.getContentParam(),
                    advertisingVo.getOriginalId(), 14, advertisingVo.getTitle());
        } else if (20 == type) {
            //考试id
            String typeContent = advertisingVo.getTypeContent();
            // A non-numeric paper id such as "abc" is caught and only logged, so no exam opens.
            try {
                int paperId = Integer.parseInt(typeContent);
                // Each position passes its own source arguments to openExam; positions other than
                // 1, 15 and 3 open nothing.
                if (advertisingVo.getPosition() == 1) {
                    ExamNavigator.openExam(context, paperId, "", "home_page");
                } else if (advertisingVo.getPosition() == 15) {
                    ExamNavigator.openExam(context, paperId, "c_report", "");
                } else if (advertisingVo.getPosition() == 3) {
                    ExamNavigator.openExam(context, paperId, "", "my_index");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnBannerClick(Object obj, int position) {
    }

    /**
     * 消息跳转
     */
    public static void openWebMessage(String id, String params, String wxOrgnId, int type, String title) {
        // Example: id "42" with type 14 gives the banner base URL followed by "42&type=14", so the
        // base must already end where the id belongs.
        String url = UrlConfig.getMlistBannerUrl() + "" + id + "&type=" + type + "";
        // The consult button is forced off, and the mini-program path and origin id travel with
        // the page URL.
        ARouter.getInstance().build("/ssx/web/WebMessageShowActivity")
                .withString("htmlUrl", url)
                .withString("urlType", "72")
                .withString("wxPath", params)
                .withBoolean("showConsult", false)//关闭咨询按钮
                .withString("wxOriginId", wxOrgnId)
                .withString("title", title)
                .navigation();
    }

    private static void jumpWebByMList(AdvertisingVo advertisingVo) {
        int id = advertisingVo.getId();
        // Only "release" and "rdtest" pick their own hosts; any other environment value, null
        // included, falls back to the test host.
        String environment = AppConfig.getInstance().getEnvironment();
        String htmlUrl = "";
        if ("release".equals(environment)) {
            // Example: id 42 in release ends the URL with "?id=42".
            htmlUrl = "https://banner.example//appBanner/view/?id=" + id;
        } else if ("rdtest".equals(environment)) {
            htmlUrl = "http://banner-rd.example//appBanner/view/?id=" + id;
        } else {
            htmlUrl = "http://banner-test.example//appBanner/view/?id=" + id;
        }
        // Same destination and extras as type 6, but the consult button is always shown.
        ARouter.getInstance()
                .build("/ssx/web/WebMessageShowActivity")
                .withString("title", advertisingVo.getTitle())
                .withString("htmlUrl", htmlUrl)
                .withInt("htmlID", advertisingVo.getId())
                .withInt("", advertisingVo.getSku())
                .withString("", advertisingVo.getImage())
                .withBoolean("showConsult", true)
                .withString("msgType", "")
                .navigation();
    }

}
