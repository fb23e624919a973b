/*
 * Gives other modules one static entry point into the forum feature. Navigation methods either
 * build an explicit Intent or delegate to a target screen's own start or launch helper. Factory
 * methods return new fragment instances for embedding in host screens. Network helpers hand back
 * Observables from ForumHttpServer's singleton, with subscription and threading left to the
 * caller. The remaining methods read or write shared settings held in ApplicationHelper,
 * CustomerServiceHelper, SkuHelper, PushHelper and Voiceplayconst, and ininApplication sets up the
 * context the other helpers depend on.
 */
package com.evdanix.duiba.luntan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectExerciseFragment;
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectNewsFragment;
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectPostFragment;
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectRadioFragment;
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper;
import com.evdanix.duiba.base_core.global.config.PushHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.duiabang_core.ShowBigImage.ShowImageArrayActivity;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.forumhome.view.ForumHomePageFragment;
import com.evdanix.duiba.luntan.http.ForumHttpServer;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.WebActivity;
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity;
import com.evdanix.duiba.luntan.topiclist.ui.collect.fragment.MyCollectFragment;
import com.evdanix.duiba.luntan.topiclist.ui.post.MyPostTopicActivity;
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultFragment;
import com.evdanix.duiba.luntan.topiclist.view.IForumListRVView;
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity;
import com.evdanix.duiba.luntan.voiceplay.Voiceplayconst;
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity;
import com.evdanix.frame.AccountManager;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.luntan_export.bean.LTBaseModle;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Set;

/**
 * The class is stateless; every method forwards to another component or to a shared singleton.
 */
public class LunTanAppUtils {
    public static void startForumHomeActivity(Context context) {
        context.startActivity(new Intent(context,ForumHomeActivity.class));
    }

    public static ForumHomePageFragment createForumHomePageFragment() {
        // The instance is built through the fragment's own companion factory rather than a bare
        // constructor.
        return ForumHomePageFragment.Companion.create();
    }

    public static void openTopicDetail(Context context,Long topicId,String title) {
        // Opens the detail page by topic id with an empty title string; the five-argument overload
        // below passes title, image URL and id through.
        TopicDetailActivity.Companion.start(context, topicId, "");
    }

    public static void openTopicDetailConmmet(Context context,Long topicId,String title) {
        // Same screen as openTopicDetail but through the companion's comment entry point, again
        // with an empty title string.
        TopicDetailActivity.Companion.startForComment(context, topicId, "");
    }

    public static void openTopicDetail(Context context,Long topicId,String title,
                                       String imgurl,Integer id) {
        TopicDetailActivity.Companion.start(context, topicId, title, imgurl, id);
    }

    public static void jumpToSearchTopicActivity(Activity context, Integer labeId) {
        SearchTopicActivity.Companion.startActivity(context, labeId);
    }

    public static void jumpToSearchTopicActivity(Activity context, Integer labeId,Boolean show) {
        // Takes the extra Boolean and calls the companion's startActivityWithNewBang variant
        // instead of startActivity.
        SearchTopicActivity.Companion.startActivityWithNewBang(context, labeId,show);
    }

    public static FiltrateSearchResultFragment createLabelDetailFragment(Integer type, Long labelId, String labelName){
        return FiltrateSearchResultFragment.Companion.newInstance(type, labelId, labelName);
    }

    public static void jumpToWebActivity(Context context, String uri){
        WebActivity.Companion.launch(context, uri);
    }

