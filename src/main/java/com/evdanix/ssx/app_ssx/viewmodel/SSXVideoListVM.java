package com.evdanix.ssx.app_ssx.viewmodel;

import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.net.ResultFlatMapper;
import com.evdanix.ssx.lib_common.rx.RxTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The video tab's courses: those of the chosen subject (the sku, or the main page's entry for an
 * app of type 8), answered on the main thread.
 */
public class SSXVideoListVM extends BaseViewModel {

    public Observable<List<VideoCourses>> loadVideoCourses(int skuType, int id) {
        return KeTangApiClient.getInstance().getApi()
                .findCourseList(skuType, id)
                .flatMap(new ResultFlatMapper<List<VideoCourses>>())
                .compose(new RxTransformer<List<VideoCourses>>());
    }
}
