package duia.duiaapp.login.core.helper;

import android.provider.Settings;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 设备标识：服务端以此判断是否新设备登录
 */
public class DeviceHelper {

    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContextHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
