/*
 * Holds the steps that finish a login or logout around the shared LoginUserInfoHelper store.
 * onLoginSuccess stores the user then announces it by local broadcast; login adds an EventBus
 * LoginSuccessEvent on top; logout clears the store; clearLoginState resets the cached scene
 * bundle in LoginCacheHelper.
 */
package duia.duiaapp.login.ui.userlogin.login.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;

import duia.duiaapp.login.core.helper.LoginCacheHelper;
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 登录完成：留存用户
 */
public class LoginHelper {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public void saveUserInfo(Activity activity, UserInfoEntity userInfo) {
        LoginUserInfoHelper.getInstance().setUserInfo(userInfo);
    }

    /** 微信换绑成功：换绑后的账号即登录账号 */
    public void replaceWeChat(Activity activity, UserInfoEntity userInfo) {
        // A null entity leaves the stored user as it was.
        if (userInfo != null) saveUserInfo(activity, userInfo);
    }

    /**
     * 留存用户，并以本地广播 "<包名>.loginSuccess" 告知应用与直播间，带着进入登录时的场景参数（scheme）
     */
    public void onLoginSuccess(Activity activity, UserInfoEntity userInfo) {
        saveUserInfo(activity, userInfo);
        // The action embeds the app's own package name, so receivers must register for that exact
        // string; LocalBroadcastManager keeps it inside this process.
        Intent intent = new Intent(activity.getPackageName() + ".loginSuccess");
        intent.putExtra("scheme", LoginCacheHelper.getInstance().getBundle());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /** 一键登录成功：留存用户，一键登录页随之结束 */
    public void login(Activity activity, UserInfoEntity userInfo) {
        onLoginSuccess(activity, userInfo);
        EventBus.getDefault().post(new LoginSuccessEvent());
    }

    public interface LogoutCallback {
        void onLogoutSuccess();
    }

    /** 退出登录：清掉留存的用户 */
    public void logout(LogoutCallback callback) {
        // The store is cleared before the callback runs; a null callback is allowed and simply
        // skipped.
        LoginUserInfoHelper.getInstance().setUserInfo(null);
        if (callback != null) {
            callback.onLogoutSuccess();
        }
    }

    /** 离开登录时清掉进入登录的场景参数 */
    public static void clearLoginState() {
        LoginCacheHelper.getInstance().setBundle(new Bundle());
    }
}
