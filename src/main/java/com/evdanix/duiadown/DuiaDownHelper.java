/*
 * Finds the database task whose download URL equals the given ID and whose status is 400, and
 * returns its file path.
 */
package com.evdanix.duiadown;

import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.dao.DownTaskEntityDao;
import com.evdanix.textdown.manager.TaskDbManager;
import com.evdanix.tool_core.utils.StringUtils2;

import java.util.List;

class DuiaDownHelper {
    //根据下载地址获取已下载完成(状态400)的文件路径，没有则为null
    public static String getAudioFilePathByCCId(String ccId){
        if(StringUtils2.isNotEmpty(ccId)){
            List<DownTaskEntity> dbDownTasks = TaskDbManager.getInstance().getDaoSession().getDownTaskEntityDao().queryBuilder()
                    .where(DownTaskEntityDao.Properties.DownUrl.eq(ccId),
                            DownTaskEntityDao.Properties.Status.eq(400)).list();
            // When several rows match, only the first one returned by the query is used.
            if(StringUtils2.isNotEmpty(dbDownTasks)){
                return dbDownTasks.get(0).getFilePath();
            }
        }
        return null;
    }
}
