/*
 * Shows the account from LoginUserInfoHelper and wires the confirm and cancel controls to the same
 * finishAuth, so both end the screen identically.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginCacheHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

/**
 * 授权登录：已登录的用户带授权码（DUIA_AUTH_LOGIN）进来时，确认以当前账号授权；授权或取消后授权码用掉
 */
public class DuiaAuthLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duia_auth_login);
        ((TextView) findViewById(R.id.tv_auth_account)).setText(LoginUserInfoHelper.getInstance().getAccount());
        findViewById(R.id.btn_auth_login).setOnClickListener(v -> finishAuth());
        findViewById(R.id.tv_auth_cancel).setOnClickListener(v -> finishAuth());
    }

    /**
     * Removes the DUIA_AUTH_LOGIN key from the bundle LoginCacheHelper returns before finishing;
     * removing a key that is absent does nothing.
     */
    private void finishAuth() {
        LoginCacheHelper.getInstance().getBundle().remove("DUIA_AUTH_LOGIN");
        finish();
    }
}
