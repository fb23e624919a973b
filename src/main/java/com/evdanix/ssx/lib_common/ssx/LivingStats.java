package com.evdanix.ssx.lib_common.ssx;

import android.content.Context;

import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.xntongji.XnTongjiCall;
import com.evdanix.xntongji.XnTongjiUtils;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The live room's statistics: a consultation from the room is reported to the statistics module
 * with its scene and position, as SsxLoginHelper.toConsult reports one.
 */
public class LivingStats {

    public static void track(Context context, String scene, String position) {
        String userId = SsxLoginHelper.isLogin() ? String.valueOf(SsxLoginHelper.getUserId()) : "-1";
        UserInfoEntity user = SsxLoginHelper.getUserInfo();
        XnTongjiCall.consultation(context, AppUtils.getSkuId(context), scene, position, "consult",
                XnTongjiUtils.getSerialNumber(context), userId, user == null ? "" : user.mobile, "-1", 3);
    }
}
