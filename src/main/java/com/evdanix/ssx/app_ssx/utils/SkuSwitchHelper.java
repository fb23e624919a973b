package com.evdanix.ssx.app_ssx.utils;

import android.app.Application;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.xntongji.XnTongjiUtils;

/**
 * After the user switched the exam subject (sku), hands the new sku to the modules that keep
 * their own copy (forum and base modules, statistics).
 */
public class SkuSwitchHelper {

    private static final SkuSwitchHelper INSTANCE = new SkuSwitchHelper();

    public static SkuSwitchHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        int skuId = AppUtils.getSkuId(application);
        SkuHelper.INSTANCE.setSKU_ID_CURRENT(skuId);
        XnTongjiUtils.setSku(application, skuId);
    }
}
