/*
 * Lazily opens the class module's greenDAO database and hands out a single DaoSession. getInstance
 * uses double-checked locking on a volatile field, and getDaoSession is synchronized, so the
 * session is built only once even when called from several threads.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.dao.CourseBeanDao;
import com.evdanix.ai_class.dao.DaoSession;
import com.evdanix.ai_class.dao.VideoRecordingBeanDao;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * 班级模块的本地库（听课记录等）；取班级列表前先取一次，保证库已建好
 */
public class DBHelper {

    private static final String DB_NAME = "ai_class.db";
    private static final int SCHEMA_VERSION = 1;

    private static volatile DBHelper instance;
    private DaoSession daoSession;

    public static DBHelper getInstance() {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper();
                }
            }
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // onCreate runs only when the database file is first created and makes the
            // listening-record and course tables; the getWritableDb call below opens the database
            // and triggers it.
            DatabaseOpenHelper helper = new DatabaseOpenHelper(AppContextHelper.getContext(), DB_NAME, SCHEMA_VERSION) {
                @Override
                public void onCreate(Database db) {
                    VideoRecordingBeanDao.createTable(db, false);
                    CourseBeanDao.createTable(db, false);
                }
            };
            daoSession = new DaoSession(helper.getWritableDb());
        }
        return daoSession;
    }
}
