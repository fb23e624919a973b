package pay.freelogin;

/**
 * The address of a free-login web page of the given type (see WapJumpUtils.getWapUrl).
 */
public class NewWapLoginUrlUtil {

    public static String getWapUrl(String type, WapLoginFree param) {
        return WapJumpUtils.getWapUrl(type, param);
    }
}
