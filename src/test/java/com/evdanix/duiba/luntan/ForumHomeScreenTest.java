/*
 * Runs the forum screens as a user would, inside Robolectric, against the local forum server held
 * by the ForumScreens rule. The tests read and change the server's state tables (forum_topics,
 * forum_votes, verify_codes, users) directly. Each screen is built from the intent the previous
 * screen started, taken from the shadow of the activity that started it. Results between screens
 * are handed over by hand. Server answers arrive asynchronously, so lists and views are awaited
 * with MiscTestEnvironment.await before they are read.
 */
package com.evdanix.duiba.luntan;

import static com.evdanix.duiba.luntan.ForumScreens.editorOf;
import static com.evdanix.duiba.luntan.ForumScreens.homeRow;
import static com.evdanix.duiba.luntan.ForumScreens.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.duiba.base_core.http.HttpUrlUtils;
import com.evdanix.duiba.duiabang_core.ShowBigImage.ShowImageArrayActivity;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.http.ForumHttpServer;
import com.evdanix.duiba.luntan.sendtopic.module.VerifyModel;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity;
import com.evdanix.duiba.luntan.topiclist.ui.fragment.BaseFaceFragment;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.TopicTypeChooseActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess;
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic;
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity;
import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.evdanix.frame.FrameHelper;
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer;
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity;
import com.evdanix.ssx.app_ssx.ui.user.SSXSettingActivity;
import com.example.liangchi.animation.TopicDetailScaleTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.google.gson.JsonObject;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The forum home as LunTanAppUtils opens it: its tabs, and the recommended tab's list of topics
 * loaded from the local forum server; a tapped topic's detail and a reply sent from its reply box;
 * search, a published post (and one with a picture from the gallery, which the list opens in the viewer), and the radio tab's player;
 * the radio's search, a vote and a praise in the home list, the editor's add-picture button (in a group that asks
 * for it, after the writer's phone check) and the radio's share wording;
 * the home's lists asked for again after a sign-in from its login prompt and after signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumHomeScreenTest {

    @Rule
    public final ForumScreens forum = new ForumScreens();

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly. Children are checked in order and the search stops at the first match. Any other
     * kind of view gives false. Only views present in the tree are seen, so a RecyclerView row
     * counts only once it has been laid out.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A newer copy of a seeded topic, in another group (2): no list of group 1 holds it. */
    private void copyToAnotherGroup(String id, long copyId) {
        // deepCopy leaves the seeded row untouched while the copy takes its own id and gid 2.
        JsonObject copy = forum.server.state().find("forum_topics", "id", id).deepCopy();
        copy.addProperty("id", copyId);
        copy.addProperty("gid", 2);
        // Appended to the live topics table, so group 2's lists can return the copy; the tests
        // then show that group 1's lists still hold one matching topic.
        forum.server.state().table("forum_topics").add(copy);
    }

    @Test
    public void homeShowsItsTabsAndTheNewestTopics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        ForumHomeActivity activity = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ForumListRV list = activity.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        // The recommended list fills from the server asynchronously, so the test waits until its
        // adapter has rows.
        MiscTestEnvironment.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // The tab titles are looked for anywhere in the window's view tree.
        assertTrue(shows(root, app.getString(R.string.lt_forum_fm_tip_home_page)));
        assertTrue(shows(root, app.getString(R.string.lt_forum_fm_tip_dian_tai)));
        // Newest first.
        List<TopicPublic> topics = list.getDatas();
        // The loop has no bound, so if topic 9002 were missing it would end in
        // IndexOutOfBoundsException. The entry right after 9002 must be the seeded topic with the
        // given title, which fixes their order.
        int ask = 0;
        while (topics.get(ask).getId() != 9002L) ask++;
        assertEquals("考前一个月怎么复习", topics.get(ask + 1).getTitle());

        // Laid out, the rows show the topics' titles.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Rows are bound only once the RecyclerView has been measured and laid out, here at 1080
        // by 1920.
        list.layout(0, 0, 1080, 1920);
        assertTrue(shows(list, topics.get(0).getTitle()));
    }

    @Test
    public void theAskForHelpAndCertificateTabsListTheGroupsTopicsOfTheirKind() throws Exception {
        // The group 2 copy 9102 would make a second ask-for-help entry if the tab did not also
        // filter by group.
        copyToAnotherGroup("9002", 9102);
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ViewPager tabs = home.findViewById(R.id.lt_fragment_forum_home_vp);
        // Selecting tab 1 and then tab 2 makes the pager create both pages, so both lists exist
        // when they are looked up below.
        tabs.setCurrentItem(1);
        tabs.setCurrentItem(2);
        ForumListRV askForHelp = loaded(home.findViewById(R.id.item_fragment_forum_qiu_zhu_list_rv));
        // Exactly one topic of each kind in group 1: 9002 asks for help, 8004 is a certificate.
        assertEquals(1, askForHelp.getDatas().size());
        assertEquals(9002L, askForHelp.getDatas().get(0).getId());
        ForumListRV certificates = loaded(home.findViewById(R.id.item_fragment_forum_shai_zheng_list_rv));
        assertEquals(1, certificates.getDatas().size());
        assertEquals(8004L, certificates.getDatas().get(0).getId());
    }

    @Test
    public void aTappedTopicShowsItsDetailAndAReplySentFromItsReplyBoxIsCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiscTestEnvironment.signIn(77L);
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        // The ask-for-help topic 9002's row, under the top topics' header.
        homeRow(home, 9002L).performClick();
        // Robolectric only records the started intent; the detail screen is then built from it.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());

        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        // No page engine here: the forum's web page routes itself to the topic's own link and
        // its load ends, as the engine reports them.
        WebView page = detail.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout);
        page.loadUrl(ForumHttpServer.Companion.topicLinkFlag() + "#/normal/topic/9002");
        page.getWebChromeClient().onProgressChanged(page, 100);
        TopicDetailScaleTextView replyBox = detail.findViewById(R.id.lt_activity_topic_detail_reply_count_tv);
        // The reply box becomes visible and clickable only after the page's load is reported, so
        // both conditions are awaited.
        MiscTestEnvironment.await(() -> replyBox.getVisibility() == View.VISIBLE && replyBox.hasOnClickListeners());
        // The message argument shows the box's actual text if the check fails.
        assertTrue(replyBox.getText().toString(), replyBox.getText().toString().startsWith(app.getString(R.string.lt_list_write_comment_text)));

        replyBox.performClick();
        // The reply screen is started for a result, so its intent is taken together with its
        // request.
        ShadowActivity.IntentForResult write = shadowOf(detail).getNextStartedActivityForResult();
        ReplyTopicActivity reply = Robolectric.buildActivity(ReplyTopicActivity.class, write.intent).setup().get();
        ((EditText) reply.findViewById(R.id.content_et)).setText("白底蓝底都可以");
        reply.findViewById(R.id.lt_replytopic_push_view).performClick();
        // The send goes to the server, and the reply screen finishes once it is answered.
        MiscTestEnvironment.await(reply::isFinishing);
        assertTrue(reply.isFinishing());
        // The two screens are built separately, so the reply screen's result code is handed to the
        // detail screen by hand.
        shadowOf(detail).receiveResult(write.intent, shadowOf(reply).getResultCode(), null);

        // The box now shows the label followed by the new count 1, and the server's row has
        // replyNum 1.
        assertEquals(app.getString(R.string.lt_list_write_comment_text) + "1", replyBox.getText().toString());
        assertEquals(1, forum.server.state().find("forum_topics", "id", "9002").get("replyNum").getAsInt());
    }

    @Test
    public void theSearchScreenFindsTheGroupsTopicByItsTitle() throws Exception {
        // The group 2 copy 9103 would be a second result if search ignored the group.
        copyToAnotherGroup("9003", 9103);
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        // The search box heads the list once it is loaded.
        loaded(home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv));
        home.findViewById(R.id.sq_item_fragment_forum_main_page_search_view).performClick();
        SearchTopicActivity search = Robolectric.buildActivity(SearchTopicActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.lt_sq_fragment_forum_search_view_et)).setText("电台");
        // Submitting the keyword starts the results screen, whose intent is taken from the search
        // screen's shadow.
        search.findViewById(R.id.lt_sq_fragment_forum_search_view_sbt_itv).performClick();

        FiltrateSearchResultActivity results = Robolectric.buildActivity(FiltrateSearchResultActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        ForumListRV list = loaded(results.findViewById(R.id.lt_activity_filtrate_search_topic_result_frv));
        // One result, 9003, whose row shows its full title once laid out.
        assertEquals(1, list.getDatas().size());
        assertEquals(9003L, list.getDatas().get(0).getId());
        assertTrue(shows(list, "电台：十分钟听懂会计分录"));
    }

    @Test
    public void theRadiosSearchFindsOnlyRadioTopics() throws Exception {
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.lt_fragment_forum_home_vp)).setCurrentItem(3);
        loaded(home.findViewById(R.id.item_fragment_forum_dian_tai_list_rv));
        // The radio tab has its own search box, separate from the home list's.
        home.findViewById(R.id.sq_item_fragment_forum_dian_tai_search_view).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // A blank keyword is refused.
        SearchTopicActivity blank = Robolectric.buildActivity(SearchTopicActivity.class, open).setup().get();
        ((EditText) blank.findViewById(R.id.lt_sq_fragment_forum_search_view_et)).setText("  ");
        blank.findViewById(R.id.lt_sq_fragment_forum_search_view_sbt_itv).performClick();
        assertEquals(blank.getString(R.string.lt_search_content_cant_empty), ShadowToast.getTextOfLatestToast());
        // The blank keyword started no results screen.
        assertEquals(null, shadowOf(blank).getNextStartedActivity());

        // A new search screen is built from the same intent, so nothing left from the blank
        // attempt carries over.
        SearchTopicActivity search = Robolectric.buildActivity(SearchTopicActivity.class, open).setup().get();
        // The activity and news topics hold the keyword too, but are no radio topics.
        ((EditText) search.findViewById(R.id.lt_sq_fragment_forum_search_view_et)).setText("：");
        search.findViewById(R.id.lt_sq_fragment_forum_search_view_sbt_itv).performClick();

        FiltrateSearchResultActivity results = Robolectric.buildActivity(FiltrateSearchResultActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        ForumListRV list = loaded(results.findViewById(R.id.lt_activity_filtrate_search_topic_result_frv));
        assertEquals(1, list.getDatas().size());
        // Only radio topic 9003 comes back, although other topics also contain the keyword.
        assertEquals(9003L, list.getDatas().get(0).getId());
    }

    @Test
    public void aTopicPraisedFromItsHomeRowCountsOnTheServer() throws Exception {
        MiscTestEnvironment.signIn(77L);
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        // The home row of topic 9001, found by topic id.
        View row = homeRow(home, 9001L);
        TextView praises = row.findViewById(R.id.lt_item_topic_list_zan_num_tv);
        // Seeded with 3 praises; one tap gives 4 on screen and an upNum of 4 on the server.
        assertEquals("3", praises.getText().toString());
        row.findViewById(R.id.lt_item_topic_list_zan_layout).performClick();
        MiscTestEnvironment.await(() -> "4".contentEquals(praises.getText()));
        assertEquals("4", praises.getText().toString());
        assertEquals(4, forum.server.state().find("forum_topics", "id", "9001").get("upNum").getAsInt());
    }

    @Test
    public void aPraiseGivenInTheDetailShowsOnTheTappedHomeRow() throws Exception {
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        View row = homeRow(home, 9001L);
        // The row is tapped first, as when opening the detail; the detail screen itself is never
        // built.
        row.performClick();
        // what the detail page posts after its praise
        EventBus.getDefault().post(new EventBusZanSuccess(5, 9001L));
        // The event carries the new count 5 for topic 9001, and the tapped row shows it.
        assertEquals("5", ((TextView) row.findViewById(R.id.lt_item_topic_list_zan_num_tv)).getText().toString());
    }

    @Test
    public void aVoteFromTheHomeListShowsEachOptionsShare() throws Exception {
        MiscTestEnvironment.signIn(77L);
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        // vote_view holds one child per option, and child 2 of each option is its share text.
        ViewGroup vote = homeRow(home, 7001L).findViewById(R.id.vote_view);
        // B (1 vote of 4 so far) chosen: 4 of 5 votes.
        vote.getChildAt(1).performClick();
        // The share text appears only after the vote has been answered, so its visibility is
        // awaited.
        MiscTestEnvironment.await(() -> ((ViewGroup) vote.getChildAt(1)).getChildAt(2).getVisibility() == View.VISIBLE);
        // Option B ends at 4 of 5 votes, 80%, and option A at 1 of 5, 20%.
        assertEquals("80%", ((TextView) ((ViewGroup) vote.getChildAt(1)).getChildAt(2)).getText().toString());
        assertEquals("20%", ((TextView) ((ViewGroup) vote.getChildAt(0)).getChildAt(2)).getText().toString());
        // The server stored exactly one vote row for this vote.
        assertEquals(1, forum.server.state().table("forum_votes").size());
    }

    @Test
    public void theHomeAsksForItsListsAgainAfterASignInFromItsLoginPromptAndAfterSigningOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user that each request for the top topics names (lguid), answered with none
        List<String> asked = new CopyOnWriteArrayList<>();
        // Replaces the server's answer to top-list requests for this test, recording each
        // request's lguid and answering with an empty list.
        forum.server.on("POST", "/api/topic/top-list", (request, state) -> {
            asked.add(request.param("lguid"));
            return LocalServer.json(200, "{\"state\":0,\"resInfo\":[]}");
        });
        // signIn(0) leaves no user signed in, so the vote below asks for a login.
        MiscTestEnvironment.signIn(0);
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        // signed out, a vote in the home list asks for the login (LunTanReceiver): a password sign-in
        ((ViewGroup) homeRow(home, 7001L).findViewById(R.id.vote_view)).getChildAt(1).performClick();
        // Runs the broadcast and the login screen's start, both posted to the main looper.
        ShadowLooper.idleMainLooper();
        // The login screen is started from the application, so its intent is read from the
        // application's shadow.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Switches the login screen to its password mode, which starts AccountLoginActivity.
        login.findViewById(R.id.tv_verify_changing_mode).performClick();
        AccountLoginActivity password = Robolectric.buildActivity(AccountLoginActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        MiscTestEnvironment.signInByPassword(password);
        // The password sign-in makes user 1001, and the home asks for its lists again under that
        // id.
        MiscTestEnvironment.await(() -> asked.contains("1001"));
        assertEquals("1001", asked.get(asked.size() - 1));

        // 退出登录 on the settings screen
        ARouter.getInstance().build("/ssx/user/SSXSettingActivity").navigation(app);
        ShadowLooper.idleMainLooper();
        SSXSettingActivity settings = Robolectric.buildActivity(SSXSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.quit_bt).performClick();
        ShadowLooper.idleMainLooper();
        // Marks how many asks came before the sign-out, so only the later ones are checked.
        int signedIn = asked.size();
        ((AlertDialog) ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("quit")).requireDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // a late answer to the sign-in's reload may still come in; the sign-out's asks as user 0
        MiscTestEnvironment.await(() -> asked.subList(signedIn, asked.size()).contains("0"));
        // At least one ask made after the sign-out names user 0.
        assertTrue(asked.subList(signedIn, asked.size()).contains("0"));
    }

    /** Opens the editor from the forum's home, once its group's rule is known, and taps its "+". */
    private static SendTopicActivity tapAddPicture() throws Exception {
        // Cleared first, so the await below only passes once the editor has set it again after
        // fetching its group's rule.
        VerifyModel.Companion.setSEND_PIC_ALREADY_ACCESS_IS_VALIDATION_PHONE(false);
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        // LunTanAppUtils starts the editor; its intent is taken from the home screen's shadow.
        LunTanAppUtils.startSendTopicActivity(home);
        SendTopicActivity write = Robolectric.buildActivity(SendTopicActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        MiscTestEnvironment.await(VerifyModel.Companion::getSEND_PIC_ALREADY_ACCESS_IS_VALIDATION_PHONE);
        RecyclerView pictures = write.findViewById(R.id.lt_RecyclerView_pic);
        // Measured and laid out so that the RecyclerView binds its first item, the add-picture
        // button, which is then tapped.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 1080, 400);
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        return write;
    }

    @Test
    public void theEditorsAddPictureAsksTheGroupThenOffersCameraAndAlbum() throws Exception {
        MiscTestEnvironment.signIn(77L);
        // The writer's group needs no phone check.
        tapAddPicture();
        // The camera-and-album chooser is shown through posted work, so the main looper is run
        // before the dialog is read.
        ShadowLooper.idleMainLooper();
        // Both options are looked for in the dialog's content view.
        View chooser = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertTrue(shows(chooser, "相机"));
        assertTrue(shows(chooser, "相册"));
    }

    @Test
    public void inAGroupThatAsksForItTheAddPictureChecksTheWritersPhoneFirst() throws Exception {
        // User 1001 (13800001001) writes in group 3, whose writers verify their phone (forum_groups).
        UserInfoEntity user = new UserInfoEntity();
        user.id = 1001;
        user.mobile = "13800001001";
        // Sets the signed-in user whose phone gets the code; the id and number match the server's
        // users row.
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        // Group 3 is saved as the writer's group, so the editor asks the server for group 3's
        // rule.
        FrameHelper.saveGroupId(RuntimeEnvironment.getApplication(), 3);
        SendTopicActivity write = tapAddPicture();

        // The phone check shows, and a code goes to the writer's phone.
        View check = write.findViewById(R.id.lt_framelayout_verify);
        // Waits both for the check panel and for the code the server has stored for this phone.
        MiscTestEnvironment.await(() -> check.getVisibility() == View.VISIBLE
                && forum.server.state().find("verify_codes", "mobile", "13800001001") != null);
        assertEquals(View.VISIBLE, check.getVisibility());
        String code = forum.server.state().find("verify_codes", "mobile", "13800001001").get("code").getAsString();
        EditText entry = write.findViewById(R.id.verifyCode__edit);
        // A wrong code is refused.
        entry.setText("000000".equals(code) ? "111111" : "000000");
        View refused = write.findViewById(R.id.sendCode__error);
        // The code is checked as it is typed; the error view shows and the check panel stays open.
        MiscTestEnvironment.await(() -> refused.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, refused.getVisibility());
        assertEquals(View.VISIBLE, check.getVisibility());
        // The right one confirms the phone and offers camera and album.
        entry.setText(code);
        // The right code hides the panel, sets mobileConfirm to 1 for user 1001 on the server and
        // opens the chooser.
        MiscTestEnvironment.await(() -> check.getVisibility() == View.GONE);
        assertEquals(View.GONE, check.getVisibility());
        assertEquals(1, forum.server.state().find("users", "id", "1001").get("mobileConfirm").getAsInt());
        assertTrue(shows(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "相册"));
    }

    @Test
    public void theRadioPlayerHoldsTheRadiosShareWording() throws Exception {
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.lt_fragment_forum_home_vp)).setCurrentItem(3);
        ForumListRV list = loaded(home.findViewById(R.id.item_fragment_forum_dian_tai_list_rv));
        // Tapping the first radio topic's picture area opens the player screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lt_item_topic_list_dianta_pic_layout).performClick();
        VoicePlayActivity player = Robolectric.buildActivity(VoicePlayActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Dismisses the dialog the player shows when it starts.
        ShadowDialog.getLatestDialog().dismiss();
        // The share wording comes from the server, so the title is awaited before both fields are
        // read.
        MiscTestEnvironment.await(() -> !player.getSharetitle().isEmpty());
        assertEquals("听电台学会计", player.getSharetitle());
        assertEquals("十分钟一讲，通勤路上就能听", player.getSharedes());
    }

    /** Sends the written post: its category is chosen on the next screen, which publishes it. */
    private static TopicTypeChooseActivity publish(SendTopicActivity write) throws Exception {
        // tv_push opens the category chooser, which does the publishing.
        write.findViewById(R.id.tv_push).performClick();
        TopicTypeChooseActivity choose = Robolectric.buildActivity(TopicTypeChooseActivity.class,
                shadowOf(write).getNextStartedActivity()).setup().get();
        RecyclerView categories = choose.findViewById(R.id.lt_RecyclerView_choosetype);
        // The categories load asynchronously; the first row is tapped once it exists.
        MiscTestEnvironment.await(() -> categories.getChildCount() > 0);
        assertTrue(categories.getChildAt(0).getHeight() > 0); // laid out by the screen itself
        categories.getChildAt(0).performClick();
        choose.findViewById(R.id.lt_sendtopic_push_view).performClick();
        // The chooser finishes once the server has accepted the post.
        MiscTestEnvironment.await(choose::isFinishing);
        return choose;
    }

    @Test
    public void aPostWrittenAndPublishedIsFirstInTheHomeList() throws Exception {
        // editorOf gives an editor screen for user 77.
        SendTopicActivity write = editorOf(77L);
        ((EditText) write.findViewById(R.id.lt_sendtioic_title)).setText("会计分录怎么记得牢");
        ((EditText) write.findViewById(R.id.lt_sendtioic_content)).setText("借贷方向总是记混，大家有什么办法？");
        // The face button opens the face panel while no recording waits.
        write.findViewById(R.id.send_face).performClick();
        // The face panel is added by a fragment transaction that runs on the main looper.
        ShadowLooper.idleMainLooper();
        assertTrue(write.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BaseFaceFragment && f.isVisible()));
        assertTrue(publish(write).isFinishing());

        ForumHomeActivity again = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        // A newly built home loads the list again, and the new post is first.
        ForumListRV list = loaded(again.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv));
        assertEquals("会计分录怎么记得牢", list.getDatas().get(0).getTitle());
    }

    @Test
    public void theFaceButtonPressedAgainBringsBackTheKeyboard() throws Exception {
        SendTopicActivity write = editorOf(77L);
        write.findViewById(R.id.send_face).performClick();
        Thread.sleep(600); // past the button's 500 ms throttle
        write.findViewById(R.id.send_face).performClick();
        ShadowLooper.idleMainLooper();
        // The second tap brings the soft keyboard back, as the shadow InputMethodManager records.
        assertTrue(shadowOf(write.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void eachFaceInAPostIsTagged() throws Exception {
        // Each lt_emoji_N becomes [#emoji_N#], and the text between them is kept.
        assertEquals("[#emoji_1#] 和 [#emoji_2#]", editorOf(77L).addFaceTagToStr("lt_emoji_1 和 lt_emoji_2"));
    }

    @Test
    public void aPicturePickedFromTheGalleryShowsInTheEditorAndGoesOutWithThePost() throws Exception {
        SendTopicActivity write = editorOf(77L);
        // A real 300 by 300 PNG in the cache dir, so the Uri handed back points at a readable
        // file.
        File picture = new File(write.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album item: the gallery is asked for a picture and answers with its file's Uri.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls the album handler directly, without going through the chooser dialog.
        write.getSlepicFragment().ClickPicsBt();
        Intent pick = shadowOf(write).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result, RESULT_OK with the file's Uri, is delivered by hand.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();

        // the picture before the add button
        RecyclerView pictures = write.findViewById(R.id.lt_RecyclerView_pic);
        // The adapter grows from the single add button to two items.
        assertEquals(2, pictures.getAdapter().getItemCount());
        pictures.scrollToPosition(0);
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Laid out so that the item at position 0 is bound and can be inspected.
        pictures.layout(0, 0, 1080, 400);
        View shown = pictures.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, shown.findViewById(R.id.lt_item_pic).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.lt_item_pic_add).getVisibility());

        ((EditText) write.findViewById(R.id.lt_sendtioic_title)).setText("资产负债表截图求讲解");
        ((EditText) write.findViewById(R.id.lt_sendtioic_content)).setText("图里这一栏是怎么算出来的？");
        publish(write);

        JsonObject sent = forum.server.state().find("forum_topics", "title", "资产负债表截图求讲解");
        // The server received one image path, ending in .jpg although a PNG was picked.
        assertEquals(1, sent.getAsJsonArray("imgs").size());
        assertTrue(sent.getAsJsonArray("imgs").get(0).getAsString().endsWith(".jpg"));

        // The post's picture tapped in the home list: the viewer asks for it at the address the server serves it.
        ForumHomeActivity again = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ((RecyclerView) homeRow(again, sent.get("id").getAsLong()).findViewById(R.id.lt_item_topic_list_topic_imgs_rv)).getChildAt(0).performClick();
        ShowImageArrayActivity viewer = Robolectric.buildActivity(ShowImageArrayActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // The viewer's pager is the first child of the first child of the viewer's content view.
        ViewPager pages = (ViewPager) ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        SimpleDraweeView page = (SimpleDraweeView) pages.getChildAt(0);
        // The page's image request must equal one built from the server's picture base url joined
        // with the stored path.
        assertTrue(page.getController().isSameImageRequest(Fresco.newDraweeControllerBuilder()
                .setUri(HttpUrlUtils.Companion.getTuBaseUrl() + sent.getAsJsonArray("imgs").get(0).getAsString()).build()));
        // and shows it whole, fitted to the screen, not cropped to its middle
        assertEquals(ScalingUtils.ScaleType.FIT_CENTER, page.getHierarchy().getActualImageScaleType());
    }

    @Test
    public void aGalleryPickWhoseProviderGivesNoFileAddsNoPicture() throws Exception {
        SendTopicActivity write = editorOf(77L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        write.getSlepicFragment().ClickPicsBt();
        Intent pick = shadowOf(write).getNextStartedActivity();
        // A content address that no provider here answers.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        ShadowLooper.idleMainLooper();
        // Only the add button is left: the unanswered Uri added no picture.
        assertEquals(1, ((RecyclerView) write.findViewById(R.id.lt_RecyclerView_pic)).getAdapter().getItemCount());
    }

    @Test
    public void theRadioTabPlaysATopicCountsItsListenAndPausesWhenHeadphonesArePulled() throws Exception {
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.lt_fragment_forum_home_vp)).setCurrentItem(3);
        ForumListRV list = loaded(home.findViewById(R.id.item_fragment_forum_dian_tai_list_rv));
        // The radio list's first entry is a TopicSpecial, topic 9003.
        TopicSpecial radio = (TopicSpecial) list.getDatas().get(0);
        assertEquals(9003L, radio.getId());
        // The listen count before playing, used in the checks below.
        int listens = radio.getListenNum();
        // The player's media: Robolectric's MediaPlayer plays what it is told of.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HttpUrlUtils.Companion.checkTuUrlIsCompleteAlsoCompletion(radio.getFileUrl())),
                new ShadowMediaPlayer.MediaInfo(600_000, 0));

        // The picture area opens the player screen, whose intent is checked before the screen is
        // built.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lt_item_topic_list_dianta_pic_layout).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VoicePlayActivity.class.getName(), open.getComponent().getClassName());
        // Only setup is needed; the player is reached below through the single DuiaVoicePlayer
        // instance.
        Robolectric.buildActivity(VoicePlayActivity.class, open).setup();
        // Not on Wi-Fi, the player asks before it streams: yes.
        ShadowDialog.getLatestDialog().findViewById(R.id.bangdialog_confirm_tv).performClick();
        // The listen is counted after playback starts, so the test waits for the count to rise.
        MiscTestEnvironment.await(() -> radio.getListenNum() > listens);

        assertTrue(DuiaVoicePlayer.Companion.getInstance().getMediaplayer().isPlaying());
        // Exactly one listen is counted, both in the topic object and on the server.
        assertEquals(listens + 1, radio.getListenNum());
        assertEquals(listens + 1, forum.server.state().find("forum_topics", "id", "9003").get("listenNum").getAsInt());

        // Headphones pulled out: the player pauses.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Runs the delivery of the noisy-audio broadcast before the player's state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(DuiaVoicePlayer.Companion.getInstance().getMediaplayer().isPlaying());
    }
}
