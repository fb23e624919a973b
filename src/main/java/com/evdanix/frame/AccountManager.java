package com.evdanix.frame;

import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in account as the modules read it. Until the login module hands in a user, nobody
 * is signed in: user id 0, no student id, no VIP.
 */
public class AccountManager {

    private static long userId;
    private static long studentId;
    private static String userName = "";
    private static String mobile = "";
    private static String token = "";
    private static String password = "";
    private static String picUrl = "";
    private static long skuId;
    private static int adminRole;
    private static final Set<Integer> vipSkus = new HashSet<>();

    public static boolean isLogin() {
        return userId > 0;
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static long getUserId() {
        return userId;
    }

    public static long getStudentId() {
        return studentId;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getMobile() {
        return mobile;
    }

    public static String getToken() {
        return token;
    }

    public static String getPassword() {
        return password;
    }

    public static String getUserPicUrl() {
        return picUrl;
    }

    public static long userId() {
        return userId;
    }

    public static String getUserIdString() {
        return String.valueOf(userId);
    }

    public static String userName() {
        return userName;
    }

    public static String getUsername() {
        return userName;
    }

    public static String mobile() {
        return mobile;
    }

    public static String getPhoneNumber() {
        return mobile;
    }

    /** The account the user signs in with: the mobile number. */
    public static String getUserAccount() {
        return mobile;
    }

    public static String userHead() {
        return picUrl;
    }

    public static String getUserPic() {
        return picUrl;
    }

    public static String getPicUrl() {
        return picUrl;
    }

    public static String getAvatarUrl() {
        return picUrl;
    }

    public static long getSkuId() {
        return skuId;
    }

    public static int getAdminRole() {
        return adminRole;
    }

    /** The tag the forum's push topics are kept under: the user id, or 0 when signed out. */
    public static long getPushTagId() {
        return userId;
    }

    /** 1 for the Android client. */
    public static String getClientType() {
        return "1";
    }

    /** The account in the form "userId:mobile", empty when nobody is signed in. */
    public static String getAccountInfo() {
        return isLogin() ? userId + ":" + mobile : "";
    }

    /** VIP of any sku. */
    public static boolean isVip() {
        return isLogin() && !vipSkus.isEmpty();
    }

    public static boolean isUserVip() {
        return isVip();
    }

    public static boolean isVip(int skuId) {
        return isLogin() && vipSkus.contains(skuId);
    }

    public static boolean isSkuVip(int skuId) {
        return isVip(skuId);
    }

    public static boolean isVipSku(int skuId) {
        return isVip(skuId);
    }
}
