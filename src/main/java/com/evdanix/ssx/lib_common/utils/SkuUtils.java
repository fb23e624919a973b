package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

/**
 * The sku the user chose, as the shop pages take it.
 */
public class SkuUtils {

    public static int getSkuId(Context context) {
        return AppUtils.getSkuId(context);
    }
}
