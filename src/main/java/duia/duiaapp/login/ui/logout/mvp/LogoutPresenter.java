/*
 * Sends two account-deletion requests through BizTokenApi and routes each outcome to a callback:
 * checkLogoutAudit answers a per-call AuditCallback, deleteUser answers the view given at
 * construction. Both report server-side failures with the model's state text and transport
 * failures with the throwable's toString.
 */
package duia.duiaapp.login.ui.logout.mvp;

import com.evdanix.frame.UserHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.BizTokenApi;
import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.DelUserModeEntity;

/**
 * 确认注销：查注销审核，带验证凭证提交注销
 */
public class LogoutPresenter {

    private final LogoutContract.LogoutView view;

    public LogoutPresenter(LogoutContract.LogoutView view) {
        this.view = view;
    }

    /**
     * Looks the LoginApi service up anew on each call rather than holding it in a field.
     */
    private LoginApi api() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    public void checkLogoutAudit(long userId, final LogoutContract.AuditCallback callback) {
        BizTokenApi.send(api().logoutAudit(userId), new MVPModelCallbacks<Boolean>() {
            @Override
            public void onSuccess(Boolean auditing) {
                // Boolean.TRUE.equals turns a null body into false, so the callback never receives
                // null.
                callback.onResult(Boolean.TRUE.equals(auditing));
            }

            @Override
            public void onException(BaseModel model) {
                callback.onFailure(model.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e.toString());
            }
        });
    }

    /** @param type 0 短信验证，1 刷脸验证 */
    public void deleteUser(String code, int type) {
        // The user id is read from UserHelper at call time rather than passed in, so it is fetched
        // fresh on each submission.
        BizTokenApi.send(api().deleteUser(UserHelper.getUserId(), code, type), new MVPModelCallbacks<DelUserModeEntity>() {
            @Override
            public void onSuccess(DelUserModeEntity entity) {
                view.onDeleteUserResult(entity);
            }

            @Override
            public void onException(BaseModel model) {
                view.onDeleteUserError(model.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                view.onDeleteUserError(e.toString());
            }
        });
    }
}
