package com.evdanix.ssx.app_ssx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.duiavideomiddle.base.DuiaContentProvider;
import com.evdanix.frame.AccountManager;
import com.evdanix.frame.FrameHelper;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.ui.userlogin.login.view.DeviceVerifyActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginIdentityVerifyActivity;
import duia.duiaapp.login.ui.userlogin.login.view.VerifyCodeLoginActivity;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The home's login bar as a new user taps it: a code sign-in reaches the home and the me tab, and
 * a sign-in on a new device is checked with the code the login screen sent.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLoginBarTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        MiscTestEnvironment.signIn(0);
        // LoginReceiver syncs the watch history through the video module's provider
        Robolectric.setupContentProvider(DuiaContentProvider.class, "com.evdanix.ssx.app_ssx.duiavideoprovider");
        // SsxApplication's step after the consent (its @InitMethod, which the tests' Application subclass doesn't declare)
        AppInitializer.getInstance().initLoginSdk(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        MiscTestEnvironment.signIn(0);
    }

    @Test
    public void codeSignInShowsTheUserOnTheHomeAndMeTab() throws Exception {
        SSXMainActivity main = openMain();
        main.tabLayout.getTabAt(4).select();
        TextView name = main.findViewById(R.id.ssx_tv_name);
        assertEquals("欢迎来到随身学", name.getText().toString());
        main.tabLayout.getTabAt(0).select();
        LoginActivity login = loginFromTheBar(main);
        // the agreement opens on the host of the app's environment (test)
        login.findViewById(R.id.tv_verify_read_hint2).performClick();
        assertEquals("https://list.test.learning.example/userAgreement", started(login, "NormalWebViewActivity").getStringExtra("url"));

        VerifyCodeLoginActivity code = codePage(login, "13900005005");
        type(code, codeSentTo("13900005005", "11"));
        MiscTestEnvironment.await(login::isFinishing);

        assertTrue(code.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.ssx_cl_login_hint).getVisibility());
        main.tabLayout.getTabAt(4).select();
        MiscTestEnvironment.await(() -> "学员5005".contentEquals(name.getText()));
        assertEquals("学员5005", name.getText().toString());
    }

    @Test
    public void aNewDeviceIsCheckedWithTheCodeFromTheLoginScreen() throws Exception {
        SSXMainActivity main = openMain();
        LoginActivity login = loginFromTheBar(main);
        VerifyCodeLoginActivity code = codePage(login, "13800001001");
        String held = codeSentTo("13800001001", "11");
        type(code, held);
        LoginIdentityVerifyActivity check = Robolectric.buildActivity(LoginIdentityVerifyActivity.class,
                started(code, "LoginIdentityVerifyActivity")).setup().get();
        check.findViewById(R.id.tv_login_status_verify).performClick();
        DeviceVerifyActivity verify = Robolectric.buildActivity(DeviceVerifyActivity.class,
                started(check, "DeviceVerifyActivity")).setup().get();

        type(verify, "000000".equals(held) ? "111111" : "000000");
        MiscTestEnvironment.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        assertFalse(AccountManager.isLogin());

        type(verify, held);
        MiscTestEnvironment.await(login::isFinishing);
        assertTrue(code.isFinishing() && verify.isFinishing());
        assertEquals(1001, AccountManager.getUserId());
        assertEquals(View.GONE, main.findViewById(R.id.ssx_cl_login_hint).getVisibility());
    }

    /** The main screen of a user who chose the exam subject (sku) 1, on its home tab. */
    private static SSXMainActivity openMain() throws Exception {
        FrameHelper.setSkuId(RuntimeEnvironment.getApplication(), 1);
        SSXMainActivity main = Robolectric.buildActivity(SSXMainActivity.class).setup().get();
        MiscTestEnvironment.await(() -> main.findViewById(R.id.ssx_cl_login_hint) != null);
        return main;
    }

    private static LoginActivity loginFromTheBar(SSXMainActivity main) throws Exception {
        main.findViewById(R.id.ssx_cl_login_hint).performClick();
        return Robolectric.buildActivity(LoginActivity.class, started(main, "LoginActivity")).setup().get();
    }

    /** The phone typed on the login screen, its code asked for after the agreement. */
    private static VerifyCodeLoginActivity codePage(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_get_verify_code).performClick();
        MiscTestEnvironment.await(() -> login.getSupportFragmentManager().findFragmentByTag("loginprivacy") != null);
        login.getSupportFragmentManager().findFragmentByTag("loginprivacy").getView()
                .findViewById(R.id.tv_privacy_agree).performClick();
        return Robolectric.buildActivity(VerifyCodeLoginActivity.class, started(login, "VerifyCodeLoginActivity")).setup().get();
    }

    /** Types the code and taps the page's button. */
    private static void type(Activity page, String code) {
        ((EditText) page.findViewById(R.id.et_verify_code)).setText(code);
        page.findViewById(R.id.btn_verity_login).performClick();
    }

    private String codeSentTo(String mobile, String codeType) throws Exception {
        MiscTestEnvironment.await(() -> find(mobile, codeType) != null);
        return find(mobile, codeType).get("code").getAsString();
    }

    private JsonObject find(String mobile, String codeType) {
        synchronized (server.state()) {
            for (JsonObject record : server.state().table("verify_codes")) {
                if (record.get("mobile").getAsString().equals(mobile) && record.get("codeType").getAsString().equals(codeType)) {
                    return record;
                }
            }
        }
        return null;
    }

    /** The next screen the activity started whose class name ends so. */
    private static Intent started(Activity activity, String screen) throws Exception {
        Intent[] next = new Intent[1];
        MiscTestEnvironment.await(() -> {
            Intent intent;
            while (next[0] == null && (intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().endsWith("." + screen)) {
                    next[0] = intent;
                }
            }
            return next[0] != null;
        });
        assertTrue(screen, next[0] != null);
        return next[0];
    }
}
