/*
 * Asks the server, through BizTokenApi, which verification the given user must pass before
 * deletion, and hands the returned entity to the view's handleLogoutMode. Any failure goes to
 * onLogoutError instead, carrying the model's state text or the throwable's toString.
 */
package duia.duiaapp.login.ui.logout.presenter;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.BizTokenApi;
import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.DelUserModeEntity;

/**
 * 查询账号的注销验证方式（刷脸或短信）及剩余刷脸次数
 */
public class LogoutCheckHelper {

    private final LogoutContract.LogoutView view;

    public LogoutCheckHelper(LogoutContract.LogoutView view) {
        this.view = view;
    }

    public void checkLogout(long userId) {
        BizTokenApi.send(ServiceGenerator.getService(LoginApi.class).delUserMode(userId), new MVPModelCallbacks<DelUserModeEntity>() {
            @Override
            public void onSuccess(DelUserModeEntity entity) {
                view.handleLogoutMode(entity);
            }

            @Override
            public void onException(BaseModel model) {
                // A null model is tolerated here and passes null as the error text, so the view
                // must accept a null string.
                view.onLogoutError(model == null ? null : model.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                view.onLogoutError(e.toString());
            }
        });
    }
}
