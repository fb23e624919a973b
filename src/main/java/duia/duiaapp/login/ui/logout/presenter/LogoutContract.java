/*
 * Declares what the deletion-mode check reports back: the server's mode entity, or an error
 * string.
 */
package duia.duiaapp.login.ui.logout.presenter;

import duia.duiaapp.login.core.model.DelUserModeEntity;

/**
 * 注销账号：先向服务端查验证方式
 */
public interface LogoutContract {

    interface LogoutView {
        void handleLogoutMode(DelUserModeEntity entity);

        void onLogoutError(String delUserModeError);
    }
}
