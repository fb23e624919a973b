package server;

import android.widget.EditText;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivity;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * For the three-in-one, recruitment and open-course tests: a user signed in, a password sign-in
 * through the login page, and a wait for an answer that comes back on the main looper.
 */
public final class MiscTestEnvironment {

    private MiscTestEnvironment() {
    }

    /** Signs a user in as the login module keeps it (0 signs out); AccountManager reads it there. */
    public static void signIn(long userId) throws ReflectiveOperationException {
        UserInfoEntity user = null;
        if (userId > 0) {
            user = new UserInfoEntity();
            user.id = (int) userId;
        }
        LoginUserInfoHelper.getInstance().setUserInfo(user);
    }

    /** User 1001 (13800001001) signs in with the password on the account login page and accepts its privacy agreement. */
    public static void signInByPassword(AccountLoginActivity page) {
        ((EditText) page.findViewById(R.id.et_accont_phone)).setText("13800001001");
        ((EditText) page.findViewById(R.id.et_account_pwd)).setText("abc12345");
        page.findViewById(R.id.btn_login_pwd).performClick();
        ShadowLooper.idleMainLooper();
        page.getSupportFragmentManager().findFragmentByTag("loginprivacy").requireView()
                .findViewById(R.id.tv_privacy_agree).performClick();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
