/*
 * Opens the shared download database on the first getInstance call and keeps one session, which
 * TaskDbManager, TextDownDaoManager and TextDownDbManager all return.
 */
package com.evdanix.textdown.manager;

import com.evdanix.textdown.dao.DaoMaster;
import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * Opens the courseware download database once and hands out its session.
 */
public class DaoManager {

    private static final String DB_NAME = "textdown.db";
    private static DaoManager instance;
    private final DaoSession daoSession;

    private DaoManager() {
        // Needs the application context to be available before the first call; greenDAO's
        // DevOpenHelper drops and recreates all tables when the schema version rises.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppContextHelper.getContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DaoManager getInstance() {
        if (instance == null) instance = new DaoManager();
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
