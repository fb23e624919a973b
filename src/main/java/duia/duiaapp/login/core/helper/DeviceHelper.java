/*
 * Singleton builder through which the host app passes its login settings; every setter stores its
 * value and returns the same instance, so calls chain. Some setters also write static state
 * elsewhere: setAppType into the params RequestParamsHelper, setEnv into EnvConfig, setOneKeyLogin
 * into LoginConfig, and setTrackCallback into the static callback field. getDeviceId stands apart
 * and reads the Android ID.
 */
package duia.duiaapp.login.core.helper;

import android.app.Application;
import android.provider.Settings;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 设备标识：服务端以此判断是否新设备登录
 */
public class DeviceHelper {

    /** 登录页的打点，由宿主 app 设置；未设置时不打点 */
    public static TrackCallback callback;

    /**
     * Click events reported through TrackCallback.onClickEvent.
     */
    public enum TrackEvent { ONEKEY_LOGIN_CLICK, COMMON_LOGIN_CLICK }

    /**
     * Screen and action events reported through TrackCallback.onActionEvent.
     */
    public enum TrackAction { ONEKEYLOGIN_SHOW, CUSTOMLOGIN_SHOW, LOOK_LOOK }

    /**
     * Implemented by the host app; login pages call it only when callback is not null.
     */
    public interface TrackCallback {
        void onClickEvent(TrackEvent event);

        void onActionEvent(TrackAction action);
    }

    private static final DeviceHelper INSTANCE = new DeviceHelper();

    private int appType;
    private String loginKey;
    private Application application;
    private String mainActivity;
    private int loginMode;
    private boolean oneKeyLogin;
    private String oneKeyLoginAppId;
    private String oneKeyLoginAppKey;
    private boolean lookLookEnabled;
    private boolean agreementEnabled;

    /** The host app's settings for the login module, set by the builder calls below. */
    public static DeviceHelper getInstance() {
        return INSTANCE;
    }

    public DeviceHelper setAppType(int appType) {
        this.appType = appType;
        // Also stored statically in the params RequestParamsHelper, where it can be read without
        // this instance.
        duia.duiaapp.login.core.params.RequestParamsHelper.appType = appType;
        return this;
    }

    public DeviceHelper setEnv(String env) {
        // Only writes EnvConfig.env; nothing is kept on this instance.
        EnvConfig.env = env;
        return this;
    }

    public DeviceHelper setLoginKey(String loginKey) {
        this.loginKey = loginKey;
        return this;
    }

    public DeviceHelper setApplication(Application application) {
        this.application = application;
        return this;
    }

    /** The activity the login module returns to after a login ("look around" included). */
    public DeviceHelper setMainActivity(String mainActivity) {
        this.mainActivity = mainActivity;
        return this;
    }

    public DeviceHelper setLoginMode(int loginMode) {
        this.loginMode = loginMode;
        return this;
    }

    public DeviceHelper setOneKeyLogin(boolean oneKeyLogin, String appId, String appKey) {
        this.oneKeyLogin = oneKeyLogin;
        // The flag is copied to LoginConfig.oneKeyLoginEnabled, while the app id and key stay on
        // this instance only.
        duia.duiaapp.login.core.config.LoginConfig.oneKeyLoginEnabled = oneKeyLogin;
        this.oneKeyLoginAppId = appId;
        this.oneKeyLoginAppKey = appKey;
        return this;
    }

    public DeviceHelper setLookLookEnabled(boolean lookLookEnabled) {
        this.lookLookEnabled = lookLookEnabled;
        return this;
    }

    public DeviceHelper setAgreementEnabled(boolean agreementEnabled) {
        this.agreementEnabled = agreementEnabled;
        return this;
    }

    /** The login pages' tracking goes to the host app's callback. */
    public DeviceHelper setTrackCallback(TrackCallback trackCallback) {
        // Writes the static field, so the last callback set is the one used across the whole
        // process.
        callback = trackCallback;
        return this;
    }

    public static String getDeviceId() {
        // Reads the ANDROID_ID secure setting through the application context.
        String id = Settings.Secure.getString(AppContextHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to an empty string so callers never receive null.
        return id == null ? "" : id;
    }
}
