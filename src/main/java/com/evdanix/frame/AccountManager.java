package com.evdanix.frame;

import com.evdanix.tool_core.helper.AppContextHelper;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The signed-in account as the modules read it: the user the login module keeps
 * (LoginUserInfoHelper). While nobody is signed in: user id 0, no student id, no VIP.
 */
public class AccountManager {

    private static long skuId;
    private static int adminRole;

    /** The signed-in user, or null. */
    private static UserInfoEntity user() {
        if (AppContextHelper.getContext() == null) {
            return null;
        }
        LoginUserInfoHelper helper = LoginUserInfoHelper.getInstance();
        return helper.isLogin() ? helper.getUserInfo() : null;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public static boolean isLogin() {
        return user() != null;
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static long getUserId() {
        UserInfoEntity user = user();
        return user == null ? 0 : user.id;
    }

    public static long getStudentId() {
        UserInfoEntity user = user();
        return user == null ? 0 : user.studentId;
    }

    public static String getUserName() {
        UserInfoEntity user = user();
        return user == null ? "" : text(user.username);
    }

    public static String getMobile() {
        UserInfoEntity user = user();
        return user == null ? "" : text(user.mobile);
    }

    public static String getToken() {
        UserInfoEntity user = user();
        return user == null ? "" : text(user.token);
    }

    public static String getPassword() {
        UserInfoEntity user = user();
        return user == null ? "" : text(user.password);
    }

    public static String getUserPicUrl() {
        UserInfoEntity user = user();
        return user == null ? "" : text(user.picUrl);
    }

    public static long userId() {
        return getUserId();
    }

    public static String getUserIdString() {
        return String.valueOf(getUserId());
    }

    public static String userName() {
        return getUserName();
    }

    public static String getUsername() {
        return getUserName();
    }

    public static String mobile() {
        return getMobile();
    }

    public static String getPhoneNumber() {
        return getMobile();
    }

    /** The account the user signs in with: the mobile number. */
    public static String getUserAccount() {
        return getMobile();
    }

    public static String userHead() {
        return getUserPicUrl();
    }

    public static String getUserPic() {
        return getUserPicUrl();
    }

    public static String getPicUrl() {
        return getUserPicUrl();
    }

    public static String getAvatarUrl() {
        return getUserPicUrl();
    }

    public static long getSkuId() {
        return skuId;
    }

    public static int getAdminRole() {
        return adminRole;
    }

    /** The tag the forum's push topics are kept under: the user id, or 0 when signed out. */
    public static long getPushTagId() {
        return getUserId();
    }

    /** 1 for the Android client. */
    public static String getClientType() {
        return "1";
    }

    /** The account in the form "userId:mobile", empty when nobody is signed in. */
    public static String getAccountInfo() {
        return isLogin() ? getUserId() + ":" + getMobile() : "";
    }

    /** VIP of any sku. */
    public static boolean isVip() {
        UserInfoEntity user = user();
        return user != null && !user.vipSkus.isEmpty();
    }

    public static boolean isUserVip() {
        return isVip();
    }

    public static boolean isVip(int skuId) {
        UserInfoEntity user = user();
        return user != null && user.vipSkus.contains((long) skuId);
    }

    public static boolean isSkuVip(int skuId) {
        return isVip(skuId);
    }

    public static boolean isVipSku(int skuId) {
        return isVip(skuId);
    }
}
