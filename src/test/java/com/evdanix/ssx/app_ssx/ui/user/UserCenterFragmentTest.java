/*
 * Drives the main screen's me tab for signed-in user 1001 against a per-test LocalServer, seeding
 * server tables or overriding endpoints before the screen opens. openMeTab stores sku 1, builds
 * the main activity and selects the me tab, and shareToWechat builds on it to reach the share
 * picker. Robolectric only records the activities started along the way, so each next screen is
 * built from its recorded intent. setUp signs user 1001 in, and tearDown signs out with 0 so the
 * session does not outlast the test.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.frame.FrameHelper;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.LogisticsDetailsActivity;
import com.evdanix.ssx.app_ssx.ui.collection.MyInvitationActivity;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.app_ssx.ui.share.SSXShareActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The me tab of a signed-in user: the mail card opens the item's logistics; the best book coupon shows;
 * 推荐好友 shares, with the storage grant or once the user gives it; 我的帖子 opens the user's posts;
 * signed out, a sign-in from the me tab ends on the main screen with the planner prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started fresh for each test and closed after it.
        server = LocalServer.start();
        MiscTestEnvironment.signIn(1001);
    }

    @After
    public void tearDown() throws Exception {
        MiscTestEnvironment.signIn(0);
        server.close();
    }

    /** The main screen on subject (sku) 1, switched to the me tab. */
    private static SSXMainActivity openMeTab() {
        // The sku has to be stored before the activity is built, so the tab's loads use subject 1.
        FrameHelper.setSkuId(RuntimeEnvironment.getApplication(), 1);
        SSXMainActivity activity = Robolectric.buildActivity(SSXMainActivity.class).setup().get();
        // Index 4 is the fifth tab, the me tab; idling the looper lets its fragment run its start.
        activity.tabLayout.getTabAt(4).select();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Both storage permissions are granted or answered together on the share path.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** 推荐好友's share picker, its WeChat target tapped. */
    private static SSXShareActivity shareToWechat() {
        SSXMainActivity activity = openMeTab();
        // Tapping 推荐好友 only records the picker's intent. The picker is built from that intent so
        // its own buttons can be clicked.
        activity.findViewById(R.id.ssx_tv_recommend_friend).performClick();
        SSXShareActivity share = Robolectric.buildActivity(SSXShareActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(activity).clearNextStartedActivities(); // the main screen's own permission request
        share.findViewById(R.id.ssx_tv_wechat).performClick();
        return share;
    }

    @Test
    public void recommendFriendsSharesWithTheStorageGrant() throws Exception {
        // Granting before the tap lets the share run straight through, without the permission
        // bridge.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SSXShareActivity share = shareToWechat();
        // The picker finishes on its own after the share attempt; waiting for that keeps the toast
        // check from racing it.
        MiscTestEnvironment.await(share::isFinishing);
        // the share went on: no WeChat on this device, and the picker closes
        assertEquals("client is not install or version low", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void recommendFriendsAsksForStorageAndSharesOnceGranted() throws Exception {
        SSXShareActivity share = shareToWechat();
        // AndPermission's bridge opens its page, which asks; the user allows
        Application app = RuntimeEnvironment.getApplication();
        // AndPermission starts its bridge from the application. peekNextStartedActivity waits for
        // it without taking the intent off the queue.
        MiscTestEnvironment.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge).getLastRequestedPermission();
        // The permissions are also granted in the shadow, so later permission checks agree with
        // the result passed in.
        shadowOf(app).grantPermissions(STORAGE);
        // {0, 0} reports each of the two asked permissions as granted, since PERMISSION_GRANTED is
        // 0.
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
        MiscTestEnvironment.await(share::isFinishing);
        assertEquals("client is not install or version low", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    /** The login page covers the main screen while the user signs in; back on it, user 1001's prompt (bottom sheet C) shows. */
    @Test
    public void aPasswordSignInFromTheMeTabEndsOnTheMainScreenWithThePlannerPrompt() throws Exception {
        // Overrides setUp's sign-in, because this test begins signed out.
        MiscTestEnvironment.signIn(0);
        FrameHelper.setSkuId(RuntimeEnvironment.getApplication(), 1);
        ActivityController<SSXMainActivity> controller = Robolectric.buildActivity(SSXMainActivity.class).setup();
        SSXMainActivity activity = controller.get();
        activity.tabLayout.getTabAt(4).select();
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clearNextStartedActivities(); // the main screen's own permission request
        // Tapping the name while signed out asks for sign-in, so the next start must be
        // LoginActivity.
        activity.findViewById(R.id.ssx_tv_name).performClick();
        Intent toLogin = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Pausing, stopping and saving state put the main screen behind the login page, as on a
        // device.
        controller.pause().stop().saveInstanceState(new Bundle());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // Switches to the account-and-password page, which is the page signInByPassword fills in.
        login.findViewById(duia.duiaapp.login.R.id.tv_verify_changing_mode).performClick();
        AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        MiscTestEnvironment.signInByPassword(page);
        MiscTestEnvironment.await(page::isFinishing);

        // Bringing the main screen back is what lets it react to the new sign-in and show user
        // 1001's prompt.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FocusOnLearningPlannerDialogC");
        assertNotNull(prompt);
        assertTrue(prompt.getDialog().isShowing());
        // The controller is destroyed here because tearDown does not end activities.
        controller.pause().stop().destroy();
    }

    @Test
    public void mailCardOpensTheLogisticsOfTheMailedItem() throws Exception {
        // One mail row for user 1001 and sku 1, carrying two tracking entries with the newer one
        // first. The card is expected to show the first entry's text.
        server.state().table("user_mails").add(JsonParser.parseString("{\"userId\":1001,\"skuId\":1,\"id\":1,"
                + "\"coverUrl\":\"covers/5102.png\",\"status\":\"运输中\",\"expressChoose\":\"顺丰\",\"courierNum\":\"SF1001\","
                + "\"detailAddress\":\"海淀区学院路1号\",\"data\":[{\"context\":\"到达北京\",\"time\":\"2024/05/02 10:30:00\"},"
                + "{\"context\":\"已发货\",\"time\":\"2024/05/01 09:00:00\"}]}").getAsJsonObject());
        SSXMainActivity activity = openMeTab();
        ViewFlipper mails = activity.findViewById(R.id.vf_user_mail);
        // The flipper is filled asynchronously from the server, so it has children only after the
        // mail answer is bound.
        MiscTestEnvironment.await(() -> mails.getChildCount() > 0);
        assertEquals(View.VISIBLE, mails.getVisibility());
        View card = mails.getChildAt(0);
        assertEquals("到达北京", ((TextView) card.findViewById(R.id.tv_content)).getText().toString());

        card.performClick();
        LogisticsDetailsActivity details = Robolectric.buildActivity(LogisticsDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The details screen shows the row's courier number.
        assertEquals("SF1001", ((TextView) details.findViewById(R.id.tv_payNum)).getText().toString());
        // the address, then the two tracking entries
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void bestValidBookCouponOfTheSubjectShows() throws Exception {
        // One day is 24 × 3600 × 1000 = 86,400,000 ms, held as a long so it adds directly to
        // currentTimeMillis.
        long day = 24 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        // Each row is {id, sku, discount, end}. For sku 1, coupon 2 (30) ended a day ago, which
        // leaves 10 and 20 valid, and coupon 4 (50) belongs to sku 2. The card should therefore
        // show 20, the largest valid discount of subject 1.
        for (Object[] coupon : new Object[][] {{1, 1, "10", now + day}, {2, 1, "30", now - day}, {3, 1, "20", now + day},
                {4, 2, "50", now + day}}) {
            JsonObject row = new JsonObject();
            row.addProperty("id", (Integer) coupon[0]);
            row.addProperty("userId", 1001);
            row.addProperty("skuId", (Integer) coupon[1]);
            row.addProperty("name", "图书抵用券");
            row.addProperty("discount", (String) coupon[2]);
            // Every coupon started a week ago, so only the end date separates valid coupons from
            // expired ones.
            row.addProperty("startDate", now - 7 * day);
            row.addProperty("endDate", (Long) coupon[3]);
            server.state().table("book_coupons").add(row);
        }
        SSXMainActivity activity = openMeTab();
        View card = activity.findViewById(R.id.cl_five_coupon);
        MiscTestEnvironment.await(() -> card.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("20", ((TextView) activity.findViewById(R.id.ssx_tv_five)).getText().toString());
        assertEquals("图书抵用券", ((TextView) activity.findViewById(R.id.ssx_tv_five_des)).getText().toString());
    }

    @Test
    public void aFlashSaleThatHasEndedIsNotAskedForOverAndOver() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Counts every request to the exposure endpoint and answers each with a sale whose
        // panicEndDate lies 60,000 ms in the past.
        server.on("GET", "/resource/exposureBook", (request, state) -> {
            asked.incrementAndGet();
            return LocalServer.json(200, "{\"state\":0,\"data\":{\"id\":301,\"comType\":4,\"economyMoney\":5,"
                    + "\"panicEndDate\":" + (System.currentTimeMillis() - 60_000) + "}}");
        });
        openMeTab();
        // the me tab asks at its start and for the start's subject; an ended sale's countdown must not ask again
        MiscTestEnvironment.await(() -> asked.get() >= 5);
        // The wait is for five or more requests. The test passes only if it ends with fewer than
        // five counted.
        assertTrue("asked " + asked.get() + " times", asked.get() < 5);
    }

    @Test
    public void myPostsOpensThePageOfTheUsersPosts() throws Exception {
        // ARouter keeps the context of its first init (an earlier test's Application): this one's is handed in
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        // Replaces the static mContext field of ARouter's internal class, so navigation starts
        // from this test's Application.
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        SSXMainActivity activity = openMeTab();
        shadowOf(activity).clearNextStartedActivities(); // the main screen's own permission request
        activity.findViewById(R.id.ssx_rl_invitation).performClick();
        ShadowLooper.idleMainLooper(); // ARouter posts the start

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The recorded intent must name MyInvitationActivity, the page of the user's posts.
        assertEquals(MyInvitationActivity.class.getName(), started.getComponent().getClassName());
    }
}