    public static void jumpMyPostTopicActivity(Context context){
        Intent intent = new Intent(context, MyPostTopicActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows a non-Activity context such as the application context;
        // startMyPostTopicActivity below omits the flag, so its caller should pass an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void jumpCollectActivity(Context context){
        // Always opens the collection page for the signed-in user id taken from AccountManager.
        MyCollectActivity.Companion.start(context, AccountManager.getUserId());
    }

    public static void jumpMyReplyActivity(Context context){
        Intent intent = new Intent(context, MyReplyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void jumpToPromotionWebviewActivity(Context context, String url){
        PromotionWebviewActivity.Companion.launch(context, url);
    }

    public static void startMyReplyActivity(Context context) {
        context.startActivity(new Intent(context,MyReplyActivity.class));
    }

    public static MyReplyFragment createMyReplyFragment() {
        return new MyReplyFragment();
    }

    public static void startMyPostTopicActivity(Context context) {
        context.startActivity(new Intent(context,MyPostTopicActivity.class));
    }

    public static PostFragment createPostFragment() {
        return new PostFragment();
    }
    public static CollectPostFragment createCollectPostFragment() {
        return new CollectPostFragment();
    }
    public static CollectExerciseFragment createCollectExerciseFragment() {
        return new CollectExerciseFragment();
    }
    public static CollectNewsFragment createCollectNewsFragment() {
        return new CollectNewsFragment();
    }
    public static CollectRadioFragment createCollectRadioFragment() {
        return new CollectRadioFragment();
    }

    public static void startTopicSend(Activity context,String title,String content) {
        Intent intent = new Intent();
        // Limiting the implicit intent to this app's own package means only a component here that
        // declares the duiabang URI can receive the title and content extras; if none matches,
        // startActivity throws ActivityNotFoundException.
        intent.setPackage(context.getPackageName());
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        intent.setData(Uri.parse("duiabang://open.topic.type.choose.activity"));
        context.startActivity(intent);
    }

    public static void startSendTopicActivity(Context context) {
        context.startActivity(new Intent(context,SendTopicActivity.class));
    }
    public static void startSendTopicActivity4KjsQa(Context context) {
        Intent intent = new Intent(context,SendTopicActivity.class);
        // Same screen as startSendTopicActivity, with the boolean extra "is_kjs_qa_state" set to
        // true.
        intent.putExtra("is_kjs_qa_state",true);
        context.startActivity(intent);
    }

    public static void startLableFilterActivity(Activity activity, long labelId, String labelType, String labelName) {
        // Always passes the main-page search origin constant from IForumListRVView along with the
        // label id, type and name.
        FiltrateSearchResultActivity.Companion.startWithSearch(activity,
                IForumListRVView.Companion.getUSE_WHERE_SHE_QU_MAIN_PAGE_SEARCH(), labelId, labelType, labelName);
    }

    public static Observable<String> getFiltrateLabel(Long labelId) {
        // Returns the server's Observable unchanged; nothing here subscribes to it.
        return ForumHttpServer.Companion.getInstance().getTopicListLunTanHomeMainFiltrateLabelString(labelId);

    }

    public static Observable<String> getTop3(Long id,Long appId){
        // The arguments go to the server call in reverse order of this method's parameters, appId
        // before id; getHomeTop3 below keeps id first.
        return ForumHttpServer.Companion.getInstance().getTopicListMainPageTop3String(appId,id);
    }

    public static void ininApplication(Context context) {
        // InputKeyboardUtils and other helpers read this context back through ApplicationHelper,
        // so this has to run first.
        ApplicationHelper.Companion.setMAppContext(context);
        // Only for app type 24 are the customer service flag cleared and the SKU group id set to
        // 5; for any other type both settings are left untouched.
        if (AppEnvironment.getAppType() == 24) {
            CustomerServiceHelper.INSTANCE.setIS_NEAD_CUSTOMER_SERVICE(false);
            SkuHelper.INSTANCE.setGROUP_ID(5);
        }
    }

    public static void startVoicePlayActivity(Context activity, String videoCover,
                                              String voiceTitle, String voiceTotalTime, Integer dataId) {
        // Resets the shared playing id to "-1" before launching, unlike
        // startVoicePlayActivityWithTopicId, which leaves it as it is.
        Voiceplayconst.INSTANCE.setPLAYING_ID("-1");
        VoicePlayActivity.Launcher.start2(activity,dataId, videoCover, voiceTitle, voiceTotalTime,"not_topic_etail");
    }

    public static void startVoicePlayActivityWithTopicId(Context activity, String videoCover,
                                              String voiceTitle, String voiceTotalTime, Integer dataId, Integer topicId) {
        VoicePlayActivity.Launcher.startFromTopic(activity,dataId,videoCover,voiceTitle,voiceTotalTime,topicId);
    }

    /**
     * This setter and setCurrentUrl write the Voiceplayconst singleton, which the voice player
     * screens share.
     */
    public static void setPLAYING_ID(String playing_id) {
        Voiceplayconst.INSTANCE.setPLAYING_ID(playing_id);
    }
    public static void setCurrentUrl(String voiceUrl) {
        Voiceplayconst.INSTANCE.setPLAYING_URL(voiceUrl);
    }

    public static Fragment getMyCollectFragment() {
        return new MyCollectFragment();
    }

    public static boolean getIsReceiverTopicReplyPush() {
        // This getter and the two tag getters below only pass through values held by PushHelper's
        // companion.
        return PushHelper.Companion.getIS_RECEIVER_TOPIC_REPLY_PUSH();
    }

    public static Set<String> getTopicReplyJPushTags() {
        return PushHelper.Companion.getTopicReplyJPushTags();
    }

    public static Set<String> getQualityTopicJpushTag() {
        return PushHelper.Companion.getQualityTopicJpushTag();
    }

    public static Observable<LTBaseModle<String>> getMyReplyCountString(Long id) {
        // This count call is the only network helper here whose response is wrapped in LTBaseModle
        // rather than returned as a plain String.
        return ForumHttpServer.Companion.getInstance().getMyReplyCountString(id);
    }

    public static Observable<String> getUserTopicRelevantNumString(Long id) {
        return ForumHttpServer.Companion.getInstance().getUserTopicRelevantNumString(id);
    }

    public static Observable<String> getUserTopicRelevantNumString4KJS(Long appId,Long id) {
        // Variant of getUserTopicRelevantNumString that also sends appId ahead of the id.
        return ForumHttpServer.Companion.getInstance().getUserTopicRelevantNumString4KJS(appId,id);
    }

    public static Observable<String> getHomeTop3(Long id, Long appId) {
        return ForumHttpServer.Companion.getInstance().getTopicListTopString(id,appId);
    }

    public static void intentShowImage(Context activity, ArrayList<String> imgUrl, int pos) {
        // pos is the index in imgUrl of the image shown first.
        ShowImageArrayActivity.start(activity, imgUrl, pos);
    }

    public static void openOtherPersionPageActivity(Context activity, Long id) {
        OtherPersionPageActivity.Companion.start(activity, id);
    }
}
