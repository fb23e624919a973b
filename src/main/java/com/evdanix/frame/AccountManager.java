package com.evdanix.frame;

import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in account as the question bank reads it (only these members; the frame part's
 * AccountManager takes their place). Nobody is signed in and no sku is paid for until the host's
 * login sets them.
 */
public class AccountManager {

    private static long userId;
    private static String userName = "";
    private static String userHead = "";
    private static boolean userVip;
    private static final Set<Integer> vipSkus = new HashSet<>();

    public static long userId() {
        return userId;
    }

    public static String userName() {
        return userName;
    }

    public static String userHead() {
        return userHead;
    }

    public static boolean isUserVip() {
        return userId > 0 && userVip;
    }

    public static boolean isSkuVip(int skuId) {
        return userId > 0 && vipSkus.contains(skuId);
    }
}
