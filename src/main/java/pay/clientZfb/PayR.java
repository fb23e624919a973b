package pay.clientZfb;

import com.evdanix.ssx.app_ssx.R;

/**
 * The pay module's resources in the app that holds it.
 */
public final class PayR {

    public static final class layout {
        public static final int pay_resultwx = R.layout.pay_resultwx;
    }
}
