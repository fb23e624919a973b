/*
 * setUp starts a LocalServer, initialises the app context, AppConfig and the three-in-one
 * initializer, signs in user 999, and hosts HomeNewFragment in a bare FragmentActivity so the home
 * can answer the question bank's event. Posting QbankZTToAppletEvent shows variant A as a dialog
 * fragment tagged "FocusOnLearningPlannerDialogA", or starts variant B as its own activity.
 * prompt() flushes pending fragment transactions before looking up that tag, so a show or dismiss
 * has taken effect by the time it checks. tearDown finishes the host, signs out and closes the
 * server.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.qbank_transfer.bean.QbankZTToAppletEvent;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.home.HomeNewFragment;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The learning-planner prompt: the question bank asks the home tab (QbankZTToAppletEvent) and the
 * prompt of the user's variant (A for user 999, the full-screen B for user 1000) shows; its button opens the planner's mini program,
 * or says to install WeChat where there is none; once the server says the user added the planner,
 * the prompt closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningPlannerDialogTest {

    private LocalServer server;
    private FragmentActivity page;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().init(RuntimeEnvironment.getApplication(), "test", 2);
        AppInitializer.getInstance().initThreeInOne();
        // User 999 gets variant A; the B test switches to user 1000 before it posts.
        MiscTestEnvironment.signIn(999);
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeNewFragment()).commitNow();
    }

    @After
    public void tearDown() throws Exception {
        page.finish();
        MiscTestEnvironment.signIn(0);
        server.close();
    }

    private Fragment prompt() {
        // Showing or dismissing a dialog fragment goes through a transaction; without this flush
        // the lookup could see the state from before it.
        page.getSupportFragmentManager().executePendingTransactions();
        return page.getSupportFragmentManager().findFragmentByTag("FocusOnLearningPlannerDialogA");
    }

    @Test
    public void theQuestionBanksAskShowsThePromptWhoseButtonOpensWeChat() throws Exception {
        EventBus.getDefault().post(new QbankZTToAppletEvent());
        Fragment prompt = prompt();
        assertNotNull(prompt);

        // The background view is the prompt's button; the toast appears asynchronously, so the
        // test waits for any toast before comparing its text.
        prompt.requireView().findViewById(R.id.dialog_bg).performClick();
        MiscTestEnvironment.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载微信后可跳转", ShadowToast.getTextOfLatestToast());

        // After the close tap and the flush in prompt(), no fragment with the tag must remain.
        prompt.requireView().findViewById(R.id.iv_close).performClick();
        assertNull(prompt());
    }

    @Test
    public void anotherUsersVariantIsTheFullScreenPageWhichSkips() throws Exception {
        // The variant follows the user signed in when the event arrives, so switching after setUp
        // is enough.
        MiscTestEnvironment.signIn(1000);
        EventBus.getDefault().post(new QbankZTToAppletEvent());
        // Variant B is not a fragment; it is an activity started from the host page.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(FocusOnLearningPlannerDialogB.class.getName(), started.getComponent().getClassName());

        FocusOnLearningPlannerDialogB full = Robolectric.buildActivity(FocusOnLearningPlannerDialogB.class, started).setup().get();
        full.findViewById(R.id.tv_skip).performClick();
        // Skip closes the full-screen page.
        assertTrue(full.isFinishing());
    }

    @Test
    public void thePromptClosesOnceTheUserAddedThePlanner() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("id", 999);
        user.addProperty("wechatAdded", true);
        // A users row for 999 with wechatAdded true makes the server report the planner as added.
        server.state().table("users").add(user);

        EventBus.getDefault().post(new QbankZTToAppletEvent());
        // The prompt still opens first; it closes only after the server's answer arrives, which
        // await polls for.
        assertNotNull(prompt());
        MiscTestEnvironment.await(() -> prompt() == null);
        assertNull(prompt());
    }
}
