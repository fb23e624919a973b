package duia.living.sdk.core.utils;

/**
 * File helpers of the live SDK.
 */
public class ToolUtils {

    /** The folder a downloaded replay (a .ccr zip) is unpacked into: its path without the extension. */
    public static String getUnzipDir(String filePath) {
        int dot = filePath.lastIndexOf('.');
        return dot > filePath.lastIndexOf('/') ? filePath.substring(0, dot) : filePath;
    }
}
