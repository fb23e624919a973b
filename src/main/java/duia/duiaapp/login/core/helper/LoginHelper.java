package duia.duiaapp.login.core.helper;

/**
 * Starts the login module with the host app's settings (DeviceHelper's builder).
 */
public class LoginHelper {

    private static final LoginHelper INSTANCE = new LoginHelper();

    private DeviceHelper config;

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public void init(DeviceHelper config) {
        this.config = config;
    }
}
