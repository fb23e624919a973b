package com.evdanix.frame;

/**
 * The signed-in account as the modules read it. Until the login module hands in a user, nobody
 * is signed in: user id 0.
 */
public class AccountManager {

    private static long userId;

    public static boolean isLogin() {
        return userId > 0;
    }

    public static long getUserId() {
        return userId;
    }
}
