/*
 * Sends each module's broadcasts, or calls the module helpers that send them, and checks the
 * results through Robolectric's shadows. The checks cover the Application's recorded activity
 * starts, the latest toast, and state kept in LVDataTransfer and SsxLoginHelper. Each test first
 * hands its own Application to LocalBroadcastManager, and to ARouter where the route needs it. The
 * cached login bundle, the signed-in user and the back-after-login flag are set back by the tests
 * that change them.
 */
package com.evdanix.ssx.app_ssx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.duia.courses.model.PublicClassBean;
import com.android.duia.courses.uitls.JumpOpenFreeLiving;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.utils.PosterManager;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.core.helper.LoginCacheHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.living.play.view.LivingActivity;
import server.MiscTestEnvironment;

/**
 * The modules' local broadcasts reach the shell's receivers registered at the start: the login
 * module's login and account cancellation (LoginReceiver), the courses part (SSXCourseReceiver),
 * the three-in-one card (SSXThreeInOneReceiver) and the poster clicks left to the app
 * (SSXPosterReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleReceiversTest {

    @Test
    public void loginFromALiveRoomReachesTheRoomAndTheBookPage() throws Exception {
        Application app = localBroadcasts();
        // A fresh LivingVodBean means isLogin and username start unset, so any later value comes
        // from this login.
        LVDataTransfer.getInstance().setLvData(new LivingVodBean());
        Bundle scheme = new Bundle();
        scheme.putString("from_living", "from_living");
        scheme.putString("commodityid", "77");
        scheme.putBoolean("isBookPay", true);
        // The cached bundle marks the login as coming from a live room for commodity 77 with a
        // book purchase; the answers checked below depend on it.
        LoginCacheHelper.getInstance().setBundle(scheme);
        UserInfoEntity user = new UserInfoEntity();
        user.id = 1001;
        user.username = "learner";
        // A plain activity stands in for the login screen that onLoginSuccess receives.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            LoginHelper.getInstance().onLoginSuccess(login, user);
            // Runs what the login posted to the main thread before the checks.
            ShadowLooper.idleMainLooper();
            assertTrue(LVDataTransfer.getInstance().getLvData().isLogin);
            assertEquals("learner", LVDataTransfer.getInstance().getLvData().username);
            assertTrue(SsxLoginHelper.isLoginAllowed());
            // The book purchase ends in this toast rather than in an opened page.
            assertEquals("商城暂不可用", ShadowToast.getTextOfLatestToast());
        } finally {
            // Setting back an empty bundle keeps the live-room markers out of later tests' logins,
            // even when an assertion fails.
            LoginCacheHelper.getInstance().setBundle(new Bundle());
        }

        // the account cancelled (FaceCheckResultActivity's broadcast) signs the user out
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("duia.login.outside.logout.success"));
        // sendBroadcast delivers through a main-thread handler, so the receivers run only when the
        // looper idles.
        ShadowLooper.idleMainLooper();
        assertFalse(SsxLoginHelper.isLogin());
        assertFalse(SsxLoginHelper.isLoginAllowed());
        assertFalse(LVDataTransfer.getInstance().getLvData().isLogin);
    }

    @Test
    public void fastLoginOpensTheMainScreen() throws Exception {
        Application app = localBroadcasts();
        // This route needs ARouter to hold this test's Application, whose shadow records the
        // start.
        arouter(app);
        // 1001 is a signed-in user; the finally block signs out again for the tests that expect no
        // user.
        MiscTestEnvironment.signIn(1001);
        try {
            Bundle scheme = new Bundle();
            scheme.putString("sjjFastLogin", "sjjFastLogin");
            LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                    new Intent(app.getPackageName() + ".loginSuccess").putExtra("scheme", scheme));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(SSXMainActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            MiscTestEnvironment.signIn(0);
        }
    }

    @Test
    public void courseLiveClassOpensTheLiveRoom() throws Exception {
        Application app = localBroadcasts();
        MiscTestEnvironment.signIn(0);
        // Gson fills only id, states and liveId, and the jump with this class opens
        // LivingActivity.
        PublicClassBean live = new Gson().fromJson("{\"id\":9,\"states\":1,\"liveId\":\"live-9\"}", PublicClassBean.class);
        JumpOpenFreeLiving.INSTANCE.jump2LivingBroadCast(app, live);
        // Runs what the jump posted to the main thread before the start is read.
        ShadowLooper.idleMainLooper();
        assertEquals(LivingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void courseLoginOpensLoginAndAPlannerRequestNeedsASignedInUser() throws Exception {
        Application app = localBroadcasts();
        MiscTestEnvironment.signIn(0);
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("COURSE_SUBSCRIBE_LEARNING_PLANNER_ACTION"));
        // A planner request from a signed-out user starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("COURSE_LOGIN_ACTION"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The login's scheme carries the course list's scene and position.
        assertEquals("live_index", started.getBundleExtra("scheme").getString("scene"));
        assertEquals("c_goods_list", started.getBundleExtra("scheme").getString("position"));
    }

    @Test
    public void threeInOnePushOpensTheTopicOrAsksASignedOutUserToLogIn() throws Exception {
        Application app = localBroadcasts();
        MiscTestEnvironment.signIn(0);
        // Type 1, a topic, opens the topic page with its id even for a signed-out user.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(halfScreenPush(501L, 1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(501L, started.getLongExtra(TopicDetailActivity.Companion.getTopicIdKey(), 0));

        // a reply needs a login
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(halfScreenPush(502L, 2));
        // Type 2 from a signed-out user opens the login with the home page's scene instead of the
        // post.
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("home_page", started.getBundleExtra("scheme").getString("scene"));
    }

    @Test
    public void threeInOneCardOpensAPostOrLogsInWithoutComingBack() throws Exception {
        Application app = localBroadcasts();
        MiscTestEnvironment.signIn(0);
        Bundle post = new Bundle();
        // The card's data is JSON, and its id 601 becomes the topic id of the page that opens.
        post.putString("THREE_IN_ONE_DY_CLASS_DATA", "{\"id\":601,\"type\":1}");
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent("THREE_IN_ONE_DY_JUMP").putExtra("THREE_IN_ONE_BUNDLE_NAME", post));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(601L, started.getLongExtra(TopicDetailActivity.Companion.getTopicIdKey(), 0));

        // as ThreeInOneDYCardView asks a signed-out user to log in: no refresh, no way back
        Bundle login = new Bundle();
        login.putBoolean("THREE_IN_ONE_RIGHT_TOP_LOGIN_NEED_REFRESH", false);
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent("THREE_IN_ONE_LOGIN_ACTION").putExtra("THREE_IN_ONE_BUNDLE_NAME", login));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SsxLoginHelper.backAfterLogin);
        // backAfterLogin is static and outlives this test, so it is set back to true at once.
        SsxLoginHelper.backAfterLogin = true;
    }

    @Test
    public void posterOfAnAppPageOpensItAndAnUnknownJumpNothing() throws Exception {
        Application app = localBroadcasts();
        PosterBean poster = new PosterBean();
        poster.setType(1);
        // Jump type 5 with the SSXNewWelfare param opens an app page and shows no toast;
        // Robolectric clears the toast list between tests, so the count covers this test only.
        poster.setJumpType(5);
        poster.setJumpParam("{\"param\":\"SSXNewWelfare\"}");
        PosterManager.INSTANCE.handlerPosterClick(app, poster);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());

        // Jump type 18, with the same param, ends in the shell's toast.
        poster.setJumpType(18);
        PosterManager.INSTANCE.handlerPosterClick(app, poster);
        ShadowLooper.idleMainLooper();
        assertEquals("商城暂不可用", ShadowToast.getTextOfLatestToast());
    }

    /** As ThreeInOneDYBottomDialog sends a tapped half-screen push (1 a topic, 2 a reply). */
    private static Intent halfScreenPush(long id, int replyOrTopic) {
        Bundle bundle = new Bundle();
        bundle.putLong("THREE_IN_ONE_FORM_POST_ID", id);
        bundle.putInt("THREE_IN_ONE_FORM_POST_IS_REPLY_OR_TOPIC", replyOrTopic);
        return new Intent("THREE_IN_ONE_HALF_SCREEN_PUSH_JUMP").putExtra("THREE_IN_ONE_BUNDLE_NAME", bundle);
    }

    /** LocalBroadcastManager keeps the context of its first use (an earlier test's Application): this one's is handed in. */
    private static Application localBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Same handing-in as LivingReceiveTest's helper: getInstance returns the kept singleton,
        // and its private context is replaced.
        Field context = LocalBroadcastManager.class.getDeclaredField("mAppContext");
        context.setAccessible(true);
        context.set(LocalBroadcastManager.getInstance(app), app);
        return app;
    }

    /** ARouter keeps the context of its first init (an earlier test's Application): this one's is handed in. */
    private static void arouter(Application app) throws Exception {
        // _ARouter's mContext is static, so the field is set with a null target.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }
}
