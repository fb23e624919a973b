package duia.living.sdk.core.helper.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class LivingUtils {

    /** Whether the device is held upright now. */
    public static boolean isPortrait() {
        return Resources.getSystem().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * How a viewer logs in to CC: "1" with the class's play password, "2" with the user's viewer
     * token. Kept in the living settings, "1" until set.
     */
    public static String getCCLoginType(Context context) {
        return context.getSharedPreferences("living_sdk", Context.MODE_PRIVATE).getString("cc_login_type", "1");
    }
}
