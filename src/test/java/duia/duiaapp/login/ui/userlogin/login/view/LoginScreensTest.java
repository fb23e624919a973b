/*
 * Exercises the login screens under Robolectric against a LocalServer: phone-and-code login behind
 * the privacy agreement dialog, the agreement's link, password login with its daily failure count,
 * and the one-tap page with its fallbacks. Each test builds an activity, acts on its views, and
 * hands the Intent caught by nextStarted to the next activity it builds. Codes the server sends
 * are read from its verify_codes table, and sign-in is checked through AccountManager. setUp and
 * tearDown clear the signed-in user, and tearDown also wipes the online config preferences and
 * re-runs OnlineConfig init, so the one-tap switch that two tests turn on does not carry into
 * later tests.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.frame.AccountManager;
import com.evdanix.onlineconfig.core.OnlineConfig;
import com.evdanix.onlineconfig.core.OnlineEnvHelper;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import server.LocalServer;

/**
 * The main login screen (phone + code, agreement first), password login and one-tap login (its other
 * ways: a code sign-in closes the one-tap page too).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // The user helper is process-wide, so each test starts signed out.
        LoginUserInfoHelper.getInstance().setUserInfo(null);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        LoginUserInfoHelper.getInstance().setUserInfo(null);
        // commit() writes the empty preferences at once, and the init that follows loads that
        // empty state.
        onlineConfig().edit().clear().commit();
        OnlineConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void phoneCodeIsSentOnlyAfterTheAgreementAndSignsEveryPartIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13900003003");
        // The field formats the number in groups of 3, 4 and 4, while the Intent below carries the
        // digits alone.
        assertEquals("139 0000 3003", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());

        login.findViewById(R.id.btn_get_verify_code).performClick();
        // Fails the test if the agreement dialog did not appear under the tag "loginprivacy".
        Fragment agreement = dialog(login, "loginprivacy");
        // Before the agreement is accepted the server holds no login code (codeType "11") for the
        // number.
        assertNull(find("13900003003", "11"));
        // Accepting the agreement is what sends the code and opens the code page.
        agreement.getView().findViewById(R.id.tv_privacy_agree).performClick();

        Intent next = nextStarted(login);
        assertEquals(VerifyCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900003003", next.getStringExtra("phone"));
        Activity code = Robolectric.buildActivity(VerifyCodeLoginActivity.class, next).setup().get();
        type(code, R.id.et_verify_code, codeSentTo("13900003003", "11"));
        code.findViewById(R.id.btn_verity_login).performClick();
        // Waits on the phone screen, not the code page: signing in also closes the screen the flow
        // started from.
        waitFor(login::isFinishing);

        assertTrue(AccountManager.isLogin());
        assertEquals("13900003003", AccountManager.getMobile());
    }

    @Test
    public void theAgreementDialogsLinkOpensItsPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13900003003");
        login.findViewById(R.id.btn_get_verify_code).performClick();
        TextView text = dialog(login, "loginprivacy").getView().findViewById(R.id.tv_privacy_privacy);
        Spanned links = (Spanned) text.getText();
        // Takes the first clickable span in the agreement text; calling its onClick is the tap on
        // that link.
        links.getSpans(0, links.length(), ClickableSpan.class)[0].onClick(text);

        // Read from the application's shadow, which records starts made from any context.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NormalWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/userAgreement", page.getStringExtra("url"));
    }

    @Test
    public void passwordLoginIsCheckedByTheServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches to password login, which opens its own screen.
        login.findViewById(R.id.tv_verify_changing_mode).performClick();
        Intent next = nextStarted(login);
        AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class, next).setup().get();

        type(page, R.id.et_accont_phone, "13800001001");
        type(page, R.id.et_account_pwd, "wrong999");
        // The button is enabled once both fields hold text.
        assertTrue(page.findViewById(R.id.btn_login_pwd).isEnabled());
        page.findViewById(R.id.btn_login_pwd).performClick();
        // The password page asks for the agreement on its own before the first try.
        dialog(page, "loginprivacy").getView().findViewById(R.id.tv_privacy_agree).performClick();
        // A refused password changes nothing the test can poll for, so it waits a fixed 1.5 s and
        // then checks the page is still open and no one is signed in.
        long answered = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertFalse(page.isFinishing());
        assertFalse(AccountManager.isLogin());

        // The second try goes straight to the server: the agreement was accepted on the first one.
        type(page, R.id.et_account_pwd, "abc12345");
        page.findViewById(R.id.btn_login_pwd).performClick();
        waitFor(page::isFinishing);
        assertEquals(1001, AccountManager.getUserId());
        assertEquals("学员1001", AccountManager.getUserName());
    }

    @Test
    public void afterFiveWrongPasswordsADayTheUserConfirmsBeforeTheNextTry() {
        // Built without an Intent, as the screen needs no extras to start.
        AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        type(page, R.id.et_accont_phone, "13800001001");
        type(page, R.id.et_account_pwd, "wrong999");
        page.findViewById(R.id.btn_login_pwd).performClick();
        dialog(page, "loginprivacy").getView().findViewById(R.id.tv_privacy_agree).performClick();
        // Each pass waits until the failure count kept in the "duia_login" preferences reaches
        // that pass's number, then clicks again, so tries never overlap; after the fifth count (1,
        // 2, 3, 4, 5) no further click is made here.
        for (int failures = 1; failures <= 5; failures++) {
            int counted = failures;
            waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("duia_login", Context.MODE_PRIVATE)
                    .getAll().containsValue(counted));
            if (failures < 5) {
                page.findViewById(R.id.btn_login_pwd).performClick();
            }
        }

        type(page, R.id.et_account_pwd, "abc12345");
        page.findViewById(R.id.btn_login_pwd).performClick();
        // With five failures recorded, the sixth try opens a confirmation dialog instead of
        // signing in.
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        // One second later nobody is signed in: nothing goes to the server until the user
        // confirms.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertFalse(AccountManager.isLogin());

        // The positive button sends the login that was held back.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(page::isFinishing);
        assertEquals(1001, AccountManager.getUserId());
    }

    @Test
    public void oneTapLoginWithoutASimFallsBackToTheLoginScreen() {
        // the start asked for one-tap login (AppInitializer.initLoginSdk); the online switch turns it on
        onlineConfig().edit().putString("oneKeyLoginOpen", "1").commit();
        // Re-running init makes OnlineConfig read the switch just written.
        OnlineConfig.getInstance().init(RuntimeEnvironment.getApplication());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the switch on, the login screen starts the one-tap page and finishes itself.
        Intent oneKey = nextStarted(login);
        assertEquals(OneKeyLoginActivity.class.getName(), oneKey.getComponent().getClassName());
        assertTrue(login.isFinishing());

        OneKeyLoginActivity page = Robolectric.buildActivity(OneKeyLoginActivity.class, oneKey).setup().get();
        // Without a SIM the one-tap page sends the user back to the login screen and finishes.
        Intent back = nextStarted(page);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(page.isFinishing());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        // The login screen opened from that Intent stays up and shows the phone field instead of
        // going to the one-tap page again.
        assertFalse(again.isFinishing());
        assertTrue(again.findViewById(R.id.et_phone).isShown());
        assertFalse(AccountManager.isLogin());
    }

    @Test
    public void anotherWayOnTheGuidesOneTapPageSignsInByCodeAndClosesTheOneTapPage() throws ReflectiveOperationException {
        // ARouter keeps the context of its first init (an earlier test's Application): this one's is handed in
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        // The field is private and static, hence setAccessible and the null target.
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        onlineConfig().edit().putString("oneKeyLoginOpen", "1").commit();
        OnlineConfig.getInstance().init(RuntimeEnvironment.getApplication());
        // the guide's login (GuideActivity.showLogin)
        Bundle scheme = new Bundle();
        // This scheme extra is what the guide passes when it opens login.
        scheme.putString("sjjFastLogin", "sjjFastLogin");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("scheme", scheme)).setup().get();
        // Entered from the guide, the one-tap page shows a "remark" dialog with the other ways,
        // where the earlier test saw it go straight back to the login screen.
        OneKeyLoginActivity page = Robolectric.buildActivity(OneKeyLoginActivity.class, nextStarted(login)).setup().get();
        // no SIM: the page offers the other ways
        dialog(page, "remark").getView().findViewById(R.id.tv_onekey_other).performClick();
        // The other-ways button opens the phone login screen.
        LoginActivity phone = Robolectric.buildActivity(LoginActivity.class, nextStarted(page)).setup().get();
        type(phone, R.id.et_phone, "13900004004");
        phone.findViewById(R.id.btn_get_verify_code).performClick();
        dialog(phone, "loginprivacy").getView().findViewById(R.id.tv_privacy_agree).performClick();
        Activity code = Robolectric.buildActivity(VerifyCodeLoginActivity.class, nextStarted(phone)).setup().get();
        type(code, R.id.et_verify_code, codeSentTo("13900004004", "11"));
        code.findViewById(R.id.btn_verity_login).performClick();

        // Signing in by code opens the main screen from the code page.
        assertEquals(SSXMainActivity.class.getName(), nextStarted(code).getComponent().getClassName());
        // The one-tap page left underneath is closed as well, with its dialog removed.
        waitFor(page::isFinishing);
        assertNull(page.getSupportFragmentManager().findFragmentByTag("remark"));
        assertTrue(AccountManager.isLogin());
    }

    private static android.content.SharedPreferences onlineConfig() {
        // The file name includes the current environment, the same file OnlineConfig is loaded
        // from here.
        return RuntimeEnvironment.getApplication().getSharedPreferences("online_config_" + OnlineEnvHelper.getEnv(), Context.MODE_PRIVATE);
    }

    private static Fragment dialog(FragmentActivity activity, String tag) {
        // Idles the main looper first so pending fragment transactions commit; unlike LogoutTest's
        // helper this one fails the test when the tag is missing.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(dialog);
        return dialog;
    }

    private String codeSentTo(String mobile, String codeType) {
        // Polls until the server holds a code for this number and code type, then returns its
        // value.
        waitFor(() -> find(mobile, codeType) != null);
        return find(mobile, codeType).get("code").getAsString();
    }

    private JsonObject find(String mobile, String codeType) {
        // Locked on the server state while iterating because server threads add records to it; the
        // first match wins.
        synchronized (server.state()) {
            for (JsonObject record : server.state().table("verify_codes")) {
                if (record.get("mobile").getAsString().equals(mobile) && record.get("codeType").getAsString().equals(codeType)) {
                    return record;
                }
            }
        }
        return null;
    }

    private static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns, so each Intent is caught exactly once.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Lets a request run on its io thread and its answer reach the main looper. */
    private static void waitFor(BooleanSupplier done) {
        // 10 s of wall-clock time; the deadline is checked before each idle and sleep, so a
        // condition that already holds costs nothing.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
