package duia.living.sdk.core.helper.common;

public class StringUtils {

    /** The text, or "" for null. */
    public static String subStrNull(String s) {
        return s == null ? "" : s;
    }
}
