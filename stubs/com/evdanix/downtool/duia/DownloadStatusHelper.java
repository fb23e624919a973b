/*
 * Stand-in for the maker's download SDK (downtool, not served): names that a download is kept under.
 */
package com.evdanix.downtool.duia;

public class DownloadStatusHelper {

    /** A name for the file of a download address: its hash, so equal addresses share one file. */
    public static String getNameFromUrl(String url) {
        return String.valueOf(url.hashCode());
    }

    /** The key of a download address: its last path part without the extension. */
    public static String getKeyFromUrl(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
