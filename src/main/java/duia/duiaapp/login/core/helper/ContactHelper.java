/*
 * Shows a toast for a face-login account state: -6 gets the face-verification message, any other
 * value the general account message.
 */
package duia.duiaapp.login.core.helper;

import com.evdanix.tool_core.helper.ToastHelper;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 人脸登录时账号需联系客服的状态（-5、-6）
 */
public class ContactHelper {

    private static final ContactHelper INSTANCE = new ContactHelper();

    public static ContactHelper getInstance() {
        return INSTANCE;
    }

    public void handleState(int state, UserInfoEntity userInfo) {
        ToastHelper.show(state == -6 ? "账号需人脸验证，请联系客服" : "账号异常，请联系客服");
    }
}
