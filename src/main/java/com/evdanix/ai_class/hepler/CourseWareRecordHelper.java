/*
 * Removes a downloaded courseware so it can be cached again. The local file is deleted, then the
 * row keyed by the courseware id is removed from the courseware download table, and the removal is
 * logged.
 */
package com.evdanix.ai_class.hepler;

import android.util.Log;

import com.evdanix.textdown.manager.TextDownDbManager;

import java.io.File;

/**
 * 课程课件（PDF）的下载记录：课件的下载记录在课件下载表（TextDownBean，id 为课件 id）
 */
public class CourseWareRecordHelper {

    private static final CourseWareRecordHelper INSTANCE = new CourseWareRecordHelper();

    public static CourseWareRecordHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 删除课件的下载记录和本地文件（老师更新了课件，需要重新缓存）
     */
    public static void delRecord(String filePath, int classId, int coursewareId, String chapterName, String courseName) {
        if (filePath != null) {
            new File(filePath).delete();
        }
        TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao().deleteByKey((long) coursewareId);
        Log.i("CourseWareRecordHelper", "courseware " + coursewareId + " of class " + classId + " " + chapterName + " " + courseName + " removed");
    }
}
