package duia.living.sdk.core.helper.common;

import android.content.Intent;
import android.os.Bundle;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;

/**
 * A login that a live room asked for (its scheme carries "from_living") hands the signed-in user
 * to the class being played: logged in, the user's name, and the VIP flag (action 512).
 */
public class LivingLoginHelper {

    public static void livingToLoginSuccess(Intent intent, boolean vip, int userId, String userName, String picUrl) {
        Bundle scheme = intent.getBundleExtra("scheme");
        if (scheme == null || !"from_living".equals(scheme.getString("from_living"))) {
            return;
        }
        LivingVodBean lvData = LVDataTransfer.getInstance().getLvData();
        lvData.isLogin = true;
        lvData.username = userName;
        if (vip) {
            lvData.setAction(512);
        }
    }
}
