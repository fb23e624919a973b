package com.evdanix.frame;

/**
 * The signed-in user's id for modules that ask the frame by this name (AccountManager holds it).
 */
public class UserHelper {

    public static long getUserId() {
        return AccountManager.getUserId();
    }
}
