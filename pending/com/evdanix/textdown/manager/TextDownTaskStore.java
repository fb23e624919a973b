package com.evdanix.textdown.manager;

import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.textdown.dao.TextDownTaskInfoDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * A thin layer over the greenDAO session from DaoManager. Each method fetches the DAO again and
 * runs on the calling thread.
 */
public class TextDownTaskStore {
    DaoSession daoSession;

    public TextDownTaskStore() {
        daoSession = DaoManager.getInstance().getDaoSession();
    }

    private static TextDownTaskStore instance;

    public static TextDownTaskStore getInstance() {
        if (instance == null) {
            // Double-checked lazy creation, guarded by the class lock.
            synchronized (TextDownTaskStore.class) {
                if (instance == null) instance = new TextDownTaskStore();
            }
        }
        return instance;
    }

    /**
     * 插入一个任务到数据库
     */
    public void insertTask(TextDownTaskInfo task){
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        // Replaces any row that has the same key, so adding a task twice does not fail.
        dao.insertOrReplace(task);
    }
    /**
     * 更新任务
     */
    public void updateTask(TextDownTaskInfo task){
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        // Only changes a row that is already stored, so a new task must go through insertTask
        // first.
        dao.update(task);
    }

    /**
     * 删除任务
     */
    public void deleteTask(TextDownTaskInfo task){
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        dao.delete(task);
    }

    /**
     * 查询任务
     */
    public List<TextDownTaskInfo>  queryAll(){
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        return dao.queryBuilder().d();
    }

    /**
     * 查询完成的任务
     */
    public List<TextDownTaskInfo> queryCompleted() {
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        QueryBuilder<TextDownTaskInfo> querybuilder = dao.queryBuilder();
        querybuilder.a(TextDownTaskInfoDao.Properties.StateInte.b(5));
        List<TextDownTaskInfo> tasks = querybuilder.d();
        return tasks;
    }

    /**
     * 查询正在下载的任务
     */
    public List<TextDownTaskInfo> queryDownloadingByType(int type) {
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        QueryBuilder<TextDownTaskInfo> querybuilder = dao.queryBuilder();
        querybuilder.a(TextDownTaskInfoDao.Properties.StateInte.a(1),
                TextDownTaskInfoDao.Properties.DownType.a(type));
        List<TextDownTaskInfo> tasks = querybuilder.d();
        return tasks;
    }

    /**
     * 查询等待的任务
     */
    public List<TextDownTaskInfo> queryWaitingByType(int type) {
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        QueryBuilder<TextDownTaskInfo> querybuilder = dao.queryBuilder();
        querybuilder.a(TextDownTaskInfoDao.Properties.StateInte.a(0),
                TextDownTaskInfoDao.Properties.DownType.a(type));
        List<TextDownTaskInfo> tasks = querybuilder.d();
        return tasks;
    }

    /**
     * 查询完成的任务
     */
    public List<TextDownTaskInfo> queryCompletedByType(int type) {
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        QueryBuilder<TextDownTaskInfo> querybuilder = dao.queryBuilder();
        querybuilder.a(TextDownTaskInfoDao.Properties.DownType.a(type),TextDownTaskInfoDao.Properties.StateInte.b(5));
        List<TextDownTaskInfo> tasks = querybuilder.d();
        return tasks;
    }

    public TextDownTaskInfo queryByFilepath(String filepath){
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        QueryBuilder<TextDownTaskInfo> querybuilder = dao.queryBuilder();
        querybuilder.a(TextDownTaskInfoDao.Properties.Filepath.a(filepath));
        // Returns the first row stored under this file path, or null when none exists.
        return querybuilder.d().size()>0?querybuilder.d().get(0):null;
    }
}
