package com.evdanix.ssx.app_ssx.viewmodel;

import com.evdanix.ssx.lib_common.rx.RxTransformer;

import com.evdanix.ssx.lib_common.net.ResultFlatMapper;

import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;

import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;

import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;

import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;

import com.evdanix.ssx.lib_common.ssx.bean.MockConfig;

import com.evdanix.ssx.app_ssx.api.KeTangApiClient;

import android.content.Context;

import com.evdanix.ssx.app_ssx.api2.CourseApi;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ssx.bean.TeachMaterialVo;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The home page's data: today's public classes of a sku and its teaching material.
 */
public class SSXHomeVM extends BaseViewModel {

    private final CourseApi courseApi = new CourseApi();

    public Observable<List<PubicClassBean>> getPublicClasses(int skuId) {
        return courseApi.getPubicClassList(skuId);
    }

    /**
     * A page of the sku's teaching material (the main screen asks for one item to know whether
     * the material tab shows).
     */
    public Observable<TeachMaterialVo> loadTeachMaterial(int skuId, int pageNumber, int pageSize) {
        return courseApi.getTeachMaterial(skuId, pageNumber, pageSize);
    }

    /**
     * Called when the main screen closes; the requests hold nothing beyond their subscribers.
     */
    public void release() {
    }

    /** The home page's video courses of the app and sku. */
    public Observable<List<VideoCourses>> getVideoCourses(int appType, int skuId) {
        return courseApi.getVideoCourseList(appType, skuId);
    }

    /** The skus whose special area the user opened. */
    public Observable<UserSpecialArea> getUserSpecialArea(Context context, long userId, int appType) {
        return courseApi.getUserSpecialArea(userId, appType);
    }

    /** The user's sign-in days. */
    public Observable<SignReturns> getSignInfo(int userId) {
        return courseApi.getSignReturns(userId);
    }

    public Observable<MockConfig> getMockConfig(int skuId) {
        return courseApi.getMockConfig(skuId);
    }

    public Observable<MockTipBean> getMockTips(int skuId) {
        return courseApi.getMockTip(skuId);
    }

    /** Whether the poster's activity still runs. */
    public Observable<Boolean> queryActivity(int activityId) {
        return KeTangApiClient.getInstance().getApi()
                .getActivityStatus(activityId)
                .flatMap(new ResultFlatMapper<Boolean>())
                .compose(new RxTransformer<Boolean>());
    }
}
