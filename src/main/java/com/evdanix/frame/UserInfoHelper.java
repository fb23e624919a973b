package com.evdanix.frame;

/**
 * The signed-in user as the forum asks for it (AccountManager holds it).
 */
public class UserInfoHelper {

    public static boolean isLogin() {
        return AccountManager.isLogin();
    }

    public static long getUserId() {
        return AccountManager.getUserId();
    }

    /** The forum sends it as the user's token. */
    public static String getPassWord() {
        return AccountManager.getPassword();
    }
}
