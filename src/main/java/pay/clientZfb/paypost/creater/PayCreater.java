package pay.clientZfb.paypost.creater;

import com.evdanix.frame.AppEnvironment;

/**
 * The pay module's settings for this app; appType says which of the maker's apps pays.
 */
public class PayCreater {

    private static final PayCreater INSTANCE = new PayCreater();

    public int appType = AppEnvironment.getAppType();

    public static PayCreater getInstance() {
        return INSTANCE;
    }
}
