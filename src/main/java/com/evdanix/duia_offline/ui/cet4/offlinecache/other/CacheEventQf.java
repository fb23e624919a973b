package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * 缓存页事件的来源
 */
public class CacheEventQf {
    /** 正在下载的视频列表 */
    public static final int VIDEODOWNING = 1;
}
