/*
 * Adds four more Observable-returning calls, each ending in the shared RxTransformer error
 * handling. getUserInfo emits the locally stored login entity and makes no request. getInvitation
 * picks a host address by the configured environment string before calling the course service. The
 * coupon and splash-image calls pass through ResultFlatMapper in the same way as CourseApi.
 */
package com.evdanix.ssx.app_ssx.api2;

import com.evdanix.ssx.app_ssx.api.BookApiClient;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.net.ResultFlatMapper;
import com.evdanix.ssx.lib_common.rx.RxTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.FlashBean;
import com.evdanix.ssx.lib_common.ssx.bean.InvitationBean;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import io.reactivex.Observable;

/**
 * 课堂模块相关接口，
 */

public class MiscApi {

    /**
     * 获取用户信息
     */
    public Observable<UserInfoEntity> getUserInfo() {
        // Observable.just reads the user info when this method is called, not on subscription, and
        // in RxJava 2 it throws NullPointerException at once if the helper returns null.
        return Observable.just(LoginUserInfoHelper.getInstance().getUserInfo())
                .compose(new RxTransformer<UserInfoEntity>());//处理异常
    }

    /**
     * 获取邀请码
     */
    public Observable<InvitationBean> getInvitation(int skuId) {
        // The environment string decides which invitation host is used; "test" and "rdtest" each
        // select their own address.
        String zhuanQuan = AppConfig.getInstance().getEnvironment();
        // Production is the default; any other environment value, including null since
        // "test".equals(null) is false, keeps this address.
        String apiTool = "https://invite.app.example/api/user/g-u-v-n";//正式
        if ("test".equals(zhuanQuan)) {
            apiTool = "https://invite.test.app.example/api/user/g-u-v-n";
        } else if ("rdtest".equals(zhuanQuan)) {
            apiTool = "https://invite.rd.app.example/api/user/g-u-v-n";
        }
        // The whole chosen address goes to fetchInvitation as its first argument, together with
        // the sku id.
        return KeTangApiClient.getInstance().getApi()
                .fetchInvitation(apiTool, skuId)
                .flatMap(new ResultFlatMapper<InvitationBean>())
                .compose(new RxTransformer<InvitationBean>());//处理异常
    }

    /**
     * 查询用户目前可以赠与的最高面值的图书抵用券
     */
    public Observable<MaxBookCouponBean> getMaxBookCoupon(int userId, int skuId, int type) {
        return KeTangApiClient.getInstance().getApi()
                .getMaxDiscount(userId, skuId, type)
                .flatMap(new ResultFlatMapper<MaxBookCouponBean>())
                .compose(new RxTransformer<MaxBookCouponBean>());//处理异常
    }

    /**
     * 从图书接口那拿闪屏图
     */
    public Observable<FlashBean> getFlash(int skuId) {
        return BookApiClient.getInstance().getApi()
                .getExposureBook(skuId)
                .flatMap(new ResultFlatMapper<FlashBean>())
                .compose(new RxTransformer<FlashBean>());//处理异常
    }

}
