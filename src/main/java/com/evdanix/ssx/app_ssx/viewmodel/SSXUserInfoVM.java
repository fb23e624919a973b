package com.evdanix.ssx.app_ssx.viewmodel;

import com.evdanix.ssx.app_ssx.api2.MiscApi;
import com.evdanix.ssx.lib_common.ssx.bean.FlashBean;
import com.evdanix.ssx.lib_common.ssx.bean.InvitationBean;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;

import duia.duiaapp.login.core.model.UserInfoEntity;

import io.reactivex.Observable;

/**
 * The user center's data: the signed-in user, the invitation code, the best book coupon and the
 * flash-sale banner of a sku.
 */
public class SSXUserInfoVM extends BaseViewModel {

    private final MiscApi miscApi = new MiscApi();

    public Observable<UserInfoEntity> getUserInfo() {
        return miscApi.getUserInfo();
    }

    public Observable<InvitationBean> getInvitation(int skuId) {
        return miscApi.getInvitation(skuId);
    }

    public Observable<MaxBookCouponBean> getMaxBookCoupon(int userId, int skuId, int type) {
        return miscApi.getMaxBookCoupon(userId, skuId, type);
    }

    public Observable<FlashBean> getFlashSale(int skuId) {
        return miscApi.getFlash(skuId);
    }
}
