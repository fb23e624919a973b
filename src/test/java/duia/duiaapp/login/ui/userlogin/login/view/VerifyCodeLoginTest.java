/*
 * Covers SMS-code login and what follows when the server does not sign the user in at once: the
 * code page, the identity check and device verification on a new device, the SMS route of the
 * identity code page, the rebind page for a WeChat account, and the password dialog shown on
 * session timeout. Tests build activities by hand under Robolectric against a LocalServer and read
 * sent codes from its verify_codes table, codeType "11" for login codes and "3" for identity
 * codes. codePage opens the code page and moves the main looper's clock past the countdown so that
 * a fresh code is requested. Results are checked through LoginUserInfoHelper and AccountManager.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.frame.AccountManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.core.helper.DeviceHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import server.LocalServer;

/** SMS-code login: the code page the phone step opens, and the identity check on a new device. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeLoginTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The app starts in its test environment (127474), whose plain-http hosts reach the local server.
        server = LocalServer.start();
        // The user helper is process-wide, so each test starts signed out.
        LoginUserInfoHelper.getInstance().setUserInfo(null);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void codeSentToANewPhoneLogsItIn() {
        assertFalse(AccountManager.isLogin());
        Activity page = codePage("13900002002");
        // Only the start of the hint is checked, since the rest of it follows the number.
        assertTrue(((TextView) page.findViewById(R.id.tv_verify_hint)).getText().toString().startsWith("短信验证码已发送"));

        // A number with no account in the server's "users" table still signs in with its code.
        type(page, R.id.et_verify_code, codeSentTo("13900002002", "11"));
        page.findViewById(R.id.btn_verity_login).performClick();
        waitFor(page::isFinishing);

        assertTrue(LoginUserInfoHelper.getInstance().isLogin());
        assertEquals("13900002002", LoginUserInfoHelper.getInstance().getAccount());
        // every part reads the signed-in user through AccountManager
        assertEquals(LoginUserInfoHelper.getInstance().getUserId(), AccountManager.getUserId());
        assertEquals("13900002002", AccountManager.getMobile());
        assertEquals(LoginUserInfoHelper.getInstance().getLoginToken(), AccountManager.getToken());
        // A newly signed-in number is not VIP.
        assertFalse(AccountManager.isVip());
    }

    @Test
    public void newDeviceOfAnAccountIsVerifiedBeforeLogin() {
        // This number has a seeded account, and the login below runs from a device its record does
        // not yet list.
        Activity page = codePage("13800001001");
        // Picks whichever of 000000 and 111111 differs from the real code, so the first try is
        // always wrong: a real code of 000000 leads to 111111 being typed.
        type(page, R.id.et_verify_code, "000000".equals(codeSentTo("13800001001", "11")) ? "111111" : "000000");
        page.findViewById(R.id.btn_verity_login).performClick();
        // Advances the main looper's clock by one second and runs what falls due; the page stays
        // open after a wrong code.
        idleFor(1000);
        assertFalse(page.isFinishing());

        type(page, R.id.et_verify_code, codeSentTo("13800001001", "11"));
        page.findViewById(R.id.btn_verity_login).performClick();
        Intent identity = nextStarted(page);
        assertEquals(LoginIdentityVerifyActivity.class.getName(), identity.getComponent().getClassName());
        assertEquals("13800001001", identity.getStringExtra("phone"));
        // The right code on a new device opens the identity check and does not sign the user in
        // yet.
        assertFalse(LoginUserInfoHelper.getInstance().isLogin());

        Activity check = Robolectric.buildActivity(LoginIdentityVerifyActivity.class, identity).setup().get();
        check.findViewById(R.id.tv_login_status_verify).performClick();
        Intent device = nextStarted(check);
        assertEquals(DeviceVerifyActivity.class.getName(), device.getComponent().getClassName());

        Activity verify = Robolectric.buildActivity(DeviceVerifyActivity.class, device).setup().get();
        // The device check's code is sent with codeType "3", not the login type "11".
        type(verify, R.id.et_verify_code, codeSentTo("13800001001", "3"));
        verify.findViewById(R.id.btn_verity_login).performClick();
        waitFor(verify::isFinishing);

        assertEquals(1001, LoginUserInfoHelper.getInstance().getUserId());
        // The device id is searched for with its JSON quotes, so a longer id that merely contains
        // it does not count.
        assertTrue(server.state().find("users", "mobile", "13800001001").getAsJsonArray("devices").toString()
                .contains("\"" + DeviceHelper.getDeviceId() + "\""));
    }

    @Test
    public void identityCheckWithoutAPhoneAsksForOneWhileACodeCountdownRuns() {
        Intent identity = new Intent(RuntimeEnvironment.getApplication(), LoginIdentityVerifyActivity.class)
                .putExtra("phone", "13800001001");
        Activity sent = Robolectric.buildActivity(LoginIdentityVerifyActivity.class, identity).setup().get();
        // The first screen, opened with a phone, sends a code and starts the next screen, which
        // nextStarted consumes.
        sent.findViewById(R.id.tv_login_status_verify).performClick();
        nextStarted(sent);

        Activity check = Robolectric.buildActivity(LoginIdentityVerifyActivity.class).setup().get();
        // A second screen opened without a phone shows the wrong-phone toast when clicked while
        // that countdown runs.
        check.findViewById(R.id.tv_login_status_verify).performClick();
        assertEquals(check.getString(R.string.str_duia_d_errophone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void identityCodeChosenBySmsLogsInOnSixDigits() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginVerifyCodeActivity.class)
                .putExtra("identityverifyphone", "13800001001");
        LoginVerifyCodeActivity page = Robolectric.buildActivity(LoginVerifyCodeActivity.class, intent).setup().get();
        // One second of looper time lets the screen request its first code and fill in the hint,
        // which masks the number to its first three and last three digits.
        idleFor(1000);
        assertEquals("验证码已发送至 138****001", ((TextView) page.findViewById(R.id.tv_verifyvcode_showp)).getText().toString());

        page.findViewById(R.id.tv_verifyvcode_vcodeobtain).performClick();
        // Idles without moving the clock, just long enough for the send-choice dialog to commit.
        idleFor(0);
        androidx.fragment.app.Fragment dialog = page.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof LoginSendCodeDialog).findFirst().get();
        // Chooses the SMS route, which sends a codeType "3" code.
        dialog.getView().findViewById(R.id.tv_msgsend).performClick();

        // No button is pressed: a full six-digit code signs in by itself.
        type(page, R.id.act_verifyvcode_inputvcode, codeSentTo("13800001001", "3"));
        waitFor(() -> LoginUserInfoHelper.getInstance().isLogin());
        assertEquals(1001, LoginUserInfoHelper.getInstance().getUserId());
    }

    @Test
    public void reboundWeChatAccountIsKeptOnlyAfterARebind() {
        duia.duiaapp.login.core.model.UserInfoEntity user = new duia.duiaapp.login.core.model.UserInfoEntity();
        user.id = 1001;
        user.mobile = "13800001001";
        Intent offer = new Intent(RuntimeEnvironment.getApplication(), ReplaceWeChatActivity.class)
                .putExtra("phone", "13800001001").putExtra("userInfo", user);
        ReplaceWeChatActivity ask = Robolectric.buildActivity(ReplaceWeChatActivity.class, offer).setup().get();
        assertEquals("你的手机号 13800001001 已被下方账号绑定", ((TextView) ask.findViewById(R.id.tv_replace_wx_account)).getText().toString());
        // Leaving before any rebind keeps nobody signed in.
        ask.findViewById(R.id.iv_replace_wx_back).performClick();
        assertFalse(LoginUserInfoHelper.getInstance().isLogin());

        ReplaceWeChatActivity done = Robolectric.buildActivity(ReplaceWeChatActivity.class,
                new Intent(offer).putExtra("replaceStatus", true)).setup().get();
        done.findViewById(R.id.btn_replace_wx_back).performClick();
        assertTrue(done.isFinishing());
        assertEquals(1001, LoginUserInfoHelper.getInstance().getUserId());
    }

    @Test
    public void sessionTimeoutDialogClosesOnlyForTheAccountsPassword() {
        duia.duiaapp.login.core.model.UserInfoEntity user = new duia.duiaapp.login.core.model.UserInfoEntity();
        user.id = 1001;
        user.mobile = "13800001001";
        // The dialog checks the password against the account of the user signed in here.
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        // A plain FragmentActivity is enough to host the dialog.
        Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        duia.duiaapp.login.core.view.VerifyIdentityDialog dialog = new duia.duiaapp.login.core.view.VerifyIdentityDialog(host);
        dialog.show();

        EditText password = dialog.findViewById(R.id.login_dialog_verify_identity_input);
        password.setText("wrong999");
        dialog.findViewById(R.id.login_dialog_verify_identity_btn).performClick();
        // A wrong password changes nothing to poll for, so the test waits a fixed 1.5 s and checks
        // the dialog is still showing.
        long answered = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertTrue(dialog.isShowing());

        password.setText("abc12345");
        dialog.findViewById(R.id.login_dialog_verify_identity_btn).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    /** The code page as the phone step opens it; once its countdown ends the code is sent again. */
    private Activity codePage(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeLoginActivity.class).putExtra("phone", phone);
        Activity page = Robolectric.buildActivity(VerifyCodeLoginActivity.class, intent).setup().get();
        // Moves the main looper's clock 61 s, past the countdown, so that the countdown view sends
        // a new code when clicked.
        idleFor(61000);
        page.findViewById(R.id.tv_verify_count_down).performClick();
        // Waits for any code record for the number, whatever its type; unlike find this reads the
        // state without locking it.
        waitFor(() -> server.state().find("verify_codes", "mobile", phone) != null);
        return page;
    }

    private String codeSentTo(String mobile, String codeType) {
        // Polls until a code of the given type exists for the number, then returns its value.
        waitFor(() -> find(mobile, codeType) != null);
        return find(mobile, codeType).get("code").getAsString();
    }

    private JsonObject find(String mobile, String codeType) {
        // Locked on the server state because server threads add records while this loop reads
        // them; the first match wins and null means none yet.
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
        // getNextStartedActivity removes what it returns, so each started Intent is caught once.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // setText fires the field's text watchers, which is what submits a full code on some
        // pages.
        field.setText(text);
    }

    private static void idleFor(long millis) {
        // Moves the looper's clock forward without any real time passing, so work on io threads is
        // not waited for here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets a request run on its io thread and its answer reach the main looper. */
    private static void waitFor(BooleanSupplier done) {
        // 10 s of wall-clock time, with the deadline checked before each pass; each pass idles the
        // main looper, then sleeps 20 ms so io threads can post their answers.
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
