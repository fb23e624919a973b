/*
 * Declares the two callbacks the confirm-deletion presenter reports to: one for the delete-account
 * submission, one for the pending-audit check.
 */
package duia.duiaapp.login.ui.logout.mvp;

import duia.duiaapp.login.core.model.DelUserModeEntity;

/**
 * 确认注销：查注销审核，提交注销
 */
public interface LogoutContract {

    interface LogoutView {
        void onDeleteUserResult(DelUserModeEntity delUserModeEntity);

        void onDeleteUserError(String errorInfo);
    }

    interface AuditCallback {
        /** @param b 已有注销在审核中 */
        void onResult(Boolean b);

        void onFailure(String message);
    }
}
