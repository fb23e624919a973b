/*
 * Declares the data operations behind the cache list: loading entries, narrowing them for a
 * finished text download, looking up a course's downloaded classes, and deleting entries.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

public interface CacheSource{

    /**
     * 加载cache目录
     */
    List<CacheDownBean> loadCaches();

    /**
     * 过滤课程某项的下载完成
     */
    List<CacheDownBean> filterCaches(TextDownTaskInfo taskInfo,List<CacheDownBean>cacheDownBeans);

    /**
     * 删除cache条目时需要同步清理课程下的所有功能下载
     */
    List<ClassDownedBean> loadClassesByCourse(String courseId);



    /**
     * Removes the given entries; CachePresenter calls it partway through its own deletion.
     */
    void deleteCaches(List<CacheDownBean> list);
}
