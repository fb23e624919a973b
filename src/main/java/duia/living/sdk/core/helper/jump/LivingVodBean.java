package duia.living.sdk.core.helper.jump;

/**
 * A live class or its replay as the app hands it to the live SDK. action is a set of flags
 * (1 public class, 2 live class, 4 replay, 64 CC platform, 512 VIP user, ...).
 */
public class LivingVodBean {
    public int action;
    public String username;
    public String play_pass;
    public String liveId;
    public String groupId;
    public String vodPlayUrl;
    public String vodccRecordId;
    public String vodccLiveId;
    public int skuID;
    /** Whether the app's user is logged in (the app clears it at logout). */
    public boolean isLogin;

    public void setAction(int... actions) {
        for (int a : actions) action |= a;
    }

    public boolean containAction(int a) {
        return (action & a) == a;
    }
}
