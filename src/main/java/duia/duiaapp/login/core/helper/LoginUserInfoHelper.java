package duia.duiaapp.login.core.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.gson.Gson;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 登录用户信息：登录成功后留存（SharedPreferences），各模块由此读取登录状态、用户和 VIP
 */
public class LoginUserInfoHelper {

    private static final String SP_NAME = "login_user_info";
    private static final String KEY_USER = "user";
    private static LoginUserInfoHelper instance;
    private static Callback loginCallback;

    private UserInfoEntity userInfo;

    public interface Callback {
        void onSuccess();

        void onFail(int code);
    }

    public static synchronized LoginUserInfoHelper getInstance() {
        if (instance == null) {
            instance = new LoginUserInfoHelper();
            instance.load();
        }
        return instance;
    }

    private static SharedPreferences sp() {
        return AppContextHelper.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 从留存中读出用户（没有时为未登录） */
    void load() {
        String json = sp().getString(KEY_USER, "");
        userInfo = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfoEntity.class);
    }

    /**
     * Reloads the kept user; the callback hears success when a user is signed in, else fails
     * with -1.
     */
    public static void refreshUserInfo(Callback callback) {
        LoginUserInfoHelper helper = getInstance();
        helper.load();
        Callback target = callback != null ? callback : loginCallback;
        if (target == null) {
            return;
        }
        if (helper.isLogin()) {
            target.onSuccess();
        } else {
            target.onFail(-1);
        }
    }

    /** The callback told of a refresh that passes none; null removes it. */
    public static void setLoginCallback(Callback callback) {
        loginCallback = callback;
    }

    public boolean isLogin() {
        return userInfo != null && userInfo.id > 0;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public boolean isUserInfoAvailable() {
        return isLogin();
    }

    /**
     * The kept user; signed out, an empty user (id 0, no mobile), as the callers that send "-1" for
     * a signed-out user read its fields all the same.
     */
    public UserInfoEntity getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        UserInfoEntity signedOut = new UserInfoEntity();
        signedOut.mobile = "";
        return signedOut;
    }

    public int getUserId() {
        return isLogin() ? userInfo.id : 0;
    }

    public String getLoginToken() {
        return isLogin() && userInfo.token != null ? userInfo.token : "";
    }

    /** 登录账号（手机号） */
    public String getAccount() {
        return isLogin() && userInfo.mobile != null ? userInfo.mobile : "";
    }

    public boolean isSkuVip(long skuId) {
        return isLogin() && userInfo.vipSkus.contains(skuId);
    }

    public boolean isVip(int skuId) {
        return isSkuVip(skuId);
    }

    /** The sku's package was bought and has run out. */
    public boolean isPackageExpired(long skuId) {
        return isLogin() && !isSkuVip(skuId) && userInfo.expiredSkus.contains(skuId);
    }

    /** 1 when the user is VIP of any sku, else 0. */
    public int getVipState() {
        return isLogin() && !userInfo.vipSkus.isEmpty() ? 1 : 0;
    }

    /** 登录成功：留存用户 */
    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
        sp().edit().putString(KEY_USER, userInfo == null ? "" : new Gson().toJson(userInfo)).apply();
    }

    /** Leaving the face check drops the user held for it: the login is not completed. */
    public void exitFaceCheck() {
        cancelFaceCheck();
    }

    public void cancelFaceCheck() {
        userInfo = null;
        sp().edit().remove(KEY_USER).apply();
    }
}
