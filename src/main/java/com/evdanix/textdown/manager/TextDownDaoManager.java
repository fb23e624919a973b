package com.evdanix.textdown.manager;

import com.evdanix.textdown.dao.DaoSession;

/**
 * The session for the courseware download tables (TextDownBean, TextDownTaskInfo); one database
 * with the download tasks (DaoManager).
 */
public class TextDownDaoManager {

    private static final TextDownDaoManager INSTANCE = new TextDownDaoManager();

    public static TextDownDaoManager getInstance() {
        return INSTANCE;
    }

    public DaoSession getDaoSession() {
        return DaoManager.getInstance().getDaoSession();
    }
}
