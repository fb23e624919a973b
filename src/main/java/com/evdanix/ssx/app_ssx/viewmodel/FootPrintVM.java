/*
 * A view model that flattens the server's per-day footprint groups into one commodity list held in
 * LiveData, and adds a commodity to the cart with a toast either way. getFootprints creates the
 * LiveData lazily and starts the first load. reload writes into that same object, so it needs
 * getFootprints to have run first.
 */
package com.evdanix.ssx.app_ssx.viewmodel;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.net.ResultFlatMapper;
import com.evdanix.ssx.lib_common.rx.RxTransformer;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.CommodityInnerVo;
import com.evdanix.ssx.lib_common.ssx.bean.FootprintBean;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's footprints: the commodities viewed, day by day (each carries its day), loaded when
 * first asked for and on reload; a failed load gives null. A book can be put into the cart.
 */
public class FootPrintVM extends BaseViewModel {

    private MutableLiveData<List<CommodityInnerVo>> footprints;

    public LiveData<List<CommodityInnerVo>> getFootprints() {
        if (footprints == null) {
            footprints = new MutableLiveData<>();
            reload();
        }
        return footprints;
    }

    /**
     * Loads the footprints into the list that getFootprints gives (again, on a retry).
     */
    public void reload() {
        KeTangApiClient.getInstance().getApi()
                .findUserTracks(SsxLoginHelper.getUserId(), AppConfig.getInstance().getAppType())
                .flatMap(new ResultFlatMapper<List<FootprintBean>>())
                .compose(new RxTransformer<List<FootprintBean>>())
                .subscribe(days -> footprints.setValue(flatten(days)), error -> footprints.setValue(null))
                .isDisposed();
    }

    /**
     * Copies each day's dayTime onto that day's items and appends them in server order, skipping
     * days whose commodities are null. For example, days d1 [a, b], d2 null and d3 [c] give [a, b,
     * c], with a and b stamped d1 and c stamped d3.
     */
    private static List<CommodityInnerVo> flatten(List<FootprintBean> days) {
        List<CommodityInnerVo> all = new ArrayList<>();
        for (FootprintBean day : days) {
            if (day.commodities == null) {
                continue;
            }
            for (CommodityInnerVo item : day.commodities) {
                // Sets the field on the item objects the response holds, not on copies.
                item.dayTime = day.dayTime;
                all.add(item);
            }
        }
        return all;
    }

    /**
     * The toasts use the context passed in, so it has to still be usable when the response
     * arrives.
     */
    public void addToCart(int comId, Context context) {
        KeTangApiClient.getInstance().getApi()
                .saveCartService(SsxLoginHelper.getUserId(), comId)
                .flatMap(new ResultFlatMapper<String>())
                .compose(new RxTransformer<String>())
                .subscribe(ok -> Toast.makeText(context, "已加入购物车", Toast.LENGTH_SHORT).show(),
                        error -> Toast.makeText(context, "加入购物车失败", Toast.LENGTH_SHORT).show())
                .isDisposed();
    }
}
