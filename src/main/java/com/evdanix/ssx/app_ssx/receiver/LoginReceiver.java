/*
 * Handles login-related broadcasts. Every delivery first syncs video watch history both ways. A
 * fast-login intent then opens the main screen, records analytics and returns early. An
 * outside-logout action logs out and returns. A package-scoped login-success action refreshes user
 * info and posts login events, then falls through. Next, extras in the "scheme" bundle choose a
 * follow-up jump to a goods, book-detail or book-shop page, and a logged-in user is also reported
 * to the live-class module. Push tags are refreshed at the end of the fast-login path and the
 * general path, but not after logout.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent;
import com.evdanix.frame.AccountManager;
import com.evdanix.guide.event.GuideShowLoginEvent;
import com.evdanix.guide.event.LoginTypeEvent;
import com.evdanix.library.duia_utils.DeviceUtils;
import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.ssx.app_ssx.utils.FocusOnLearningPlannerUtils;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.event.LoginStateEvent;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.ssx.lib_common.utils.SpStore;
import com.evdanix.three_in_one.utils.CareWxMiniUtils;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginCacheHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.core.helper.common.LivingLoginHelper;

import org.greenrobot.eventbus.EventBus;

import pay.freelogin.WapJumpUtils;

/**
 * 登录相关广播
 */
public class LoginReceiver extends BroadcastReceiver {

