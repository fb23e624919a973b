package com.evdanix.puwmanager.newuserwelfare;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.onlineconfig.core.OnlineConfig;

/**
 * The new user's welfare offer of a subject: its picture and link are online parameters
 * ("new_user_welfare_img_<type>", "new_user_welfare_link_<type>"); the callback hears of an offer
 * only when both are set.
 */
public class NewUserWelfareHelper {

    public interface Callback {
        void onWelfareLoaded(String imgHref, String linkHref);
    }

    public void requestWelfare(Context context, int type, Callback callback) {
        String img = OnlineConfig.getInstance().getConfig(context, "new_user_welfare_img_" + type);
        String link = OnlineConfig.getInstance().getConfig(context, "new_user_welfare_link_" + type);
        if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(link)) {
            callback.onWelfareLoaded(img, link);
        }
    }
}
