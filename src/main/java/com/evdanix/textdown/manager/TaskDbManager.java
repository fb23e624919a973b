package com.evdanix.textdown.manager;

import com.evdanix.textdown.dao.DaoSession;

/**
 * The session for the download task table; it lives in the same database as the courseware tasks.
 */
public class TaskDbManager {

    private static final TaskDbManager INSTANCE = new TaskDbManager();

    public static TaskDbManager getInstance() {
        return INSTANCE;
    }

    public DaoSession getDaoSession() {
        return DaoManager.getInstance().getDaoSession();
    }
}
