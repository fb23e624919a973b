/*
 * Stand-in for the maker's Gensee download engine (downtool, not served): its running downloads by
 * file name. The engine is not here, so nothing runs and the map stays empty.
 */
package com.evdanix.downtool.gensee;

import com.evdanix.downtool.duia.entity.DownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadInfoCache {
    private static final Map<String, DownloadInfo> infos = new ConcurrentHashMap<>();

    public static Map<String, DownloadInfo> getDownloadInfos() {
        return infos;
    }
}
