package com.evdanix.duiba.luntan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.http.ForumHttpServer;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.evdanix.frame.FrameHelper;
import com.tencent.smtt.sdk.WebView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The forum's screens as a user goes through them: its lists, a topic's detail and its reply menu; as
 * a test's rule, the local forum server and the sku's group that the home keeps, the user signed out after.
 */
final class ForumScreens extends ExternalResource {

    LocalServer server;

    @Override
    protected void before() throws Exception {
        server = LocalServer.start();
        // the group of the sku chosen on the home (HomeNewFragment keeps it)
        FrameHelper.saveGroupId(RuntimeEnvironment.getApplication(), 1);
    }

    @Override
    protected void after() {
        try {
            MiscTestEnvironment.signIn(0);
            server.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The post editor that a signed-in user opens from the forum's home. */
    static SendTopicActivity editorOf(long userId) throws Exception {
        MiscTestEnvironment.signIn(userId);
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        LunTanAppUtils.startSendTopicActivity(home);
        return Robolectric.buildActivity(SendTopicActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Waits for a list's first rows and lays them out, as on the screen. */
    static <T extends RecyclerView> T loaded(T list) throws InterruptedException {
        MiscTestEnvironment.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The home list's row of a topic, scrolled into view. */
    static View homeRow(ForumHomeActivity home, long topicId) throws InterruptedException {
        ForumListRV list = loaded(home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv));
        int row = 0;
        while (list.getDatas().get(row).getId() != topicId) row++;
        int position = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount() + row;
        list.scrollToPosition(position);
        return loaded(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The detail page a list opened, once its web page (no engine here) has loaded and the detail came. */
    static TopicDetailActivity detail(Intent open, String link) throws InterruptedException {
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        WebView page = detail.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout);
        page.loadUrl(ForumHttpServer.Companion.topicLinkFlag() + link);
        page.getWebChromeClient().onProgressChanged(page, 100);
        MiscTestEnvironment.await(() -> detail.getMTopicDetailAllContent() != null);
        assertNotNull(detail.getMTopicDetailAllContent());
        return detail;
    }

    /** The home list's row of a topic tapped: its detail page. */
    static TopicDetailActivity fromHome(long topicId, String link) throws InterruptedException {
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        homeRow(home, topicId).performClick();
        return detail(shadowOf(home).getNextStartedActivity(), link);
    }

    /** The page reports a tapped reply; the menu's item at index is chosen. */
    static void replyMenu(TopicDetailActivity detail, String replyId, String writer, int index) {
        detail.getTopicDetailWebViewJsInterface().detailClickComment(replyId, writer, "0", "0", "");
        ShadowLooper.idleMainLooper();
        ViewGroup menu = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        menu.getChildAt(index).performClick();
    }
}
