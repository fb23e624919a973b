/*
 * Drives the account-cancellation screens under Robolectric against a LocalServer started for each
 * test, checking both what the screens show and what the server's in-memory records hold. setUp
 * signs in a user whose token matches the token written onto the server's record for PHONE, and
 * tearDown signs out and closes the server, so each test starts signed in and ends signed out.
 * Screens are chained by hand: a test clicks on one activity, catches the Intent it started with
 * nextStarted and builds the next activity from that Intent. Server answers come back on other
 * threads, so waitFor polls a condition while idling the main looper.
 */
package duia.duiaapp.login.ui.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.view.FaceCountOverDialog;
import duia.duiaapp.login.core.view.LogoutTwiceDialog;
import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.facecheck.StartFaceCheckActivity;
import server.LocalServer;

/**
 * Cancelling the account: by SMS code, or by a face check on the stand-in face SDK (which has no
 * camera, so every check fails); and the face check that login starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /**
     * Must match a record already in the server's "users" table, since setUp writes onto the
     * record that find returns for it.
     */
    private static final String PHONE = "13800001001";

    private LocalServer server;
    /**
     * The server's own record, so fields the server writes during a test (logoutAudit,
     * faceCheckNum) can be asserted straight from it.
     */
    private JsonObject account;
    private UserInfoEntity user;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        account = server.state().find("users", "mobile", PHONE);
        // The same token value the client user gets below, so client and server agree on which
        // account is signed in.
        account.addProperty("token", "token-1001");
        user = new UserInfoEntity();
        user.id = 1001;
        user.mobile = PHONE;
        user.token = "token-1001";
        // The helper is a process-wide singleton, which is why tearDown has to clear it again.
        LoginUserInfoHelper.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        LoginUserInfoHelper.getInstance().setUserInfo(null);
        server.close();
    }

    /** The way the code opens the screen: an Intent with the user and phone (see FaceCheckResultActivity). */
    private static Intent logoutIntent() {
        // Intent extras keep their type: userId goes in as a long here, but as an int in the login
        // face test below.
        return new Intent(RuntimeEnvironment.getApplication(), LogoutActivity.class)
                .putExtra("userId", 1001L).putExtra("myphone", PHONE);
    }

    @Test
    public void accountIsCancelledWithTheSmsCodeAndOnlyOnce() {
        // setup() runs create, start and resume, so the views exist before the first click.
        Activity logout = Robolectric.buildActivity(LogoutActivity.class, logoutIntent()).setup().get();
        logout.findViewById(R.id.act_logout).performClick();
        // The click waits on a server reply before starting the next screen, so the started Intent
        // is polled for rather than read at once.
        Intent next = nextStarted(logout);
        assertEquals(LogoutVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        // The result of the send travels as this extra; codePageAfterAFailedSendOffersToSendAgain
        // covers the "sendCodeError" value.
        assertEquals("sendCodeSuccess", next.getStringExtra("sendCodeType"));

        Activity code = Robolectric.buildActivity(LogoutVerifyCodeActivity.class, next).setup().get();
        ((EditText) code.findViewById(R.id.act_verifyvcode_inputvcode)).setText("000000");
        // No button is pressed: setting the text alone triggers the check. String.valueOf turns a
        // missing toast into "null", so the test keeps polling instead of failing on null.
        waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(code.isFinishing());

        ((EditText) code.findViewById(R.id.act_verifyvcode_inputvcode)).setText(sentCode());
        next = nextStarted(code);
        // The cancel route reaches the result screen with type -8, against -7 for the face-check
        // route and -5 for login below.
        assertEquals(-8, next.getIntExtra("type", 0));

        FragmentActivity result = Robolectric.buildActivity(FaceCheckResultActivity.class, next).setup().get();
        TextView confirm = result.findViewById(R.id.tv_confirm_login);
        assertEquals("确认注销", confirm.getText().toString());
        confirm.performClick();
        // Lets the dialog fragment commit before dialog() looks it up.
        ShadowLooper.idleMainLooper();
        ((LogoutTwiceDialog) dialog(result)).getView().findViewById(R.id.tv_logout_confirm).performClick();
        waitFor(result::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(account.get("logoutAudit").getAsBoolean());
        // The app signs the cancelled account out (LoginReceiver); the user comes back to confirm again.
        ShadowLooper.idleMainLooper();
        assertFalse(LoginUserInfoHelper.getInstance().isLogin());
        // Signs the same user back in so the second confirmation goes out as account 1001 again.
        LoginUserInfoHelper.getInstance().setUserInfo(user);

        // While the cancelling is audited, confirming again deletes nothing.
        result = Robolectric.buildActivity(FaceCheckResultActivity.class, next).setup().get();
        result.findViewById(R.id.tv_confirm_login).performClick();
        ShadowLooper.idleMainLooper();
        ((LogoutTwiceDialog) dialog(result)).getView().findViewById(R.id.tv_logout_confirm).performClick();
        // Only the start of the toast text is checked.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("账号注销审核中"));
        // A refused confirmation leaves the screen open.
        assertFalse(result.isFinishing());
    }

    @Test
    public void codePageAfterAFailedSendOffersToSendAgain() {
        // Copies the extras of logoutIntent and only changes the target class, then marks the send
        // as failed.
        Intent failed = new Intent(logoutIntent()).setClass(RuntimeEnvironment.getApplication(), LogoutVerifyCodeActivity.class)
                .putExtra("sendCodeType", "sendCodeError");
        Activity code = Robolectric.buildActivity(LogoutVerifyCodeActivity.class, failed).setup().get();
        // Robolectric clears recorded toasts between tests, so null means the page raised no toast
        // of its own.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("重新获取", ((TextView) code.findViewById(R.id.tv_verifyvcode_vcodeobtain)).getText().toString());
    }

    @Test
    public void aFaceCheckThatFailsUsesUpOneTryAndCancelsNothing() {
        // An account with face set makes the cancel button route to the face check instead of the
        // SMS code.
        account.addProperty("face", true);
        // Robolectric denies permissions unless they are granted, so the camera one is granted
        // before the check is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity logout = Robolectric.buildActivity(LogoutActivity.class, logoutIntent()).setup().get();
        logout.findViewById(R.id.act_logout).performClick();
        Intent next = nextStarted(logout);
        assertEquals(FaceCheckResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(-7, next.getIntExtra("type", 0));

        Activity result = Robolectric.buildActivity(FaceCheckResultActivity.class, next).setup().get();
        TextView content = result.findViewById(R.id.tv_face_content);
        // The message is filled in only after the check's answer arrives, so the test waits for it
        // to be non-empty.
        waitFor(() -> content.getText().length() > 0);
        assertEquals("人脸识别未通过，今日还可识别2次", content.getText().toString());
        assertEquals("重新识别", ((TextView) result.findViewById(R.id.tv_confirm_login)).getText().toString());
        // The same 2 appears in the message above and in the server's count after one failed
        // check.
        assertEquals(2, account.get("faceCheckNum").getAsInt());
        // has() is used because a failed check leaves the field unset, not false.
        assertFalse(account.has("logoutAudit"));
    }

    @Test
    public void noFaceCheckStartsWhenTheDaysTriesAreUsedUp() {
        account.addProperty("face", true);
        // With no tries left, the click shows a dialog instead of starting another screen.
        account.addProperty("faceCheckNum", 0);
        FragmentActivity logout = Robolectric.buildActivity(LogoutActivity.class, logoutIntent()).setup().get();
        logout.findViewById(R.id.act_logout).performClick();
        // The dialog appears only after the server has answered, hence the wait.
        waitFor(() -> dialog(logout) != null);
        assertTrue(dialog(logout) instanceof FaceCountOverDialog);
        assertFalse(logout.isFinishing());
    }

    @Test
    public void loginFaceCheckOnANewDeviceFailsAndLeavingItDropsTheUser() {
        // The login check's first screen needs the storage permissions as well as the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartFaceCheckActivity.class)
                .putExtra("type", -5).putExtra("userId", 1001).putExtra("loginToken", "token-1001");
        Activity start = Robolectric.buildActivity(StartFaceCheckActivity.class, intent).setup().get();
        // Type -5 selects the new-device hint text.
        assertEquals(start.getString(R.string.str_face_newphone),
                ((TextView) start.findViewById(R.id.tv_face_hint)).getText().toString());
        start.findViewById(R.id.tv_start_face).performClick();
        Intent next = nextStarted(start);
        assertEquals(-5, next.getIntExtra("type", 0));

        Activity result = Robolectric.buildActivity(FaceCheckResultActivity.class, next).setup().get();
        TextView content = result.findViewById(R.id.tv_face_content);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("人脸识别未通过，今日还可识别2次", content.getText().toString());

        // leaving the failed check drops the user held for it: the login is not completed
        result.onBackPressed();
        assertFalse(LoginUserInfoHelper.getInstance().isLogin());
    }

    private String sentCode() {
        // Waits until the server has stored a code; a code sent for the cancel flow is stored with
        // codeType "8".
        waitFor(() -> find() != null);
        return find().get("code").getAsString();
    }

    private JsonObject find() {
        // Locked on the server state because server threads add records while the test reads them;
        // the first record that matches wins and null means none yet.
        synchronized (server.state()) {
            for (JsonObject record : server.state().table("verify_codes")) {
                if (record.get("mobile").getAsString().equals(PHONE) && record.get("codeType").getAsString().equals("8")) {
                    return record;
                }
            }
        }
        return null;
    }

    private static Fragment dialog(FragmentActivity activity) {
        // Returns the first DialogFragment in the manager's list, or null when there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment) {
                return fragment;
            }
        }
        return null;
    }

    private static Intent nextStarted(Activity activity) {
        // A one-element array because the lambda cannot assign a local variable.
        // getNextStartedActivity removes the Intent it returns, so each call yields the next start
        // only once.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets a request run on its io thread and its answer reach the main looper. */
    private static void waitFor(BooleanSupplier done) {
        // A 10 s limit on wall-clock time; the condition is checked first, so a condition that
        // already holds returns without idling. A reply that lands after about 150 ms is seen on
        // roughly the eighth pass.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the callbacks the io threads have posted to the main looper, then sleeps 20 ms
            // to give those threads time.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
