/*
 * Process-wide singleton holding one Bundle of login entry parameters; getBundle, getCache and
 * getLoginBundle return the same object, so changes by one page are seen by all.
 */
package duia.duiaapp.login.core.helper;

import android.os.Bundle;

/**
 * 进入登录时带的场景参数（scheme），登录流程各页共用
 */
public class LoginCacheHelper {

    private static final LoginCacheHelper INSTANCE = new LoginCacheHelper();
    /**
     * Starts as an empty Bundle so readers do not get null before setBundle.
     */
    private Bundle bundle = new Bundle();

    public static LoginCacheHelper getInstance() {
        return INSTANCE;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** 进入登录的场景参数（sid、commodityid、from_location ...） */
    public Bundle getCache() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        // Replaces the reference; passing null makes every getter return null.
        this.bundle = bundle;
    }

    /** The scene parameters the current login was entered with. */
    public Bundle getLoginBundle() {
        return bundle;
    }
}
