/*
 * Collects finished downloads from the shared download registry for the finished-lessons list. It
 * picks candidate tasks, keeps the finished ones, copies each task's fields into a new
 * ClassDownedBean and sorts the result by chapter and lesson order.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.textdown.DownTaskEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 从下载管理中读取一个班级已下载完成的内容（状态 400，CC 回放 12；模考 40 不在此列），按章、节排序。
 * showOldData 时不按班级筛选，列出全部已完成的内容。
 */
public class DownedClassSourceImpl implements DownedClassSource {

    @Override
    public List<ClassDownedBean> loadDownedClasses(String pid, boolean showOldData) {
        List<ClassDownedBean> downed = new ArrayList<>();
        Collection<DownTaskEntity> tasks = new ArrayList<>();
        // Old-data mode takes every task in the registry. Otherwise it follows the class's
        // file-name list, and a pid with no list yields an empty result.
        if (showOldData) {
            tasks.addAll(DuiaDownData.getDownTasks().values());
        } else if (DuiaDownData.getClassTasks().get(pid) != null) {
            for (String fileName : DuiaDownData.getClassTasks().get(pid)) {
                DownTaskEntity task = DuiaDownData.getDownEntity(fileName);
                // Skips file names with no entity and tasks already collected, so a file listed
                // twice appears once.
                if (task != null && !tasks.contains(task)) tasks.add(task);
            }
        }
        for (DownTaskEntity task : tasks) {
            if (task.getDownType() != 40 && (task.getStatus() == 400 || task.getStatus() == 12)) {
                ClassDownedBean bean = new ClassDownedBean();
                bean.setClassID(task.getClassID());
                bean.setClassName(task.getClassName());
                bean.setSkuName(task.getSkuName());
                bean.setCustomJson(task.getCustomJson());
                bean.setDownType(task.getDownType());
                // skuId is a string on the task but a long on the bean.
                bean.setSkuId(parse(task.getSkuId()));
                bean.setCourseId(task.getCourseId());
                bean.setCourseName(task.getCourseName());
                bean.setCourseOrder(task.getCourseOrder());
                bean.setChapterName(task.getChapterName());
                bean.setChapterOrder(task.getChapterOrder());
                bean.setClassArg1(task.getClassArg1());
                bean.setFileName(task.getFileName());
                bean.setFilePath(task.getFilePath());
                bean.setDownUrl(task.getDownUrl());
                bean.setStatus(task.getStatus());
                bean.setVideo_length(task.getVideo_videoLength());
                downed.add(bean);
            }
        }
        // Sorts by chapter order first, then by lesson order inside a chapter: (ch1,l3), (ch1,l1),
        // (ch0,l5) sort to (ch0,l5), (ch1,l1), (ch1,l3).
        Collections.sort(downed, new Comparator<ClassDownedBean>() {
            @Override
            public int compare(ClassDownedBean o1, ClassDownedBean o2) {
                if (o1.getChapterOrder() == o2.getChapterOrder()) {
                    return Integer.compare(o1.getCourseOrder(), o2.getCourseOrder());
                }
                return Integer.compare(o1.getChapterOrder(), o2.getChapterOrder());
            }
        });
        return downed;
    }

    /**
     * A null, empty or non-numeric skuId becomes 0 instead of throwing, because parseLong reports
     * all three with NumberFormatException.
     */
    private static long parse(String number) {
        try {
            return Long.parseLong(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
