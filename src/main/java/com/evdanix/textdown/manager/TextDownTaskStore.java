/*
 * Wraps the greenDAO session from DaoManager for TextDownTaskInfo rows: single-row insert, update
 * and delete, plus queries by state, download type and file path. Each method fetches the DAO from
 * the session captured when the singleton was built, and state is stored as an integer, with 0 and
 * 1 picked out by the type queries and 5 excluded by the completed ones.
 */
package com.evdanix.textdown.manager;

import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.textdown.dao.TextDownTaskInfoDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TextDownTaskStore {
    DaoSession daoSession;

    public TextDownTaskStore() {
        daoSession = DaoManager.getInstance().getDaoSession();
    }

    private static TextDownTaskStore instance;

    public static TextDownTaskStore getInstance() {
        if (instance == null) {
            synchronized (TextDownTaskStore.class) {
                // Checked again under the lock so concurrent first callers share one store.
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
        // insertOrReplace overwrites a row with the same key instead of failing, so adding the
        // same task again is allowed.
        dao.insertOrReplace(task);
    }
    /**
     * 更新任务
     */
    public void updateTask(TextDownTaskInfo task){
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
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
        // No conditions, so every stored task is returned.
        return dao.queryBuilder().list();
    }

    /**
     * 查询完成的任务
     */
    public List<TextDownTaskInfo> queryCompleted() {
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        QueryBuilder<TextDownTaskInfo> querybuilder = dao.queryBuilder();
        // Returns every task whose state is anything but 5, across all types.
        querybuilder.where(TextDownTaskInfoDao.Properties.StateInte.notEq(5));
        return querybuilder.list();
    }

    /**
     * 查询正在下载的任务
     */
    public List<TextDownTaskInfo> queryDownloadingByType(int type) {
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        QueryBuilder<TextDownTaskInfo> querybuilder = dao.queryBuilder();
        // Both conditions are combined with AND: state 1 and the given type.
        querybuilder.where(TextDownTaskInfoDao.Properties.StateInte.eq(1),
                TextDownTaskInfoDao.Properties.DownType.eq(type));
        return querybuilder.list();
    }

    /**
     * 查询等待的任务
     */
    public List<TextDownTaskInfo> queryWaitingByType(int type) {
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        QueryBuilder<TextDownTaskInfo> querybuilder = dao.queryBuilder();
        querybuilder.where(TextDownTaskInfoDao.Properties.StateInte.eq(0),
                TextDownTaskInfoDao.Properties.DownType.eq(type));
        return querybuilder.list();
    }

    /**
     * 查询完成的任务
     */
    public List<TextDownTaskInfo> queryCompletedByType(int type) {
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        QueryBuilder<TextDownTaskInfo> querybuilder = dao.queryBuilder();
        // Same state filter as queryCompleted, limited to one download type.
        querybuilder.where(TextDownTaskInfoDao.Properties.DownType.eq(type),TextDownTaskInfoDao.Properties.StateInte.notEq(5));
        return querybuilder.list();
    }

    public TextDownTaskInfo queryByFilepath(String filepath){
        TextDownTaskInfoDao dao = daoSession.getTextDownTaskInfoDao();
        QueryBuilder<TextDownTaskInfo> querybuilder = dao.queryBuilder();
        querybuilder.where(TextDownTaskInfoDao.Properties.Filepath.eq(filepath));
        // list() runs the query a second time to fetch the element; returns the first match, or
        // null when there is none.
        return querybuilder.list().size()>0?querybuilder.list().get(0):null;
    }
}
