/*
 * Drives the two-step forgot-password flow against a local server. The phone step formats the
 * typed number, requests a code and starts the done step with the phone as an extra; the done step
 * submits the code and the new password. Helpers read the issued code and the user's record from
 * server state, type text one character at a time, and wait by polling while draining the main
 * looper. Rejected attempts must leave the stored password at abc12345.
 */
package duia.duiaapp.login.ui.getpw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import duia.duiaapp.login.R;
import server.LocalServer;

/** Forgot password: the phone gets a code from the server, then the code sets a new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The app starts in its test environment (127474), whose plain-http hosts reach the local server.
        server = LocalServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void codeFromThePhoneStepResetsThePassword() {
        Activity done = sendCodeAndOpenSecondStep();
        String code = codeSentTo("13800001001");

        type(done, R.id.et_update_pwd_ver, code);
        type(done, R.id.et_update_new_pwd, "newpass99");
        done.findViewById(R.id.btn_update_pwd_Done).performClick();
        // Finishing the done step marks success; the stored password and the toast are checked
        // only after that.
        waitFor(done::isFinishing);

        assertEquals("newpass99", user("13800001001").get("password").getAsString());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeOrWeakPasswordLeavesThePassword() {
        Activity done = sendCodeAndOpenSecondStep();
        String code = codeSentTo("13800001001");

        type(done, R.id.et_update_pwd_ver, code);
        // Eight digits are rejected on the device: the error toast is asserted right after the
        // click, with no waiting.
        type(done, R.id.et_update_new_pwd, "12345678");
        done.findViewById(R.id.btn_update_pwd_Done).performClick();
        assertEquals(done.getString(R.string.str_duia_d_erronlength), ShadowToast.getTextOfLatestToast());

        // Picks a six-digit code sure to differ from the issued one; if the issued code is 000000,
        // then 111111 is used.
        type(done, R.id.et_update_pwd_ver, code.equals("000000") ? "111111" : "000000");
        type(done, R.id.et_update_new_pwd, "newpass99");
        done.findViewById(R.id.btn_update_pwd_Done).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(done.isFinishing());
        // Neither rejected attempt may change the stored password.
        assertEquals("abc12345", user("13800001001").get("password").getAsString());
    }

    @Test
    public void aSecondCodeForTheSamePhoneWaitsForTheCountdown() {
        LoginForgetPasswordActivity phoneStep = Robolectric.buildActivity(LoginForgetPasswordActivity.class).setup().get();
        type(phoneStep, R.id.et_phone, "13800001001");
        phoneStep.findViewById(R.id.btn_get_verify_code).performClick();
        // The first request counts as done once the next step has started. The second click then
        // falls within the countdown and is refused with an immediate toast.
        waitFor(() -> shadowOf(phoneStep).getNextStartedActivity() != null);

        phoneStep.findViewById(R.id.btn_get_verify_code).performClick();
        assertEquals("你发送的过于频繁了请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    private Activity sendCodeAndOpenSecondStep() {
        LoginForgetPasswordActivity phoneStep = Robolectric.buildActivity(LoginForgetPasswordActivity.class).setup().get();
        type(phoneStep, R.id.et_phone, "13800001001");
        // Typing key by key lets the field's formatting run, turning 13800001001 into 138 0000
        // 1001, and the code button must be enabled for that number.
        assertEquals("138 0000 1001", ((EditText) phoneStep.findViewById(R.id.et_phone)).getText().toString());
        assertTrue(phoneStep.findViewById(R.id.btn_get_verify_code).isEnabled());
        phoneStep.findViewById(R.id.btn_get_verify_code).performClick();

        // A single-element array lets the lambda keep the intent. getNextStartedActivity removes
        // the intent it returns, so it has to be stored the first time it is seen.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(phoneStep).getNextStartedActivity()) != null);
        assertEquals(LoginForgetPasswordDoneActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("13800001001", next[0].getStringExtra("phone"));
        // The done step is built from that same intent, so it receives the phone extra.
        return Robolectric.buildActivity(LoginForgetPasswordDoneActivity.class, next[0]).setup().get();
    }

    private String codeSentTo(String mobile) {
        JsonObject record = server.state().find("verify_codes", "mobile", mobile);
        // Fails early if the server recorded no code for this mobile.
        assertNotNull(record);
        return record.get("code").getAsString();
    }

    private JsonObject user(String mobile) {
        return server.state().find("users", "mobile", mobile);
    }

    /** Types the text key by key into an emptied field. */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Clearing first and then appending one character at a time fires a text change per key,
        // as real typing would.
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Lets the request run on its io thread and its answer reach the main looper. */
    private static void waitFor(BooleanSupplier done) {
        // Ten-second limit, checked before each round. The condition is tested first, so a
        // condition that is already true returns without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs the tasks already due on the main looper without moving its clock; the
            // short sleep gives the io thread time to post its result.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
