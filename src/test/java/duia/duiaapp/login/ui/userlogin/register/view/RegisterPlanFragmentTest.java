/*
 * Runs RegisterPlanFragment inside a bare FragmentActivity against a LocalServer whose
 * verify_codes table is seeded with one code for PHONE. Each test opens the page with the phone
 * and a code in the intent, posts the password and nickname on the default EventBus, taps one plan
 * choice and finishes through the dialog that choice shows. It then waits with
 * MiscTestEnvironment.await for the answer that comes back asynchronously. Results are checked in
 * three places: the latest toast, the user held by the LoginUserInfoHelper singleton and the
 * server's users table.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.PerfectWeixinDialog;
import duia.duiaapp.login.core.view.RecommendDialog;
import duia.duiaapp.login.ui.userlogin.register.event.NickEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PasswordEvent;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * After the registration steps (phone and code in the intent, password and nickname posted by the
 * steps before): choosing whether to get a study plan, with the WeChat id when one is wanted.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPlanFragmentTest {

    /**
     * The intent, the seeded code row and the server lookups all use this number, so the code
     * check finds the row and the assertions find the new user.
     */
    private static final String PHONE = "13900005005";

    private LocalServer server;
    private FragmentActivity page;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so each test starts from the seeded state; tearDown closes
        // it.
        server = LocalServer.start();
        // Assertions read the user from the shared singleton, so a user left by an earlier test is
        // cleared first.
        LoginUserInfoHelper.getInstance().setUserInfo(null);
        // the code the registration step sent to the phone (type 1)
        JsonObject sent = new JsonObject();
        sent.addProperty("mobile", PHONE);
        sent.addProperty("codeType", "1");
        sent.addProperty("code", "246810");
        // The submitted code is checked against this row: the first test sends 246810 and
        // registers, the second sends 000000 and does not.
        server.state().table("verify_codes").add(sent);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the singleton again so later tests don't start with this test's signed-in user.
        LoginUserInfoHelper.getInstance().setUserInfo(null);
        server.close();
    }

    private void open(String code) {
        Intent intent = new Intent().putExtra("phone", PHONE).putExtra("code", code);
        page = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // commitNow runs the transaction at once, so the fragment is attached and its views can be
        // found through page before the events are posted and the clicks below.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RegisterPlanFragment()).commitNow();
        // The password and nickname come by event, not by intent, and are posted only once the
        // fragment is in place.
        EventBus.getDefault().post(new PasswordEvent("abc12345"));
        EventBus.getDefault().post(new NickEvent("小王"));
    }

    @Test
    public void aWantedPlanRegistersWithTheWeChatIdAndSignsIn() throws Exception {
        open("246810");
        // This choice opens PerfectWeixinDialog, and idling the main looper runs its show
        // transaction so dialog() can find it.
        page.findViewById(R.id.tv_need_custom).performClick();
        ShadowLooper.idleMainLooper();
        PerfectWeixinDialog weixin = dialog(PerfectWeixinDialog.class);
        ((EditText) weixin.requireView().findViewById(R.id.et_getWeixin_number)).setText("wx_abc123");
        weixin.requireView().findViewById(R.id.tv_finish_register).performClick();
        // Polls up to 200 rounds of 25 ms (about five seconds), idling the looper each round,
        // until the page is finishing.
        MiscTestEnvironment.await(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals("手机号注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
        // The stored row shows what the fragment sent: the nickname and password from the events,
        // the WeChat id typed in the dialog and the plan flag.
        JsonObject user = server.state().find("users", "mobile", PHONE);
        assertEquals("小王", user.get("username").getAsString());
        assertEquals("abc12345", user.get("password").getAsString());
        assertEquals("wx_abc123", user.get("weixin").getAsString());
        assertTrue(user.get("studyPlan").getAsBoolean());
    }

    @Test
    public void aWrongCodeRegistersNobody() throws Exception {
        open("000000");
        page.findViewById(R.id.tv_not_custom).performClick();
        ShadowLooper.idleMainLooper();
        // The other choice goes through RecommendDialog, and its decline button sends the
        // registration.
        dialog(RecommendDialog.class).requireView().findViewById(R.id.tv_recommend_donot).performClick();
        // A failed registration leaves the page open, so the wait ends on the error toast instead
        // of on finishing.
        MiscTestEnvironment.await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertFalse(LoginUserInfoHelper.getInstance().isLogin());
        // find gives null when no row matches, so the wrong code created no user.
        assertEquals(null, server.state().find("users", "mobile", PHONE));
    }

    /**
     * Returns the first fragment of the requested type that the activity's manager holds. If none
     * is shown, it throws AssertionError naming the type, which fails the test.
     */
    private <T extends Fragment> T dialog(Class<T> type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
