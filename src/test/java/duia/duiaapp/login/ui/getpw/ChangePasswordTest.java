/*
 * Runs the in-app password change against a local server whose state the test reads directly. One
 * test clicks the code button twice, waiting for a toast after each click. On the third click it
 * picks voice delivery from the fragment tagged updatepwd, then reads the stored code from
 * verify_codes and submits a new password. The other test checks that a bound number which is not
 * a phone number gets an error toast and creates no code record.
 */
package duia.duiaapp.login.ui.getpw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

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

import duia.duiaapp.login.R;
import server.LocalServer;
import server.MiscTestEnvironment;

/** Changing the password of the bound phone with a code sent by SMS, or by voice from the third request on. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private LoginUpdatePwdActivity open(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginUpdatePwdActivity.class).putExtra("phone", phone);
        return Robolectric.buildActivity(LoginUpdatePwdActivity.class, intent).setup().get();
    }

    @Test
    public void aVoiceCodeFromTheThirdRequestChangesThePassword() throws Exception {
        LoginUpdatePwdActivity page = open("13800001001");
        for (int request = 1; request <= 2; request++) {
            // The loop counter is copied into an effectively final local so the lambda can capture
            // it. Toast counts accumulate, so request n waits for at least n toasts.
            int sent = request;
            page.findViewById(R.id.tv_update_pwd_count_down).performClick();
            MiscTestEnvironment.await(() -> ShadowToast.shownToastCount() >= sent);
        }
        page.findViewById(R.id.tv_update_pwd_count_down).performClick();
        // One idle lets the choice fragment be committed before it is looked up by its tag.
        ShadowLooper.idleMainLooper();
        Fragment choice = page.getSupportFragmentManager().findFragmentByTag("updatepwd");
        choice.requireView().findViewById(R.id.tv_voicesend).performClick();
        String voice = page.getString(R.string.toast_d_sucessVoiceCode);
        MiscTestEnvironment.await(() -> voice.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(voice, ShadowToast.getTextOfLatestToast());

        // Takes the issued code straight from the server's state, keyed by mobile, rather than
        // from any message.
        JsonObject sent = server.state().find("verify_codes", "mobile", "13800001001");
        ((EditText) page.findViewById(R.id.et_update_pwd_ver)).setText(sent.get("code").getAsString());
        ((EditText) page.findViewById(R.id.et_update_new_pwd)).setText("newpass77");
        page.findViewById(R.id.btn_update_pwd_Done).performClick();
        MiscTestEnvironment.await(page::isFinishing);

        assertTrue(page.isFinishing());
        // Success is checked on the server's stored user record, not only by the activity
        // finishing.
        assertEquals("newpass77", server.state().find("users", "mobile", "13800001001").get("password").getAsString());
    }

    @Test
    public void noCodeIsRequestedForABoundNumberThatIsNoPhone() {
        LoginUpdatePwdActivity page = open("12345");
        page.findViewById(R.id.tv_update_pwd_count_down).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(page.getString(R.string.str_duia_d_errophone), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // An empty verify_codes table shows that no code was ever issued for the rejected number.
        assertTrue(server.state().table("verify_codes").isEmpty());
    }
}
