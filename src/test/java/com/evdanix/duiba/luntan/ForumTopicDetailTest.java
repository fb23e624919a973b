package com.evdanix.duiba.luntan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.http.ForumHttpServer;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment;
import com.evdanix.duiba.luntan.topiclist.ui.fragment.BaseFaceFragment;
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.evdanix.luntan_export.LunTanAppMiddlewareUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import com.evdanix.frame.FrameHelper;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * A topic's detail page opened from a list, and what its page's bridge (supportJs) offers on a
 * tapped reply: a shared (radio) topic's detail, a reply written to it (with a face from the editor's
 * panel) and deleted by its writer;
 * an ask-for-help reply accepted by the topic's writer, reported and copied by another user; an
 * activity joined from my collections; and a reply recorded with voice.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTopicDetailTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        MiscTestEnvironment.init(app);
        FrameHelper.saveGroupId(app, 1); // the group of the sku chosen on the home (HomeNewFragment keeps it)
        LunTanAppUtils.ininApplication(app);
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).build(), null, false);
    }

    @After
    public void signOut() throws Exception {
        MiscTestEnvironment.signIn(0);
    }

    private static <T extends RecyclerView> T loaded(T list) throws InterruptedException {
        MiscTestEnvironment.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The detail page a list opened, once its web page (no engine here) has loaded and the detail came. */
    private static TopicDetailActivity detail(Intent open, String link) throws InterruptedException {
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
    private static TopicDetailActivity fromHome(long topicId, String link) throws InterruptedException {
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ForumListRV list = loaded(home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv));
        int row = 0;
        while (list.getDatas().get(row).getId() != topicId) row++;
        int position = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount() + row;
        list.scrollToPosition(position);
        loaded(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        return detail(shadowOf(home).getNextStartedActivity(), link);
    }

    /** The page reports a tapped reply; the menu's item at index is chosen. */
    private static void replyMenu(TopicDetailActivity detail, String replyId, String writer, int index) {
        detail.getTopicDetailWebViewJsInterface().detailClickComment(replyId, writer, "0", "0", "");
        ShadowLooper.idleMainLooper();
        ViewGroup menu = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        menu.getChildAt(index).performClick();
    }

    @Test
    public void aRadioTopicsReplyIsWrittenFromItsDetailAndDeletedByItsWriter() throws Exception {
        MiscTestEnvironment.signIn(77L);
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.lt_fragment_forum_home_vp)).setCurrentItem(3);
        loaded((ForumListRV) home.findViewById(R.id.item_fragment_forum_dian_tai_list_rv))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        TopicDetailActivity detail = detail(shadowOf(home).getNextStartedActivity(), "#/share/topic/9003");
        // the shared topic's own detail
        assertEquals("12", ((TextView) detail.findViewById(R.id.lt_activity_topic_detail_praise_count_tv)).getText().toString());

        detail.findViewById(R.id.lt_activity_topic_detail_reply_count_tv).performClick();
        ShadowActivity.IntentForResult write = shadowOf(detail).getNextStartedActivityForResult();
        ReplyTopicActivity reply = Robolectric.buildActivity(ReplyTopicActivity.class, write.intent).setup().get();
        // A face from the editor's face panel, then the text.
        reply.findViewById(R.id.three).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment panel : reply.getSupportFragmentManager().getFragments()) {
            if (!(panel instanceof BaseFaceFragment)) continue;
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
        JsonObject written = server.state().find("forum_replies", "content", sent);
        assertEquals(1, server.state().find("forum_topics", "id", "9003").get("replyNum").getAsInt());

        // My reply's menu: reply, delete, copy.
        replyMenu(detail, written.get("id").getAsString(), "77", 1);
        MiscTestEnvironment.await(() -> server.state().find("forum_replies", "content", sent) == null);
        assertNull(server.state().find("forum_replies", "content", sent));
        assertEquals(0, server.state().find("forum_topics", "id", "9003").get("replyNum").getAsInt());
    }

    @Test
    public void theWriterOfAnAskForHelpTopicAcceptsAReply() throws Exception {
        MiscTestEnvironment.signIn(502L);
        TopicDetailActivity detail = fromHome(7002L, "#/normal/topic/7002");
        // Reply 5 of another user, on the writer's ask-for-help topic: reply, accept, report, copy.
        replyMenu(detail, "5", "501", 1);
        JsonObject reply = server.state().find("forum_replies", "id", "5");
        MiscTestEnvironment.await(() -> reply.has("recommendMark"));
        assertEquals(1, reply.get("recommendMark").getAsInt());
    }

    @Test
    public void anotherUsersReplyIsReportedAndCopied() throws Exception {
        MiscTestEnvironment.signIn(77L);
        TopicDetailActivity detail = fromHome(7002L, "#/normal/topic/7002");
        // Not the topic's writer nor the reply's: reply, report, copy.
        replyMenu(detail, "5", "501", 1);
        MiscTestEnvironment.await(() -> !server.state().table("forum_complaints").isEmpty());
        JsonObject report = server.state().table("forum_complaints").get(0);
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
        JsonObject activity = server.state().find("forum_topics", "id", "9004");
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
        JsonObject written = server.state().find("forum_replies", "content", "请听我的读法");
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
