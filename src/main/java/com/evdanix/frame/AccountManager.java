package com.evdanix.frame;

/**
 * The signed-in account as the modules read it. Until the login module hands in a user, nobody
 * is signed in.
 */
public class AccountManager {

    private static long userId;
    private static String mobile = "";
    private static String token = "";

    public static boolean isLogin() {
        return userId > 0;
    }

    public static String getMobile() {
        return mobile;
    }

    public static String getToken() {
        return token;
    }
}
