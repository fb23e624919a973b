package duia.duiaapp.login.core.helper;

import android.provider.Settings;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 设备标识：服务端以此判断是否新设备登录
 */
public class DeviceHelper {

    /** 登录页的打点，由宿主 app 设置；未设置时不打点 */
    public static TrackCallback callback;

    public enum TrackEvent { ONEKEY_LOGIN_CLICK, COMMON_LOGIN_CLICK }

    public enum TrackAction { ONEKEYLOGIN_SHOW, CUSTOMLOGIN_SHOW, LOOK_LOOK }

    public interface TrackCallback {
        void onClickEvent(TrackEvent event);

        void onActionEvent(TrackAction action);
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContextHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
