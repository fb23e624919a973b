package com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;

import java.util.List;

/**
 * source for loading downing classes
 */
public interface DowningClassSource {

    /**
     * 加载正在下载的任务
     */
    List<ClassDowningBean> loadDowningClasses(boolean flag);
}
