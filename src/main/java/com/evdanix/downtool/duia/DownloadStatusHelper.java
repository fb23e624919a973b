package com.evdanix.downtool.duia;

/**
 * The download module's names for a download: the file and key it is kept under and the words for
 * its state.
 */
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

    /** The words for a video download's state (100 waiting, 200 downloading, 300 paused, 400 done, 500 failed). */
    public static String getStatusMsg(int status) {
        switch (status) {
            case 100:
                return "等待中";
            case 200:
                return "缓存中";
            case 300:
                return "已暂停";
            case 400:
                return "已完成";
            case 500:
                return "缓存失败";
            default:
                return "";
        }
    }

    /** The same words for a file (handout) download, whose states use the same numbers. */
    public static String getStatusRetrofitMsg(int status) {
        return getStatusMsg(status);
    }

    /** The words for a courseware file's state as its record keeps it: 5 finished, any other under way. */
    public static String getStatusText(int status) {
        return status == 5 ? "已完成" : "下载中";
    }
}
