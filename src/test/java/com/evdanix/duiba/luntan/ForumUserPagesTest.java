/*
 * Drives the forum's pages of a user under Robolectric against the local server that the
 * ForumScreens rule starts, checking both what each page shows and what the server's tables hold
 * afterwards. Each page is reached the app's way: a host or an earlier page calls a jump or start
 * helper, the test takes the intent it started from the shadow, and builds the target activity
 * from that intent. Changes made by taps reach the server asynchronously, so tests await the list
 * count, a toast or a table row before asserting. Some tests first add rows to the server's
 * tables, before the page's first load, to set up the data they need.
 */
package com.evdanix.duiba.luntan;

import static com.evdanix.duiba.luntan.ForumScreens.editorOf;
import static com.evdanix.duiba.luntan.ForumScreens.homeRow;
import static com.evdanix.duiba.luntan.ForumScreens.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectPostFragment;
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.giftgiving.view.GiftPagerAdapter;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.MyCollectOnlyPostActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.ShowPersonHeadActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.WebActivity;
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity;
import com.evdanix.duiba.luntan.topiclist.ui.collect.fragment.MyCollectFragment;
import com.evdanix.duiba.luntan.topiclist.ui.post.MyPostTopicActivity;
import com.evdanix.duiba.luntan.topiclist.ui.post.adapter.MyPostAdapter;
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity;
import com.evdanix.luntan_export.LunTanAppMiddlewareUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import server.MiscTestEnvironment;

