package com.evdanix.duiba.luntan;

import static com.evdanix.duiba.luntan.ForumScreens.detail;
import static com.evdanix.duiba.luntan.ForumScreens.fromHome;
import static com.evdanix.duiba.luntan.ForumScreens.loaded;
import static com.evdanix.duiba.luntan.ForumScreens.replyMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioRecord;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment;
import com.evdanix.duiba.luntan.topiclist.ui.fragment.BaseFaceFragment;
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.evdanix.luntan_export.LunTanAppMiddlewareUtils;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import server.MiscTestEnvironment;

/**
 * A topic's detail page opened from a list, and what its page's bridge (supportJs) offers on a
 * tapped reply: a shared (radio) topic's detail, praised once, a reply written to it (with a face from
 * the editor's panel) and deleted by its writer; a topic collected and no more, and a reply deleted by its writer;
 * an ask-for-help reply accepted by the topic's writer, reported and copied by another user; an
 * activity joined from my collections; and a reply recorded with voice.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTopicDetailTest {

    @Rule
    public final ForumScreens forum = new ForumScreens();

    @Test
    public void aRadioTopicIsPraisedOnceAndAReplyWrittenFromItsDetailIsDeletedByItsWriter() throws Exception {
        MiscTestEnvironment.signIn(77L);
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.lt_fragment_forum_home_vp)).setCurrentItem(3);
        loaded((ForumListRV) home.findViewById(R.id.item_fragment_forum_dian_tai_list_rv))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        TopicDetailActivity detail = detail(shadowOf(home).getNextStartedActivity(), "#/share/topic/9003");
        // the shared topic's own detail, praised once
        TextView praises = detail.findViewById(R.id.lt_activity_topic_detail_praise_count_tv);
        assertEquals("12", praises.getText().toString());
        detail.findViewById(R.id.lt_activity_topic_detail_praise_layout).performClick();
        MiscTestEnvironment.await(() -> "13".contentEquals(praises.getText()));
        detail.findViewById(R.id.lt_activity_topic_detail_praise_layout).performClick();
        assertEquals(detail.getString(R.string.lt_list_click_zan_already_zan), ShadowToast.getTextOfLatestToast());
        assertEquals(13, forum.server.state().find("forum_topics", "id", "9003").get("upNum").getAsInt());

        detail.findViewById(R.id.lt_activity_topic_detail_reply_count_tv).performClick();
        ShadowActivity.IntentForResult write = shadowOf(detail).getNextStartedActivityForResult();
        ReplyTopicActivity reply = Robolectric.buildActivity(ReplyTopicActivity.class, write.intent).setup().get();
        // A face from the editor's face panel, then the text.
        reply.findViewById(R.id.three).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment panel : reply.getSupportFragmentManager().getFragments()) {
            if (!(panel instanceof BaseFaceFragment)) continue;
            // the 103 faces, 24 a page
            assertEquals(5, ((ViewPager) panel.getView().findViewById(R.id.face_vp)).getAdapter().getCount());
            for (Fragment page : panel.getChildFragmentManager().getFragments()) {
                if (page.getArguments().getInt("facePageIndex") == 0) {
                    ((GridView) page.getView().findViewById(R.id.face_frag_gv)).performItemClick(null, 2, 0);
                }
            }
        }
        ((EditText) reply.findViewById(R.id.content_et)).append("第二讲什么时候出");
        reply.findViewById(R.id.lt_replytopic_push_view).performClick();
        MiscTestEnvironment.await(reply::isFinishing);
        // The face goes out by its name.
        String sent = "[#emoji_003#]第二讲什么时候出";
        JsonObject written = forum.server.state().find("forum_replies", "content", sent);
        assertEquals(1, forum.server.state().find("forum_topics", "id", "9003").get("replyNum").getAsInt());

        // My reply's menu: reply, delete, copy.
        replyMenu(detail, written.get("id").getAsString(), "77", 1);
        MiscTestEnvironment.await(() -> forum.server.state().find("forum_replies", "content", sent) == null);
        assertNull(forum.server.state().find("forum_replies", "content", sent));
        assertEquals(0, forum.server.state().find("forum_topics", "id", "9003").get("replyNum").getAsInt());
    }

    @Test
    public void aTopicIsCollectedFromItsDetailUntilCancelledAndItsReplyDeletedByItsWriter() throws Exception {
        MiscTestEnvironment.signIn(502L);
        TopicDetailActivity detail = fromHome(9001L, "#/normal/topic/9001");
        View collect = detail.findViewById(R.id.lt_activity_topic_detail_collect_layout);
        collect.performClick();
        // the button takes a tap again once the answer has come
        String collected = detail.getString(R.string.lt_detail_click_collect_success);
        MiscTestEnvironment.await(() -> collected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9001, forum.server.state().find("forum_collects", "uid", "502").get("tid").getAsInt());
        collect.performClick();
        MiscTestEnvironment.await(() -> forum.server.state().find("forum_collects", "uid", "502") == null);
        assertNull(forum.server.state().find("forum_collects", "uid", "502"));

        // Reply 1, the user's own: reply, delete, copy.
        replyMenu(detail, "1", "502", 1);
        MiscTestEnvironment.await(() -> forum.server.state().find("forum_replies", "id", "1") == null);
        assertNull(forum.server.state().find("forum_replies", "id", "1"));
        assertEquals(0, forum.server.state().find("forum_topics", "id", "9001").get("replyNum").getAsInt());
    }

    @Test
    public void theWriterOfAnAskForHelpTopicAcceptsAReply() throws Exception {
        MiscTestEnvironment.signIn(502L);
        TopicDetailActivity detail = fromHome(7002L, "#/normal/topic/7002");
        // Reply 5 of another user, on the writer's ask-for-help topic: reply, accept, report, copy.
        replyMenu(detail, "5", "501", 1);
        JsonObject reply = forum.server.state().find("forum_replies", "id", "5");
        MiscTestEnvironment.await(() -> reply.has("recommendMark"));
        assertEquals(1, reply.get("recommendMark").getAsInt());
    }

    @Test
    public void anotherUsersReplyIsReportedAndCopied() throws Exception {
        MiscTestEnvironment.signIn(77L);
        TopicDetailActivity detail = fromHome(7002L, "#/normal/topic/7002");
        // Not the topic's writer nor the reply's: reply, report, copy.
        replyMenu(detail, "5", "501", 1);
        MiscTestEnvironment.await(() -> !forum.server.state().table("forum_complaints").isEmpty());
        JsonObject report = forum.server.state().table("forum_complaints").get(0);
        assertEquals("77", report.get("uid").getAsString());
        assertEquals("2", report.get("t").getAsString());
        assertEquals("5", report.get("tid").getAsString());

        // The bridge takes one tap on a reply each half second.
        Thread.sleep(600);
        replyMenu(detail, "5", "501", 2);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        MiscTestEnvironment.await(clipboard::hasPrimaryClip);
        assertEquals("每年折旧额等于期初净值乘以两倍直线折旧率", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anActivityCollectedIsJoinedOnceFromItsDetail() throws Exception {
        MiscTestEnvironment.signIn(77L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LunTanAppMiddlewareUtils.jumpCollectActivity(host);
        MyCollectActivity collections = Robolectric.buildActivity(MyCollectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((ViewPager) collections.findViewById(R.id.fragent_mine_collect_vp)).setCurrentItem(1);
        loaded((ForumListRV) collections.findViewById(R.id.fragment_collect_exercise_rv))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        TopicDetailActivity detail = detail(shadowOf(collections).getNextStartedActivity(), "#/share/topic/9004");
        TextView join = detail.findViewById(R.id.lt_activity_topic_detail_join_huodong_tv);
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals(detail.getString(R.string.lt_topic_detail_huodong_no_join), join.getText().toString());

        join.performClick();
        String joined = detail.getString(R.string.lt_topic_detail_huodong_join_success);
        MiscTestEnvironment.await(() -> joined.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(joined, ShadowToast.getTextOfLatestToast());
        JsonObject activity = forum.server.state().find("forum_topics", "id", "9004");
        assertEquals(13, activity.get("actNum").getAsInt());

        // Once joined, the server refuses another join.
        ShadowToast.reset();
        join.performClick();
        MiscTestEnvironment.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(detail.getString(R.string.lt_topic_detail_huodong_join_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(13, activity.get("actNum").getAsInt());
    }

    /**
     * A microphone that records: Robolectric's own gives a minimum buffer of 22050 bytes for 44.1 kHz
     * stereo 16-bit, not a whole 4-byte frame, so AudioRecord refuses it and the panel's probe fails.
     */
    @Implements(AudioRecord.class)
    public static class ShadowMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            return 2 * channels * sampleRate / 10;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
            return size;
        }
    }

    /** The reply editor of a topic's detail, with the microphone allowed, its voice panel shown. */
    private static AudioFragment voicePanel() throws Exception {
        MiscTestEnvironment.signIn(77L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TopicDetailActivity detail = fromHome(7002L, "#/normal/topic/7002");
        detail.findViewById(R.id.lt_activity_topic_detail_reply_count_tv).performClick();
        ReplyTopicActivity reply = Robolectric.buildActivity(ReplyTopicActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        reply.findViewById(R.id.one).performClick();
        // The panel probes the microphone half a second after it is made.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        for (Fragment panel : reply.getSupportFragmentManager().getFragments()) {
            if (panel instanceof AudioFragment) return (AudioFragment) panel;
        }
        return null;
    }

    @Test
    @Config(shadows = ShadowMicrophone.class)
    public void aReplyRecordedWithVoiceGoesOutWithItsLength() throws Exception {
        AudioFragment voice = voicePanel();
        ReplyTopicActivity reply = (ReplyTopicActivity) voice.getActivity();
        View record = voice.getView().findViewById(R.id.lt_sendtopic_audio_inputimg);
        TextView state = voice.getView().findViewById(R.id.lt_sendtopic_audio_text);
        record.performClick();
        assertEquals(reply.getString(R.string.lt_topic_send_audioing), state.getText().toString());
        // The ring runs on animation frames, which here move the clock on by themselves: held, the
        // clock runs only as the test lets it.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The button takes one tap a second (its gate opens again on another thread).
        Thread.sleep(1500);
        record.performClick();
        assertEquals(AudioFragment.Companion.getReadyPlay(), voice.getRecoderState());
        assertEquals(reply.getString(R.string.lt_topic_send_audioplay), state.getText().toString());
        assertEquals(5, reply.getAudioLenght());

        // The shadowed MediaRecorder writes no file: the recording's bytes, where it recorded.
        Files.write(new File(reply.getAudioPath()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80});
        ((EditText) reply.findViewById(R.id.content_et)).append("请听我的读法");
        reply.findViewById(R.id.lt_replytopic_push_view).performClick();
        MiscTestEnvironment.await(reply::isFinishing);
        JsonObject written = forum.server.state().find("forum_replies", "content", "请听我的读法");
        assertNotNull(written.get("audio"));
        assertEquals(5, written.get("audioLength").getAsInt());
    }

    @Test
    public void aMicrophoneThatGivesNothingRecordsNothing() throws Exception {
        AudioFragment voice = voicePanel();
        voice.getView().findViewById(R.id.lt_sendtopic_audio_inputimg).performClick();
        MiscTestEnvironment.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获取录音权限失败，您将无法录音，快去设置->权限管理去打开吧，并且重启APP", ShadowToast.getTextOfLatestToast());
        assertEquals(AudioFragment.Companion.getInitial(), voice.getRecoderState());
    }
}
