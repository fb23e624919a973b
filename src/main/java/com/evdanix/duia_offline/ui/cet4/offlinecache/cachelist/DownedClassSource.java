/*
 * Supplies the downloaded classes under one id, with a switch for including old data.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist;

import com.evdanix.module_frame.offline.ClassDownedBean;

import java.util.List;

public interface DownedClassSource {

    /**
     * 加载已下载的课程
     */
    List<ClassDownedBean> loadDownedClasses(String pid, boolean showOldData);
}