/**
 * The forum's pages of a user, opened the way the app reaches them: my posts, my replies and my
 * collections (posts, news, radio) from the app's entries (LunTanAppMiddlewareUtils), another user's page, avatar and collections
 * from a topic's row, the web and promotion pages from a row's banner, a gift given from the radio
 * player and its topic opened; a message deleted from my replies, or all of them; and a post with a blank title, which the
 * editor refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumUserPagesTest {

    /**
     * JUnit applies a rule only through a public field, and tests reach the server's tables
     * through this field's server.
     */
    @Rule
    public final ForumScreens forum = new ForumScreens();

    /**
     * A bare activity with no layout of its own, set up only to give the app's jump helpers a
     * context to start from; Robolectric does not launch what it starts, so callers read the
     * intent from its shadow.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** User 501's 我的帖子 page, opened from the forum's own jump, with its list loaded. */
    private static RecyclerView myPostsOf501() throws Exception {
        // Signed in before the jump, so the page lists user 501's posts.
        MiscTestEnvironment.signIn(501L);
        Activity host = host();
        LunTanAppMiddlewareUtils.jumpMyPostTopicActivity(host);
        // The page is built from the captured intent, so any extras the jump put on it reach the
        // page just as a real launch would.
        MyPostTopicActivity page = Robolectric.buildActivity(MyPostTopicActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // loaded returns only once the adapter has at least one row, so this helper suits only a
        // user who has posts.
        return loaded(page.findViewById(R.id.fragment_mine_post_rv));
    }

    /** A row's delete: its menu button, the menu item, then the confirm dialog's button that says 确认. */
    private static void deleteRow(RecyclerView list, int row) {
        // The row must already be laid out (loaded) for its view holder to exist; row is an
        // adapter position, not a data index.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.option_ic).performClick();
        // The menu is the newest dialog; the first child of its content view holds the items, and
        // the item at index 0 is the one tapped here.
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        // getLatestDialog is read again rather than reused, because the menu's tap has shown a
        // newer dialog, the confirm one.
        ShadowDialog.getLatestDialog().findViewById(R.id.bangdialog_concel_tv).performClick();
    }

    @Test
    public void myPostsListTheSignedInUsersTopics() throws Exception {
        // 501's posts: only topic 9001 of the server's topics is listed.
        RecyclerView list = myPostsOf501();
        // The radio topic 9003 is a shared topic, not one of the user's posts.
        assertEquals(1, list.getAdapter().getItemCount());
        // The title is read from the first holder, which exists because loaded has laid the list
        // out.
        assertEquals("考前一个月怎么复习", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.activity_mine_my_post_title_tv)).getText().toString());
    }

    @Test
    public void aPostDeletedFromMyPostsLeavesTheListAndTheServer() throws Exception {
        // deepCopy keeps topic 9001 itself unchanged while id and title are overwritten; the copy
        // keeps 9001's writer, so it counts as one of 501's posts.
        JsonObject topic = forum.server.state().find("forum_topics", "id", "9001").deepCopy();
        topic.addProperty("id", 9100L);
        topic.addProperty("title", "删掉的帖子");
        // Added before the page opens, so the page's first load already sees it.
        forum.server.state().table("forum_topics").add(topic);
        RecyclerView list = myPostsOf501();
        // 9001 and the copy 9100.
        assertEquals(2, list.getAdapter().getItemCount());
        // The newest row.
        deleteRow(list, 0);
        // The delete goes through the server, so the count is awaited, not read at once after the
        // tap.
        MiscTestEnvironment.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // find gives null once no row of the table matches, which is how the server-side delete is
        // proved.
        assertNull(forum.server.state().find("forum_topics", "id", "9100"));
    }

    @Test
    public void twoPostsDeletedBeforeTheServerAnswersLeaveTheThird() throws Exception {
        // Two copies of 9001 under new ids, both counting as 501's posts.
        for (long id : new long[]{9100L, 9101L}) {
            JsonObject topic = forum.server.state().find("forum_topics", "id", "9001").deepCopy();
            topic.addProperty("id", id);
            forum.server.state().table("forum_topics").add(topic);
        }
        RecyclerView list = myPostsOf501();
        // 9001, 9100 and 9101, newest first.
        assertEquals(3, list.getAdapter().getItemCount());
        // The two newest rows (9101, 9100) deleted, the second confirmed before the first is answered.
        for (int row = 0; row < 2; row++) {
            // No wait between the two deletes: row 1 is still 9100 only because the list has not
            // yet dropped 9101 when it is tapped.
            deleteRow(list, row);
        }
        MiscTestEnvironment.await(() -> list.getAdapter().getItemCount() == 1);
        // Checking the id, not just the count, shows that the two deleted rows were 9101 and 9100
        // and the oldest, 9001, stayed.
        assertEquals(9001L, ((MyPostAdapter) list.getAdapter()).getData().get(0).getId());
    }

    /** The page an intent opens, recreated as after a rotation: how many fragments of the kind it holds. */
    private static long afterRotation(Intent open, Class<?> kind) throws Exception {
        // The activity class comes from the intent, so one helper serves every page; recreate()
        // tears the page down and rebuilds it as a configuration change does, restoring its saved
        // fragments.
        FragmentActivity page = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), open).setup().recreate().get();
        // A count above one would mean the restored list fragment and a freshly added one both
        // stand.
        return page.getSupportFragmentManager().getFragments().stream().filter(kind::isInstance).count();
    }

    @Test
    public void pagesRecreatedAfterARotationHoldOneListAndThePlayerOpensAgain() throws Exception {
        // 501's own pages first, then another user's page for 502.
        MiscTestEnvironment.signIn(501L);
        Activity host = host();
        LunTanAppMiddlewareUtils.jumpMyPostTopicActivity(host);
        // Each jump is followed at once by its check, so getNextStartedActivity takes the intent
        // that jump just started.
        assertEquals(1, afterRotation(shadowOf(host).getNextStartedActivity(), PostFragment.class));
        LunTanAppMiddlewareUtils.jumpCollectActivity(host);
        assertEquals(1, afterRotation(shadowOf(host).getNextStartedActivity(), MyCollectFragment.class));
        MyCollectOnlyPostActivity.start(host, 501L);
        assertEquals(1, afterRotation(shadowOf(host).getNextStartedActivity(), CollectPostFragment.class));
        OtherPersionPageActivity.start(host, 502L);
        assertEquals(1, afterRotation(shadowOf(host).getNextStartedActivity(), PostFragment.class));

        // Built with no intent at all, so the player has to set itself up from its defaults both
        // before and after the recreate.
        VoicePlayActivity player = Robolectric.buildActivity(VoicePlayActivity.class).setup().recreate().get();
        assertEquals("电台播放", ((TextView) player.findViewById(R.id.tv_voiceplay_title)).getText().toString());
    }

    @Test
    public void myRepliesListWhatOthersRepliedToTheUsersTopics() throws Exception {
        MiscTestEnvironment.signIn(501L);
        Activity host = host();
        LunTanAppMiddlewareUtils.jumpMyReplyActivity(host);
        MyReplyActivity page = Robolectric.buildActivity(MyReplyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Its first rows are awaited, since they come from the server after setup.
        RecyclerView list = loaded(page.findViewById(R.id.fragment_mine_reply_rv));
        // For 501 one reply from another user, under 501's topic.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("谢谢分享", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.activity_mine_reply_me_content_tv)).getText().toString());
    }

    @Test
    public void aMessageDeletedFromMyRepliesLeavesTheList() throws Exception {
        // User 503 has two messages in my replies, newest first.
        MiscTestEnvironment.signIn(503L);
        Activity host = host();
        LunTanAppMiddlewareUtils.jumpMyReplyActivity(host);
        MyReplyActivity page = Robolectric.buildActivity(MyReplyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = loaded(page.findViewById(R.id.fragment_mine_reply_rv));
        // The newest of 503's two messages sits at position 0.
        assertEquals(2, list.getAdapter().getItemCount());
        // The newest, reply 4, deleted from its row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        // The row leaves after the server answers the delete, so the count is awaited.
        MiscTestEnvironment.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // The older message remains at position 0 after the newest has gone.
        assertEquals("一到三小时", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.activity_mine_reply_me_content_tv)).getText().toString());
        // the reply stays under its topic
        assertEquals("7001", forum.server.state().find("forum_replies", "id", "4").get("tid").getAsString());
    }

    @Test
    public void clearingMyRepliesEmptiesThemAndTheEditorsReplyDot() throws Exception {
        // User 502 has one message, so the clear has something to remove.
        MiscTestEnvironment.signIn(502L);
        Activity host = host();
        LunTanAppMiddlewareUtils.jumpMyReplyActivity(host);
        MyReplyActivity page = Robolectric.buildActivity(MyReplyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = loaded(page.findViewById(R.id.fragment_mine_reply_rv));
        assertEquals(1, list.getAdapter().getItemCount());
        // Clear all, and 是 in the dialog that asks.
        page.findViewById(R.id.tvRightText).performClick();
        // The dialog asking for the clear is now the newest dialog; its button with this id
        // answers yes.
        ShadowDialog.getLatestDialog().findViewById(R.id.bangdialog_concel_tv).performClick();
        // The list empties only once the server has answered the clear.
        MiscTestEnvironment.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());

        // The post editor's dot counts my replies: none now.
        LunTanAppUtils.startSendTopicActivity(page);
        // The editor is opened from the replies page, after the clear has reached the server.
        SendTopicActivity write = Robolectric.buildActivity(SendTopicActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        View dot = write.findViewById(R.id.v_dot);
        // The dot may change only when the editor's own request answers, so its visibility is
        // awaited.
        MiscTestEnvironment.await(() -> dot.getVisibility() == View.GONE);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void myCollectionsShowTheCollectedTopic() throws Exception {
        MiscTestEnvironment.signIn(501L);
        Activity host = host();
        LunTanAppMiddlewareUtils.jumpCollectActivity(host);
        // Captured first so the target can be checked before the page is built from it.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MyCollectActivity.class.getName(), open.getComponent().getClassName());
        MyCollectActivity page = Robolectric.buildActivity(MyCollectActivity.class, open).setup().get();
        // Tab 0, the posts tab, is current after setup, so its list is found without switching.
        ForumListRV posts = loaded(page.findViewById(R.id.fragment_collect_other_rv));
        assertEquals(1, posts.getDatas().size());
        assertEquals(8004L, posts.getDatas().get(0).getId());
        // The news tab and the radio tab hold the collected news and radio topics, which the posts tab leaves out.
        ((ViewPager) page.findViewById(R.id.fragent_mine_collect_vp)).setCurrentItem(2);
        // Tab index 2 holds the news list; index 1, used elsewhere, holds the exercise list.
        ForumListRV news = loaded(page.findViewById(R.id.fragment_collect_news_rv));
        assertEquals(1, news.getDatas().size());
        assertEquals(9005L, news.getDatas().get(0).getId());
        ((ViewPager) page.findViewById(R.id.fragent_mine_collect_vp)).setCurrentItem(3);
        // Tab index 3 holds the radio list, where the shared radio topic 9003 shows.
        ForumListRV radios = loaded(page.findViewById(R.id.fragment_collect_radio_rv));
        assertEquals(1, radios.getDatas().size());
        assertEquals(9003L, radios.getDatas().get(0).getId());
    }

    /**
     * Native graphics mode lets the head picture be decoded into a real bitmap, which the hasImage
     * check below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRowsAvatarOpensTheAuthorsPageWithTheirHeadAndCollections() throws Exception {
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        // The avatar inside 9001's row is tapped, not the row itself, so the author's page opens
        // instead of the detail.
        homeRow(home, 9001L).findViewById(R.id.lt_item_topic_list_header_img_sdv).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherPersionPageActivity.class.getName(), open.getComponent().getClassName());

        OtherPersionPageActivity page = Robolectric.buildActivity(OtherPersionPageActivity.class, open).setup().get();
        TextView name = page.findViewById(R.id.activity_other_person_nickname_tv);
        // The nickname arrives from the server after setup, so it is awaited.
        MiscTestEnvironment.await(() -> "备考小王".contentEquals(name.getText()));
        assertEquals("备考小王", name.getText().toString());
        // The author's posts, and the one medal the author holds of the two kinds of goods.
        RecyclerView posts = loaded(page.findViewById(R.id.fragment_mine_post_rv));
        assertEquals(1, posts.getAdapter().getItemCount());
        RecyclerView medals = page.findViewById(R.id.activity_other_persion_page_rv);
        // The medal list gets its adapter only when its answer comes, so the adapter is awaited
        // before it is counted.
        MiscTestEnvironment.await(() -> medals.getAdapter() != null);
        assertEquals(1, medals.getAdapter().getItemCount());

        page.findViewById(R.id.activity_other_persion_page_head_sdv).performClick();
        Intent head = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowPersonHeadActivity.class.getName(), head.getComponent().getClassName());
        // The head goes on as the path the server gave; 9001's writer is 501.
        assertEquals("forum/head/501.png", head.getStringExtra("userHeadUrl"));
        // the large head: the picture the server sent, decoded, stands in the page
        SimpleDraweeView large = Robolectric.buildActivity(ShowPersonHeadActivity.class, head).setup().get()
                .findViewById(R.id.activity_mine_personhead_head_pdv);
        // Fresco fills the hierarchy only after its fetch and decode, so the image is awaited.
        MiscTestEnvironment.await(() -> large.getHierarchy().hasImage());
        assertTrue(large.getHierarchy().hasImage());

        // The author's collections.
        page.findViewById(R.id.activity_other_person_collect_tv).performClick();
        Intent collections = shadowOf(page).getNextStartedActivity();
        assertEquals(MyCollectActivity.class.getName(), collections.getComponent().getClassName());
        // The default 0 stands for a missing extra, so 501 proves the page set it.
        assertEquals(501L, collections.getLongExtra(MyCollectActivity.Companion.getOtherUserId(), 0));
    }

    @Test
    public void anotherUsersPageOpenedOverThisOneLeavesThisPagesCollections() throws Exception {
        Activity host = host();
        OtherPersionPageActivity.start(host, 501L);
        OtherPersionPageActivity page = Robolectric.buildActivity(OtherPersionPageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // A page for 502 is built and set up while the first page stays alive; the check below
        // shows the first still answers with 501.
        OtherPersionPageActivity.start(page, 502L);
        Robolectric.buildActivity(OtherPersionPageActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        // Back on the first page: its own user's collections.
        page.findViewById(R.id.activity_other_person_collect_tv).performClick();
        assertEquals(501L, shadowOf(page).getNextStartedActivity().getLongExtra(MyCollectActivity.Companion.getOtherUserId(), 0));
    }

    @Test
    public void aRowsBannerOpensItsWebOrPromotionPage() throws Exception {
        // Signs out, as the rule does after each test: the banners are tapped with no user.
        MiscTestEnvironment.signIn(0);
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        // Banner type 0: the plain web page, which completes a link given without a scheme.
        homeRow(home, 9002L).findViewById(R.id.image).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The URL is read from the WebView's shadow, which records loads without fetching
        // anything.
        assertEquals("http://www.evdanix.com/ad/9002",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // Banner type 7: the promotion page, with its JS bridge.
        homeRow(home, 8004L).findViewById(R.id.image).performClick();
        Intent promotion = shadowOf(home).getNextStartedActivity();
        assertEquals(PromotionWebviewActivity.class.getName(), promotion.getComponent().getClassName());
        PromotionWebviewActivity activity = Robolectric.buildActivity(PromotionWebviewActivity.class, promotion).setup().get();
        // The promotion page's load is run by idling the main looper, before the last loaded URL
        // is read.
        ShadowLooper.idleMainLooper();
        // The page's URL carries the row's topic id, 8004.
        assertEquals("http://bang.test.evdanix.com/api/g-p/note/index?id=8004",
                shadowOf(activity.getMAgentWeb().getWebCreator().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void aGiftFromTheRadioPlayerIsPaidFromThePointsAndItsTopicOpens() throws Exception {
        // User 77, whose points start at 30.
        MiscTestEnvironment.signIn(77L);
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.lt_fragment_forum_home_vp)).setCurrentItem(3);
        // Tab 3 of the home's pager is the radio list.
        ForumListRV radios = loaded(home.findViewById(R.id.item_fragment_forum_dian_tai_list_rv));
        // The row's picture area opens the player, not the topic's detail.
        radios.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lt_item_topic_list_dianta_pic_layout).performClick();
        VoicePlayActivity player = Robolectric.buildActivity(VoicePlayActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Not on Wi-Fi the player asks before it streams: not now.
        ShadowDialog.getLatestDialog().dismiss();

        // Opens the gift dialog, whose points and gift pages both load from the server.
        player.findViewById(R.id.rl_gift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        TextView points = gifts.findViewById(R.id.lt_dialog_gift_giving_integral_tv);
        ViewPager pages = gifts.findViewById(R.id.lt_dialog_gift_giving_vp);
        // Both are awaited together, since either may arrive first.
        MiscTestEnvironment.await(() -> "30".contentEquals(points.getText()) && pages.getAdapter() != null);
        assertEquals("30", points.getText().toString());
        // Only the gifts (not the medals) are offered: the first, for 10 points, is picked.
        View page = ((GiftPagerAdapter) pages.getAdapter()).getGiftPagerAdapterViews().get(0);
        RecyclerView list = loaded(page.findViewById(R.id.lt_vp_item_gift_rv));
        // The two gifts on the first page.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Gives the picked gift; the dialog closes on success.
        gifts.findViewById(R.id.lt_dialog_gift_giving_bt_tv).performClick();
        MiscTestEnvironment.await(() -> !gifts.isShowing());
        assertFalse(gifts.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lt_gift_giving_success),
                ShadowToast.getTextOfLatestToast());
        // 30 points less one gift of 10 leaves 20.
        assertEquals(20, forum.server.state().find("forum_users", "id", "77").get("money").getAsInt());

        // The player's 查看帖子 opens the radio's own topic.
        player.findViewById(R.id.rl_gotodetail).performClick();
        Intent topic = shadowOf(player).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // The default -1 makes a missing extra fail, so 9003 proves the player passed its topic.
        assertEquals(9003L, topic.getLongExtra(TopicDetailActivity.Companion.getTopicIdKey(), -1));
    }

    @Test
    public void aPostWithABlankTitleIsRefusedBeforeItsCategoryIsChosen() throws Exception {
        // editorOf signs in 77 and opens the editor from the forum's home.
        SendTopicActivity write = editorOf(77L);
        ((EditText) write.findViewById(R.id.lt_sendtioic_title)).setText("     ");
        ((EditText) write.findViewById(R.id.lt_sendtioic_content)).setText("借贷方向总是记混，大家有什么办法？");
        // The title is five spaces and the content is filled, so only the blank title can cause
        // the refusal.
        write.findViewById(R.id.tv_push).performClick();

        assertEquals(write.getString(R.string.lt_topic_title_num_null), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity gives null when nothing was started: the category screen never
        // opened.
        assertNull(shadowOf(write).getNextStartedActivity());
    }
}
