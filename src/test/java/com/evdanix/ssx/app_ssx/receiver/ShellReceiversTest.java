/*
 * Each receiver is driven by the broadcast its caller sends: a global broadcast for the forum's
 * requests, a synchronous local broadcast for the flash-sale entry, and a helper call for the
 * question bank. After each send the test drains the main looper so the receiver runs, then takes
 * the next activity the shadow application recorded. Tests that route through ARouter first point
 * its private static context at this test's Application by reflection. Sign-in state from
 * MiscTestEnvironment is global, so both tests that sign in reset it to 0 in a finally block.
 */
package com.evdanix.ssx.app_ssx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.duiba.luntan.LunTanBroadCastHelper;
import com.evdanix.duiba.luntan.topiclist.ui.collect.fragment.MyCollectFragment;
import com.evdanix.qbank.utils.QbankActionHelper;
import com.evdanix.ssx.app_ssx.ui.collection.MyInvitationActivity;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.web.WebMessageShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import server.MiscTestEnvironment;

/**
 * Other parts ask the shell through broadcasts: the forum's login request opens the login screen
 * with the forum's scene, its consultation request the consultation page for the signed-in user,
 * its "my posts" the page of the user's posts and collections; a flash-sale buyer's entry opens the
 * shop's page for its kind; the question bank's report consult opens the consultation page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellReceiversTest {

    @Test
    public void forumLoginRequestOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The second argument becomes the "position" of the scheme bundle the login screen
        // receives, while its "scene" is fixed to bbs_index.
        new LunTanBroadCastHelper().sendBroadShowLoginDialog(app, "r_forum_reply");
        // Receivers run on the main looper; without idling it nothing has been started yet and
        // getNextStartedActivity would return null.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        Bundle scheme = started.getBundleExtra("scheme");
        assertEquals("bbs_index", scheme.getString("scene"));
        assertEquals("r_forum_reply", scheme.getString("position"));
    }

    @Test
    public void forumConsultRequestOpensTheConsultationPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter keeps the context of its first init (an earlier test's Application): this one's is handed in
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // User 1001 is what the consultation URL must carry as userId; the finally signs out again
        // so later tests start signed out.
        MiscTestEnvironment.signIn(1001);
        try {
            consultFromTheForum(app);
        } finally {
            MiscTestEnvironment.signIn(0);
        }
    }

    private static void consultFromTheForum(Application app) {
        // The action is the package name plus a suffix, and setPackage restricts delivery to this
        // application's own receivers.
        app.sendBroadcast(new Intent(app.getPackageName() + ".topicreply.open.xiaoneng").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebMessageShowActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("htmlUrl");
        assertTrue(url, url.startsWith("https://mlist.test.example/ai/wxbook?"));
        assertTrue(url, url.contains("&scene=bbs_index&position=c_pljpxn_bbsconsult&action=econsult"));
        // The ampersands on both sides pin the exact id, so a value such as userId=10010 would not
        // pass.
        assertTrue(url, url.contains("&userId=1001&"));

        // Building the page from the started intent makes it read htmlUrl exactly as a real launch
        // would.
        WebMessageShowActivity page = Robolectric.buildActivity(WebMessageShowActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.ssx_web_activity_content);
        // The web view must load the URL unchanged, with nothing added or rewritten.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.ssx_xn_consult).getVisibility());
    }

    @Test
    public void forumMyPostsOpensMyPostsAndCollections() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // No sign-in here: this request opens the posts page without a user check in the test.
        app.sendBroadcast(new Intent(app.getPackageName() + ".luntan.openmytopics").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyInvitationActivity.class.getName(), started.getComponent().getClassName());

        MyInvitationActivity page = Robolectric.buildActivity(MyInvitationActivity.class, started).setup().get();
        View posts = page.findViewById(R.id.ssx_my_post_invitation);
        View collections = page.findViewById(R.id.ssx_my_collect);
        // The posts tab is the one selected when the page opens.
        assertTrue(posts.isSelected());
        // The click must move the selection to collections and clear it from posts.
        collections.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(collections.isSelected());
        assertFalse(posts.isSelected());
        List<Fragment> shown = new ArrayList<>();
        // The manager can hold both pages at once, so only fragments that are not hidden are
        // counted.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                shown.add(fragment);
            }
        }
        // Exactly one page may be visible, and it must be the collections page.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof MyCollectFragment);
    }

    @Test
    public void flashSaleBuyerOpensTheShopOnlyForAKnownKind() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putLong("PAID_COMMODITY_ID", 5101L);
        // An unrecognised kind must be ignored silently: no toast and no page.
        bundle.putString("PAID_COMMODITY_TYPE", "unknown");
        Intent intent = new Intent("FLASH_PAID_USER_JUMP_ACTION").putExtra("FLASH_BUNDLE_NAME", bundle);
        // sendBroadcastSync calls the receiver before returning, so no looper idling is needed
        // before asserting.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(intent);
        assertEquals(0, ShadowToast.shownToastCount());

        // The same bundle and intent are reused; putExtra replaces the earlier bundle, and "book"
        // is a kind the receiver acts on.
        bundle.putString("PAID_COMMODITY_TYPE", "book");
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(intent.putExtra("FLASH_BUNDLE_NAME", bundle));
        // In the test setup the shop is unavailable, so a known kind ends in this toast rather
        // than a started page.
        assertEquals("商城暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qbankReportConsultOpensTheConsultationPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        MiscTestEnvironment.signIn(1001);
        try {
            // Only the position is passed; the receiver adds scene tiku_index and the econsult
            // action.
            QbankActionHelper.sendConsultRequest("c_report");
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(WebMessageShowActivity.class.getName(), started.getComponent().getClassName());
            String url = started.getStringExtra("htmlUrl");
            assertTrue(url, url.contains("&scene=tiku_index&position=c_report&action=econsult"));
        } finally {
            MiscTestEnvironment.signIn(0);
        }
    }
}
