package duia.living.sdk.core.helper.jump;

/**
 * The state a live class shares between its screens and dialogs.
 */
public class LVDataTransfer {

    private static final LVDataTransfer INSTANCE = new LVDataTransfer();
    private final DataBean dataBean = new DataBean();
    private LivingVodBean lvData = new LivingVodBean();

    public static LVDataTransfer getInstance() {
        return INSTANCE;
    }

    /** The class being played, as the app handed it over. */
    public LivingVodBean getLvData() {
        return lvData;
    }

    public void setLvData(LivingVodBean lvData) {
        this.lvData = lvData;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    /** 1: the screen turns with the device (the dialog offers the lock), 2: it is locked. */
    public void updateScreenLockState(int screenLockState) {
        dataBean.screenLockState = screenLockState;
    }

    public static class DataBean {
        private int screenLockState = 1;

        public int getScreenLockState() {
            return screenLockState;
        }
    }
}
