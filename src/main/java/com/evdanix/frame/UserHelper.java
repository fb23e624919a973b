package com.evdanix.frame;

/**
 * The user the modules act for: the signed-in account of AccountManager.
 */
public class UserHelper {

    public static long getUserId() {
        return AccountManager.getUserId();
    }
}
