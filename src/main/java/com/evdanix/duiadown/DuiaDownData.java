/*
 * Keeps an in-memory index of download tasks that mirrors the DownTaskEntity database table. Two
 * static maps are shared by every caller: one maps each task's file name to its entity, and the
 * other maps a class ID to the file names of its tasks. init() fills the maps from the database
 * once, then calls DuiaDownTools.initData(), then checkData() drops tasks whose local files are
 * gone. The add and update methods write to the database first and then put the entity into the
 * map, and addDown also starts DuiaDownManager's loop.
 */
package com.evdanix.duiadown;

import android.text.TextUtils;

import com.evdanix.downtool.audio.DownMapCache;
import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.downtool.video.CustomPopWindow;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.dao.DownTaskEntityDao;
import com.evdanix.textdown.manager.TaskDbManager;
import com.evdanix.tool_core.utils.StringUtils2;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DuiaDownData {

    ///////////////////////////////////////数据列表融合 /////////////////////////////
    private static Map<String, DownTaskEntity> mDownTasksMap = new ConcurrentHashMap<>();
    /**
     * Maps a class ID to the file names of its tasks. Tasks with an empty class ID or a classArg1
     * of 3 never appear here. The lists are plain ArrayLists held inside the concurrent map.
     */
    private static Map<String, List<String>> mClassTasksMap = new ConcurrentHashMap<>();

    public static void init() {
        if (mDownTasksMap == null) {
            mDownTasksMap = new ConcurrentHashMap<>();
        }
        if (mClassTasksMap == null) {
            mClassTasksMap = new ConcurrentHashMap<>();
        }
        initData();
        checkData();
    }

    private static void initData() {
        // Loads only once. If any task is already in memory, neither the database nor
        // DuiaDownTools is read again.
        if(mDownTasksMap.size() > 0)
            return;
        List<DownTaskEntity> downTaskEntityList = TaskDbManager.getInstance().getDaoSession().getDownTaskEntityDao().loadAll();
        if (downTaskEntityList != null) {
            for (DownTaskEntity entity : downTaskEntityList) {
                // Rows without a file name are skipped because the file name is the map key.
                if (entity != null && StringUtils2.isNotEmpty(entity.getFileName())) {
                    addDownTasks(entity);
                    addClassTasks(entity);
                }
            }
        }
        DuiaDownTools.getTools().initData();
    }

    // 移除本地文件已不存在的任务（同时清理数据库和缓存）
    public static void checkData() {
        // The iterator is used so entries can be removed during the walk.
        Iterator<Map.Entry<String, DownTaskEntity>> it = mDownTasksMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, DownTaskEntity> item = it.next();
            String key = item.getKey();
            DownTaskEntity v = item.getValue();


            if (key == null || v == null) {
                it.remove();
                continue;
            }

            // Only tasks with status 400 or 12 are checked against the disk; all other tasks stay.
            if (!(v.getStatus()==400||v.getStatus()==12)) {
                continue;
            }
            File file = null;
            String path = v.getFilePath();



            // Type 10, or type 40 with column1 "2", counts as present if either the path or the
            // path with "_finish" appended exists.
            if (v.getDownType() == 10||(v.getDownType()==40&&"2".equals(v.getColumn1()))) {
                file = new File(path);
                if(!file.exists())
                     file = new File(path+"_finish");
            } else if (v.getDownType() == 20||(v.getDownType()==40&&"1".equals(v.getColumn1()))) {
                // Strips everything from the last dot on, so "/d/x.mp4" is checked as "/d/x".
                path = path.substring(0, path.lastIndexOf("."));
                file = new File(path);
            } else if (v.getStatus()==400&&v.getDownType()==99) {
                file = new File(v.getFilePath());
            }


            // A missing file removes the task from the task map, from its class list, from the
            // database row with this file name, and from the cache for its type.
            if (file != null && !file.exists() && v.getFileName() != null) {
                it.remove();
                List<String> classList = v.getClassID() == null ? null : mClassTasksMap.get(v.getClassID());
                if (classList != null) {
                    classList.remove(v.getFileName());
                }
                remove2db(key);

                // Uses the same type tests as the file check to pick which cache to clear.
                if ((v.getDownType() == 10||(v.getDownType()==40&&"2".equals(v.getColumn1())))) {
                    if (DownMapCache.getTaskMap() != null && DownMapCache.getTaskMap().containsKey(v.getFileName())) {
                        DownMapCache.getTaskMap().remove(v.getFileName());
                    }
                } else if ((v.getDownType() == 20||(v.getDownType()==40&&"1".equals(v.getColumn1()))) ) {
                    if (CustomPopWindow.getTaskMap() != null && CustomPopWindow.getTaskMap().containsKey(v.getFileName())) {
                        CustomPopWindow.getTaskMap().remove(v.getFileName());
                    }
                }

                com.tencent.mars.xlog.Log.e("DUIA_DOWN:", "item is delete:" + v.toString());
                continue;
            }
        }
    }


    public static Map<String, DownTaskEntity> getDownTasks() {
        return mDownTasksMap;
    }


    public static Map<String, List<String>> getClassTasks() {
        return mClassTasksMap;
    }

    private static void addDownTasks(DownTaskEntity downInfo) {
        if (mDownTasksMap == null) {
            mDownTasksMap = new ConcurrentHashMap<>();
        }
        // A task whose file name is already present replaces the earlier entity.
        mDownTasksMap.put(downInfo.getFileName(), downInfo);
    }

    private static void addClassTasks(DownTaskEntity downInfo) {
        if (mClassTasksMap == null) {
            mClassTasksMap = new ConcurrentHashMap<>();
        }
        if (TextUtils.isEmpty(downInfo.getClassID())) {
            return;
        }
        if (downInfo.getClassArg1() == 3) {
            return;
        }
        List<String> list = mClassTasksMap.get(downInfo.getClassID());
        if (list == null) {
            list = new ArrayList<>();
            mClassTasksMap.put(downInfo.getClassID(), list);
        }
        // Adding the same entity twice adds its file name twice to the list.
        list.add(downInfo.getFileName());
    }


    ////////////////////数据库操作//////////////////////////////


    private static long insertInfo2db(DownTaskEntity downInfo) {
        DownTaskEntityDao downTaskEntityDao = TaskDbManager.getInstance().getDaoSession().getDownTaskEntityDao();
        // Returns the row ID, which addDown stores on the entity.
        return downTaskEntityDao.insertOrReplace(downInfo);
    }

    public static void remove2db(String fileName) {
        DownTaskEntityDao downTaskEntityDao = TaskDbManager.getInstance().getDaoSession().getDownTaskEntityDao();
        // Deletes every row with this file name, but leaves already loaded entity objects attached
        // to the session.
        downTaskEntityDao.queryBuilder()
                .where(DownTaskEntityDao.Properties.FileName.eq(fileName)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 保存数据库操作
     */
    public static void saveData() {
        // Writes every in-memory task in a single transaction.
        if (!mDownTasksMap.values().isEmpty()) {
            TaskDbManager.getInstance().getDaoSession().getDownTaskEntityDao().insertOrReplaceInTx(mDownTasksMap.values());
        }
    }

    public static void updateTask(DownTaskEntity DownTaskEntity) {
        DownTaskEntityDao downTaskEntityDao = TaskDbManager.getInstance().getDaoSession().getDownTaskEntityDao();
        // An ID of 0 means the row is not known. The row is then found by type, class ID and
        // course ID, and the first match's ID is used. If nothing matches, neither the database
        // nor the map changes.
        if (DownTaskEntity.getId() == 0) {
            List<DownTaskEntity> dbDownTasks = downTaskEntityDao.queryBuilder()
                    .where(DownTaskEntityDao.Properties.DownType.eq(DownTaskEntity.getDownType()),
                            DownTaskEntityDao.Properties.ClassID.eq(DownTaskEntity.getClassID()),
                            DownTaskEntityDao.Properties.CourseId.eq(DownTaskEntity.getCourseId()))
                    .list();
            if (StringUtils2.isNotEmpty(dbDownTasks)) {
                DownTaskEntity.setId(dbDownTasks.get(0).getId());
                downTaskEntityDao.update(DownTaskEntity);
                mDownTasksMap.put(DownTaskEntity.getFileName(), DownTaskEntity);
            }
        } else {
            DownTaskEntity dbDownTasks = downTaskEntityDao.load(DownTaskEntity.getId());
            // Only updates a row that already exists under this ID.
            if (dbDownTasks != null) {
                downTaskEntityDao.update(DownTaskEntity);
                mDownTasksMap.put(DownTaskEntity.getFileName(), DownTaskEntity);
            }
        }
    }


    public static void updateTask(List<DownTaskEntity> DownTaskEntityList) {
        DownTaskEntityDao downTaskEntityDao = TaskDbManager.getInstance().getDaoSession().getDownTaskEntityDao();
        downTaskEntityDao.updateInTx(DownTaskEntityList);
        // The map is refreshed only after the batch update returns.
        for (DownTaskEntity DownTaskEntity : DownTaskEntityList) {
            mDownTasksMap.put(DownTaskEntity.getFileName(), DownTaskEntity);
        }
    }

    public static void updateTask(DownloadInfo info) {
        Log.e("DuiaDownData", "-----updateTask " + info);
        String fileName = info.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (mDownTasksMap.values().isEmpty()) {
            return;
        }

        // Finds the task by scanning the values rather than by key lookup. Only the first match is
        // changed, in place, so the map entry and the database row stay the same object.
        for (DownTaskEntity item : mDownTasksMap.values()) {
            if (fileName.equals(item.getFileName())) {
                item.setStatus(info.getStatus());
                item.setStart(info.getStart());
                item.setEnd(info.getEnd());
                TaskDbManager.getInstance().getDaoSession().getDownTaskEntityDao().update(item);

                break;
            }
        }
    }

    public static DownTaskEntity getDownTask(DownloadInfo info) {
        String fileName = info.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (mDownTasksMap.values().isEmpty()) {
            return null;
        }
        // Same scan as updateTask(DownloadInfo); returns null when nothing matches.
        for (DownTaskEntity item : mDownTasksMap.values()) {
            if (fileName.equals(item.getFileName())) {
                return item;
            }
        }
        return null;
    }


    public static boolean addDown(DownTaskEntity DownTaskEntity) {
        if (DownTaskEntity == null) {
            com.tencent.mars.xlog.Log.e("DuiaDownData", "添加下载失败，下载内容为空");
            return false;
        }
        // The insert comes first so the entity has its row ID before it enters the maps and the
        // manager loop starts.
        long index = insertInfo2db(DownTaskEntity);
        DownTaskEntity.setId(index);
        addDownTasks(DownTaskEntity);
        addClassTasks(DownTaskEntity);
        DuiaDownManager.getInstance().loop();
        return true;
    }


    public static DownTaskEntity getDownEntity(String enstr) {
        // The argument must be the task's file name.
        return mDownTasksMap.get(enstr);
    }
}
