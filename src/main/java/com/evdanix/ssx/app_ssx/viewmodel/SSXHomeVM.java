package com.evdanix.ssx.app_ssx.viewmodel;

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
}
