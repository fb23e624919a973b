package duia.living.sdk.core.helper.jump;

import com.evdanix.module_frame.living.LivingShareListener;
import com.evdanix.module_frame.living.LivingTJListener;

/**
 * The state a live class shares between its screens and dialogs.
 */
public class LVDataTransfer {

    private static final LVDataTransfer INSTANCE = new LVDataTransfer();
    private final DataBean dataBean = new DataBean();
    private LivingVodBean lvData = new LivingVodBean();
    private LivingTJListener livingTJListener;
    private LivingShareListener livingShareListener;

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

    public void setLivingTJListener(LivingTJListener livingTJListener) {
        this.livingTJListener = livingTJListener;
    }

    public void setLivingShareListener(LivingShareListener livingShareListener) {
        this.livingShareListener = livingShareListener;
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
        /** The room's functions from its config, comma-separated ("share", "night", ...). */
        private String function;
        /** Seconds into the class before the share guide shows, and how long sharing lasts. */
        private int shareTime;
        private int shareContinueTime;
        /** Seconds into the class before the night/light guide shows. */
        private int nightTime;
        /** The room shows its day skin (the guide offers night), else its night skin. */
        private boolean skinStatus = true;

        public String getFunction() {
            return function;
        }

        public int getShareTime() {
            return shareTime;
        }

        public int getShareContinueTime() {
            return shareContinueTime;
        }

        public int getNightTime() {
            return nightTime;
        }

        public boolean isSkinStatus() {
            return skinStatus;
        }

        public void setSkinStatus(boolean skinStatus) {
            this.skinStatus = skinStatus;
        }

        public int getScreenLockState() {
            return screenLockState;
        }
    }
}
