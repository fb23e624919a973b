/*
 * Keeps one instance for the whole process, created on first use under the class lock. It opens a
 * writable database named duia_video.db and gives every caller the same DaoSession. Only the first
 * caller's context counts, and only its application context is used.
 */
package com.evdanix.duiavideomiddle.dao;

import android.content.Context;

import com.evdanix.duiavideomiddle.bean.DaoMaster;
import com.evdanix.duiavideomiddle.bean.DaoSession;

/**
 * Opens the video module's greenDAO database once and hands out its session.
 */
public class SQLiteHelper {
    private static final String DB_NAME = "duia_video.db";
    private static SQLiteHelper helper;
    private final DaoSession daoSession;

    private SQLiteHelper(Context context) {
        // greenDAO's DevOpenHelper drops and recreates every table when the schema version
        // changes, so stored rows do not survive a schema change.
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
    }

    public static synchronized SQLiteHelper getHelper(Context context) {
        if (helper == null) {
            helper = new SQLiteHelper(context);
        }
        return helper;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