    /**
     * Filled from the scheme bundle's task, commodityid, taskdata and chooseway strings. When a
     * delivery carries no scheme bundle, they keep whatever values they already hold.
     */
    private String task;
    private String commodityId;
    private String chooseWay;
    private String taskData;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Runs before any action check, so every broadcast triggers the download (with a null
        // callback) and the upload, logout included.
        VideoTransferHelper.getInstance().downloadVideoHistory(null);
        VideoTransferHelper.getInstance().uploadVideoHistory();
        // Fast login is recognised only when the scheme bundle's "sjjFastLogin" string equals its
        // own key. The null checks come first so the equals call below has a value. Any other
        // value falls through to the action checks.
        if (intent.getBundleExtra("scheme") !=null && intent.getBundleExtra("scheme").getString("sjjFastLogin")!=null){//快速登录
            if(intent.getBundleExtra("scheme").getString("sjjFastLogin").equals("sjjFastLogin")){
                ARouter.getInstance().build("/ssx/main/SSXMainNewActivity").navigation();
                //禁止弹窗的显示
                EventBus.getDefault().post(new GuideShowLoginEvent(GuideShowLoginEvent.GuideShowLoginType.FORBID_SHOW));
                // Uses the application context from AppConfig rather than the receiver's context.
                SsxLoginHelper.onLoginSuccess(AppConfig.getInstance().getAppContext());
                EventBus.getDefault().post(new LoginTypeEvent(1));
                //一键登录还是验证码登录的登录成功埋点
                if(SpStore.getBoolean(context,"is_one_key_login",false)){
                    MobclickAgent.onEvent(context, "Pop_up8_button");
                }else{
                    MobclickAgent.onEvent(context, "Pop_up9_button");
                }
                CareWxMiniUtils.jumpCareWxMini(context,1);
                // The login-flow flag is set through the class, so it is shared beyond this
                // receiver. It is set, and the delayed planner check started, only when this
                // popup-count check passes.
                if (SsxLoginHelper.isPopupTaskThreeTimes(context)) {
                    //设置登录流程标志位
                    SsxLoginHelper.loginFlowFlag = true;
                    FocusOnLearningPlannerUtils.INSTANCE.startDelayCheckLP(context);
                }
                AppInitializer.getInstance().refreshPushTags();
                // Returning here skips the logout and login-success checks and all scheme-driven
                // navigation below.
                return;
            }
        }
        //外部退出登录
        if (!TextUtils.isEmpty(action) && "duia.login.outside.logout.success".equals(action)) {
            SsxLoginHelper.logout(context);
            return;
        } else if (!TextUtils.isEmpty(action) && (context.getPackageName() + ".loginSuccess").equals(action)) {
            LoginUserInfoHelper.refreshUserInfo(null);
            SsxLoginHelper.onLoginSuccess(AppConfig.getInstance().getAppContext());
            EventBus.getDefault().post(new LoginStateEvent(1));
            EventBus.getDefault().post(new LoginSuccessEvent());
        }
        // Any exception in the scheme handling is caught and printed, so the push-tag refresh at
        // the end still runs.
        try {
            if (intent.getBundleExtra("scheme") != null) {
                task = intent.getBundleExtra("scheme").getString("task");
                commodityId = intent.getBundleExtra("scheme").getString("commodityid");
                taskData = intent.getBundleExtra("scheme").getString("taskdata");
                chooseWay = intent.getBundleExtra("scheme").getString("chooseway");
            }
            if (!TextUtils.isEmpty(commodityId)) {//判断是否通过商品详情页面跳转的登录
                // Clears the stored "commodityid" preference before jumping, so a saved commodity
                // is used only once.
                SpStore.putString(context, "commodityid", "");
                // Missing booleans read as false, so a bundle with only a commodity id goes to the
                // goods-detail branch.
                boolean isBookPay = intent.getBundleExtra("scheme").getBoolean("isBookPay");
                boolean isBookShop = intent.getBundleExtra("scheme").getBoolean("isBookShop");
                boolean isBookDetail = intent.getBundleExtra("scheme").getBoolean("isBoookDetail");
                if (isBookPay || isBookDetail) {//判断是否从购书页面跳转到付费选择页 跳转过来
                    String uuId ="";
                    // If the device id lookup throws, uuId stays an empty string and the
                    // book-detail jump still happens.
                    try{
                        uuId =DeviceUtils.getUuid(context);
                    }catch (Exception e){

                    }
                    WapJumpUtils.jumpToBookDetail(context, SsxLoginHelper.getSkuId(), SsxLoginHelper.getUserId(), PrivacyCheckHelper.getSiteId(), uuId, commodityId);
                } else {//跳转到商品详情页
                    // The id passed here is read from LoginCacheHelper's login bundle, not from
                    // the scheme's commodityId.
                    WapJumpUtils.jumpToGoodsDetail(context, LoginCacheHelper.getInstance().getLoginBundle().getString("commodityid"), "goods_list");
                }
            }
            if (intent.getBundleExtra("scheme") != null && intent.getBundleExtra("scheme").getBoolean("wapLogin")) {//从wap登录进入选课中心
                Log.d("登录成功",intent.getBundleExtra("scheme").toString());
                String flashSaleId = intent.getBundleExtra("scheme").getString("flashSaleId");

               // A null or empty flashSaleId becomes "0". For example, an absent id gives "0" and
               // "123" stays "123".
               final String saleId = flashSaleId == null ||TextUtils.isEmpty(flashSaleId)? "0":flashSaleId;
                final int  tabType = intent.getBundleExtra("scheme").getInt("tabType");
               final String skuId = intent.getBundleExtra("scheme").getString("skuId");
               final String urlType = intent.getBundleExtra("scheme").getString("urlType");
               // bookShop defaults to -1 when absent, while tabType defaults to 0 through getInt.
               final int  bookShop = intent.getBundleExtra("scheme").getInt("bookShop",-1);
                String userId =  AccountManager.getUserIdString();
                // With no cached user id, user info is refreshed first and the jump happens only
                // in onSuccess. A failed refresh leaves the user where they are.
                if(userId ==null ||TextUtils.isEmpty(userId)){
                    LoginUserInfoHelper.refreshUserInfo(new LoginUserInfoHelper.Callback() {
                        @Override
                        public void onSuccess() {
                            WapJumpUtils.jumpToBookShop(context,skuId,"other",urlType,saleId,tabType,bookShop);

                        }

                        @Override
                        public void onFail(int code) {

                        }
                    });
                }else{
                    WapJumpUtils.jumpToBookShop(context,skuId,"other",urlType,saleId,tabType,bookShop);
                }
            }
            if (LoginUserInfoHelper.getInstance().isLogin()) {
                // The live module is told of the login through the reflection bridge and
                // LivingLoginHelper. The VIP flag comes from getVipState here and from isSkuVip in
                // the next call. Afterwards onLoginSuccess runs again with the receiver's context.
                APPReflect.livingLoginReceiver(intent,LoginUserInfoHelper.getInstance().getVipState(),LoginUserInfoHelper.getInstance().getUserInfo().getId(),LoginUserInfoHelper.getInstance().getUserInfo().getUsername(),LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl());
                LivingLoginHelper.livingToLoginSuccess(intent,SsxLoginHelper.isSkuVip(context), LoginUserInfoHelper.getInstance().getUserInfo().getId(), LoginUserInfoHelper.getInstance().getUserInfo().getUsername(), LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl());
                SsxLoginHelper.onLoginSuccess(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after every branch except fast login and logout, including after a caught
        // exception.
        AppInitializer.getInstance().refreshPushTags();
    }


}
