package com.evdanix.ai_class.hepler;

/**
 * 班级模块的本地库（听课记录等）；取班级列表前先取一次，保证库已建好
 */
public class DBHelper {

    private static volatile DBHelper instance;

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
}
