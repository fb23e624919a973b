package com.evdanix.textdown.manager;

/**
 * Prepares the courseware download module: opens its database and builds the manager before the first task is read.
 */
public class TextDownInitializer {

    public static void init() {
        DaoManager.getInstance();
        TextDownManager.getInstance();
    }
}
