package duia.living.sdk.core.helper.common;

import android.content.res.Configuration;
import android.content.res.Resources;

public class LivingUtils {

    /** Whether the device is held upright now. */
    public static boolean isPortrait() {
        return Resources.getSystem().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
