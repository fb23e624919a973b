package com.evdanix.ssx.app_ssx.viewmodel;

import com.evdanix.ssx.app_ssx.api2.CourseApi;
import com.evdanix.ssx.lib_common.ssx.bean.TeachMaterialVo;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;

import io.reactivex.Observable;

/**
 * The material tab's data: the sku's teaching material page by page, and the book clicks.
 */
public class SSXTeachMaterialVM extends BaseViewModel {

    private final CourseApi courseApi = new CourseApi();

    public Observable<TeachMaterialVo> getTeachMaterials(int skuId, int pageNumber, int pageSize) {
        return courseApi.getTeachMaterial(skuId, pageNumber, pageSize);
    }

    /** Counts a view of the book (by its id). */
    public Observable<Object> recordBookView(int bookId) {
        return courseApi.getCommonObject(bookId);
    }
}
