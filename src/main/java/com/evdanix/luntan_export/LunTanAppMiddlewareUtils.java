/*
 * Lets the host app call code in other modules without a compile-time dependency on them. Each
 * static method looks up a class by its fully qualified name, finds one public method by exact
 * name and parameter types, and invokes it with the caller's arguments. No lookup is cached, so
 * every call repeats Class.forName and getMethod. Any Exception along the way is caught and
 * logged, and the wrapper then returns nothing, null or false. This covers an absent class, a
 * differing signature, a failed cast or an exception thrown by the target itself. A null or false
 * result therefore cannot tell a missing module apart from a call that failed.
 */
package com.evdanix.luntan_export;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.evdanix.luntan_export.bean.LTBaseModle;

import io.flutter.embedding.engine.FlutterEngine;
import io.reactivex.Observable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

/**
 * Forwards calls to the forum module by reflection; failures are logged and give null or false.
 */
public class LunTanAppMiddlewareUtils {

    /**
     * Log tag for every failure in this class except createLabelDetailFragment, which logs under
     * its own literal tag.
     */
    private static String Tag = "LunTanAppUtils";

    public static Context context;

    public static void startForumHomeActivity(Context context) {
        // Class.forName with one argument also initializes the target class. An error from its
        // static initializer is an Error, not an Exception, so it escapes this catch and reaches
        // the caller.
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // getMethod finds only public methods and matches parameter types exactly. The target
            // must therefore declare a Context parameter; a method declaring Activity would not be
            // found.
            Method startForumHomeActivity =
                    lunTanAppUtils.getMethod("startForumHomeActivity", Context.class);
            // The Class object is passed as the receiver. Method.invoke ignores that argument only
            // when the target method is static; for an instance method it throws
            // IllegalArgumentException, which ends in the log below.
            startForumHomeActivity.invoke(lunTanAppUtils, context);
        } catch (Exception e) {
            // Only a fixed message is logged. The exception and its cause are dropped, so this
            // failure leaves no stack trace.
            Log.e(Tag, "startForumHomeActivity失败");
        }
    }

    public static Fragment createForumHomePageFragment() {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method createForumHomePageFragment =
                lunTanAppUtils.getMethod("createForumHomePageFragment");
            // invoke returns Object. If the target returns something that is not a Fragment, the
            // cast throws ClassCastException, and the catch turns that into null, the same result
            // as a missing class.
            return (Fragment) createForumHomePageFragment.invoke(lunTanAppUtils);
        } catch (Exception e) {
            Log.e(Tag, "createForumHomePageFragment失败");
        }
        // Reached only after a caught failure, because the try returns directly on success.
        return null;
    }

    public static Fragment createLabelDetailFragment(Integer isAnonymous, Long labelId,
                                                     String labelName) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // Boxed types are looked up, so the target must declare Integer, Long and String
            // rather than int or long. Null arguments pass straight through to it.
            Method createLabelDetailFragment =
                lunTanAppUtils.getMethod("createLabelDetailFragment", Integer.class, Long.class, String.class);
            Fragment labelDetailFragment =
                    (Fragment) createLabelDetailFragment.invoke(lunTanAppUtils, isAnonymous, labelId, labelName);
            return labelDetailFragment;
        } catch (Exception e) {
            // Unlike most wrappers, this one logs the exception message, and under a different
            // tag, so its failures are filtered separately in logcat.
            Log.e("sven", "createLabelDetailFragment失败 : " + e.getMessage());
        }
        return null;
    }

    public static void openTopicDetail(Context context, Long topicId, String from) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method openTopicDetail =
                    lunTanAppUtils.getMethod("openTopicDetail", Context.class, Long.class, String.class);
            openTopicDetail.invoke(lunTanAppUtils, context, topicId, from);
        } catch (Exception e) {
            // This is the only wrapper that prints the full stack trace. When the target throws,
            // the trace includes the wrapped cause after the InvocationTargetException.
            e.printStackTrace();
            Log.e(Tag, "openTopicDetail失败");
        }
    }

    /**
     * The compiler picks between the overloads by arity. Each overload looks up its own target
     * signature, so the five-parameter target can be absent while the three-parameter one still
     * works.
     */
    public static void openTopicDetail(Context context, Long topicId, String from, String article, Integer skuId) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method openTopicDetail =
                    lunTanAppUtils.getMethod("openTopicDetail", Context.class, Long.class, String.class, String.class,Integer.class);
            openTopicDetail.invoke(lunTanAppUtils, context, topicId, from, article, skuId);
        } catch (Exception e) {
            Log.e(Tag, "openTopicDetail失败");
        }
    }

    public static void openTopicDetailComment(Context context, Long topicId, String from) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // The looked-up name is openTopicDetailConmmet, spelled as here and different from
            // this wrapper's name. Renaming either side alone breaks the link, and the failure
            // shows up only as a log line.
            Method openTopicDetailConmmet =
                    lunTanAppUtils.getMethod("openTopicDetailConmmet", Context.class, Long.class, String.class);
            openTopicDetailConmmet.invoke(lunTanAppUtils, context, topicId, from);
        } catch (Exception e) {
            Log.e(Tag, "openTopicDetailConmmet失败");
        }
    }

    public static void jumpToSearchTopicActivity(Activity activity, int skuId) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // skuId is a primitive int but the lookup asks for Integer.class. invoke boxes the
            // value, so 42 arrives as Integer 42. The target must declare Integer; a target
            // declaring int would not be found.
            Method jumpToSearchTopicActivity =
                    lunTanAppUtils.getMethod("jumpToSearchTopicActivity", Activity.class, Integer.class);
            jumpToSearchTopicActivity.invoke(lunTanAppUtils, activity, skuId);
        } catch (Exception e) {
            Log.e(Tag, "jumpToSearchTopicActivity失败");
        }
    }

    public static void jumpToSearchTopicActivity(Activity activity, int skuId, Boolean neeJump) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // Adds a Boolean third parameter, neeJump, forwarded as is. Because the lookup type is
            // the boxed Boolean, null is accepted and reaches the target.
            Method jumpToSearchTopicActivity =
                    lunTanAppUtils.getMethod("jumpToSearchTopicActivity", Activity.class, Integer.class,  Boolean.class);
            jumpToSearchTopicActivity.invoke(lunTanAppUtils, activity, skuId, neeJump);
        } catch (Exception e) {
            Log.e(Tag, "jumpToSearchTopicActivity失败");
        }
    }

    public static void jumpToWebActivity(Context context, String message) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method jumpToWebActivity =
                    lunTanAppUtils.getMethod("jumpToWebActivity", Context.class, String.class);
            // The message string is handed over unchanged; nothing here checks or encodes it.
            jumpToWebActivity.invoke(lunTanAppUtils, context, message);
        } catch (Exception e) {
            Log.e(Tag, "jumpToWebActivity失败");
        }
    }

    public static void jumpMyPostTopicActivity(Context context) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method jumpMyPostTopicActivity =
                    lunTanAppUtils.getMethod("jumpMyPostTopicActivity", Context.class);
            // Same single-Context lookup as startForumHomeActivity, against a target of the same
            // name as this wrapper.
            jumpMyPostTopicActivity.invoke(lunTanAppUtils, context);
        } catch (Exception e) {
            Log.e(Tag, "jumpMyPostTopicActivity fail");
        }
    }

    public static void jumpCollectActivity(Context context) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method jumpCollectActivity =
                    lunTanAppUtils.getMethod("jumpCollectActivity", Context.class);
            jumpCollectActivity.invoke(lunTanAppUtils, context);
        } catch (Exception e) {
            Log.e(Tag, "jumpCollectActivity fail");
        }
    }

    public static void jumpMyReplyActivity(Context context) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method jumpMyReplyActivity =
                    lunTanAppUtils.getMethod("jumpMyReplyActivity", Context.class);
            jumpMyReplyActivity.invoke(lunTanAppUtils, context);
        } catch (Exception e) {
            Log.e(Tag, "jumpMyReplyActivity fail");
        }
    }

    public static void jumpToPromotionWebviewActivity(Context context, String url) {
        try{
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method jumpToPromotionWebviewActivity =
                    lunTanAppUtils.getMethod("jumpToPromotionWebviewActivity", Context.class, String.class);
            // url is forwarded as is. If the target throws on it, the exception arrives wrapped in
            // InvocationTargetException and is only logged here.
            jumpToPromotionWebviewActivity.invoke(lunTanAppUtils, context, url);
        } catch (Exception e) {
            Log.e(Tag, "jumpToPromotionWebviewActivity失败");
        }
    }

    public static void startMyReplyActivity(Context context) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // Looks up startMyReplyActivity, a different target name from the one
            // jumpMyReplyActivity uses, so the two wrappers can succeed or fail independently.
            Method startMyReplyActivity =
                    lunTanAppUtils.getMethod("startMyReplyActivity", Context.class);
            startMyReplyActivity.invoke(lunTanAppUtils, context);
        } catch (Exception e) {
            Log.e(Tag, "startMyReplyActivity失败");
        }
    }

    /**
     * Goes to com.evdanix.everydayprise.EveryDayPriseAppUtils rather than the forum class, so it
     * fails independently of the other wrappers.
     */
    public static void jumpEveryDayPriseListActivity(Context mContext) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.everydayprise.EveryDayPriseAppUtils");
            Method startEveryDayPriseListActivity =
                    lunTanAppUtils.getMethod("startEveryDayPriseListActivity", Context.class);
            startEveryDayPriseListActivity.invoke(lunTanAppUtils, mContext);
        } catch (Exception e) {
            Log.e(Tag, "startEveryDayPriseListActivity失败");
        }
    }

    public static Fragment createMyReplyFragment() {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method createMyReplyFragment =
                    lunTanAppUtils.getMethod("createMyReplyFragment");
            // Same no-argument Fragment factory pattern as createForumHomePageFragment. Here the
            // null is returned from inside the catch instead of after it, with the same effect.
            return (Fragment) createMyReplyFragment.invoke(lunTanAppUtils);
        } catch (Exception e) {
            Log.e(Tag, "createMyReplyFragment失败");
            return null;
        }
    }

    public static void startMyPostTopicActivity(Context context) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // Targets startMyPostTopicActivity, separate from the jumpMyPostTopicActivity target
            // above; both take only a Context.
            Method startMyPostTopicActivity =
                    lunTanAppUtils.getMethod("startMyPostTopicActivity", Context.class);
            startMyPostTopicActivity.invoke(lunTanAppUtils, context);
        } catch (Exception e) {
            Log.e(Tag, "startMyPostTopicActivity失败");
        }
    }

    public static Fragment createPostFragment() {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method createPostFragment =
                    lunTanAppUtils.getMethod("createPostFragment");
            return (Fragment) createPostFragment.invoke(lunTanAppUtils);
        } catch (Exception e) {
            Log.e(Tag, "createPostFragment");
            return null;
        }
    }

    public static Fragment createCollectPostFragment() {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // Each createCollect factory from here on repeats this pattern. getMethod with no
            // parameter types matches only the zero-argument method of that name.
            Method createCollectPostFragment =
                    lunTanAppUtils.getMethod("createCollectPostFragment");
            return (Fragment) createCollectPostFragment.invoke(lunTanAppUtils);
        } catch (Exception e) {
            Log.e(Tag, "createCollectPostFragment失败");
            return null;
        }
    }

    public static Fragment createCollectExerciseFragment() {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method createCollectExerciseFragment =
                    lunTanAppUtils.getMethod("createCollectExerciseFragment");
            return (Fragment) createCollectExerciseFragment.invoke(lunTanAppUtils);
        } catch (Exception e) {
            Log.e(Tag, "createCollectExerciseFragment失败");
            return null;
        }
    }

    public static Fragment createCollectNewsFragment() {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method createCollectNewsFragment =
                    lunTanAppUtils.getMethod("createCollectNewsFragment");
            return (Fragment) createCollectNewsFragment.invoke(lunTanAppUtils);
        } catch (Exception e) {
            Log.e(Tag, "createCollectNewsFragment失败");
            return null;
        }
    }

    public static Fragment createCollectRadioFragment() {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method createCollectRadioFragment =
                    lunTanAppUtils.getMethod("createCollectRadioFragment");
            return (Fragment) createCollectRadioFragment.invoke(lunTanAppUtils);
        } catch (Exception e) {
            Log.e(Tag, "createCollectRadioFragment失败");
            return null;
        }
    }

    public static void startTopicSend(Activity activity, String id, String type) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // The parameter is Activity, not Context, because Activity.class must equal the
            // target's declared parameter type exactly.
            Method startTopicSend =
                    lunTanAppUtils.getMethod("startTopicSend", Activity.class, String.class, String.class);
            startTopicSend.invoke(lunTanAppUtils, activity, id, type);
        } catch (Exception e) {
            Log.e(Tag, "startTopicSend失败");
        }
    }

    public static void startSendTopicActivity(Context context) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method startSendTopicActivity =
                    lunTanAppUtils.getMethod("startSendTopicActivity", Context.class);
            startSendTopicActivity.invoke(lunTanAppUtils, context);
        } catch (Exception e) {
            Log.e(Tag, "startSendTopicActivity失败");
        }
    }

    public static void startSendTopicActivity4KjsQa(Context context) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // Uses the separate target name startSendTopicActivity4KjsQa with the same
            // Context-only signature as startSendTopicActivity.
            Method startSendTopicActivity4KjsQa =
                lunTanAppUtils.getMethod("startSendTopicActivity4KjsQa", Context.class);
            startSendTopicActivity4KjsQa.invoke(lunTanAppUtils, context);
        } catch (Exception e) {
            Log.e(Tag, "startSendTopicActivity失败");
        }
    }

    public static void startLableFilterActivity(Activity context, Long skuId, String labelIds, String isAnonymous) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method startSendTopicActivity =
                    lunTanAppUtils.getMethod("startSendTopicActivity", Activity.class, Long.class, String.class, String.class);
            startSendTopicActivity.invoke(lunTanAppUtils, context, skuId, labelIds, isAnonymous);
        } catch (Exception e) {
            Log.e(Tag, "startLableFilterActivity失败");
        }
    }

    public static Observable<String> getFiltrateLabel(Long skuId) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method api =
                    lunTanAppUtils.getMethod("getFiltrateLabel", Long.class);
            // The cast to Observable<String> is unchecked. Only the Observable type is verified at
            // run time, so a target emitting other element types fails later in a subscriber, not
            // in this catch.
            return (Observable<String>) api.invoke(lunTanAppUtils, skuId);
        } catch (Exception e) {
            Log.e(Tag, "getFiltrateLabel失败");
            // A null return leaves nothing to subscribe to, so callers need a null check before
            // chaining on the result.
            return null;
        }
    }

    public static Observable<String> getTop3(Long skuId, Long userId) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // Both parameters are Long. Passing skuId and userId in swapped order would still
            // resolve and invoke, and the target would silently receive the wrong values.
            Method api =
                    lunTanAppUtils.getMethod("getTop3", Long.class, Long.class);
            return (Observable<String>) api.invoke(lunTanAppUtils, skuId, userId);
        } catch (Exception e) {
            Log.e(Tag, "getTop3失败");
            return null;
        }
    }

    public static void initApplication(Application application) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // Looks up ininApplication, spelled as here, with a Context parameter. The Application
            // argument is accepted because invoke takes any instance of the declared parameter
            // type.
            Method ininApplication =
                    lunTanAppUtils.getMethod("ininApplication", Context.class);
            ininApplication.invoke(lunTanAppUtils, application);
        } catch (Exception e) {
            Log.e(Tag, "initApplication失败");
        }
    }

    public static void startVoicePlayActivity(Context context, String md5, String id, String url, Integer flag) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // The order is Context, three Strings, then Integer. The three Strings are
            // interchangeable to the lookup, so md5, id and url must follow the order the target
            // expects.
            Method startVoicePlayActivity =
                    lunTanAppUtils.getMethod("startVoicePlayActivity", Context.class, String.class, String.class, String.class, Integer.class);
            startVoicePlayActivity.invoke(lunTanAppUtils, context, md5, id, url, flag);
        } catch (Exception e) {
            Log.e(Tag, "startVoicePlayActivity失败");
        }
    }

    public static void startVoicePlayActivityWithTopicId(Context context, String md5, String id, String url, Integer flag, Integer topicId) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // Targets a differently named method with an extra Integer topicId, so it does not
            // depend on the previous lookup succeeding.
            Method startVoicePlayActivity =
                    lunTanAppUtils.getMethod("startVoicePlayActivityWithTopicId", Context.class, String.class, String.class, String.class, Integer.class, Integer.class);
            startVoicePlayActivity.invoke(lunTanAppUtils, context, md5, id, url, flag, topicId);
        } catch (Exception e) {
            Log.e(Tag, "startVoicePlayActivity失败");
        }
    }

    public static void setVoicePlayUrl(String url) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // Forwards url to the target's setCurrentUrl. The void return gives no confirmation
            // that the value was stored, beyond the absence of a log line.
            Method setCurrentUrl =
                    lunTanAppUtils.getMethod("setCurrentUrl", String.class);
            setCurrentUrl.invoke(lunTanAppUtils, url);
        } catch (Exception e) {
            Log.e(Tag, "startVoicePlayActivity失败");
        }
    }

    public static void setPlayingId(String id) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // Target name is setPLAYING_ID, spelled as here, taking one String.
            Method setPLAYING_ID =
                    lunTanAppUtils.getMethod("setPLAYING_ID", String.class);
            setPLAYING_ID.invoke(lunTanAppUtils, id);
        } catch (Exception e) {
            Log.e(Tag, "startVoicePlayActivity失败");
        }
    }

    /**
     * The target declares a primitive int index, hence int.class. The lookup uses ArrayList.class,
     * so the target must declare ArrayList, not List.
     */
    public static void intentShowImage(Context context, ArrayList<String> imageUrls, int index) {
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method intentShowImage =
                    lunTanAppUtils.getMethod("intentShowImage", Context.class, ArrayList.class, int.class);
            // invoke boxes index to Integer, and reflection unboxes it again to match int.class,
            // so 3 arrives as int 3.
            intentShowImage.invoke(lunTanAppUtils, context, imageUrls, index);
        } catch (Exception e) {
            Log.e(Tag, "startMyReplyActivity失败");
        }
    }

    public static Observable<String> getHomeTop3(Long skuId, Long userId) {
        // Starts as null and is overwritten only when both invoke and the cast succeed. Every
        // failure path therefore returns null through the single return below.
        Observable<String> result = null;
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method getHomeTop3 =
                    lunTanAppUtils.getMethod("getHomeTop3", Long.class, Long.class);
            result = (Observable<String>) getHomeTop3.invoke(lunTanAppUtils, skuId, userId);
        } catch (Exception e) {
            Log.e(Tag, "getHomeTop3反射失败");
        }
        return result;
    }

    public static Observable<String> getUserTopicRelevantNumString(Long userId) {
        Observable<String> result = null;
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method getUserTopicRelevantNumString =
                lunTanAppUtils.getMethod("getUserTopicRelevantNumString", Long.class);
            // Same single-Long lookup as getFiltrateLabel, with the same unchecked Observable
            // cast.
            result = (Observable<String>) getUserTopicRelevantNumString.invoke(lunTanAppUtils, userId);
        } catch (Exception e) {
            Log.e(Tag, "getUserTopicRelevantNumString反射失败");
        }
        return result;
    }

    public static Observable<String> getUserTopicRelevantNumString4KJS(Long skuId, Long userId) {
        Observable<String> result = null;
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            // Takes skuId, then userId, both Long, so their order is not checked by the lookup, as
            // in getTop3.
            Method getUserTopicRelevantNumString4KJS =
                lunTanAppUtils.getMethod("getUserTopicRelevantNumString4KJS", Long.class, Long.class);
            result = (Observable<String>) getUserTopicRelevantNumString4KJS.invoke(lunTanAppUtils, skuId, userId);
        } catch (Exception e) {
            Log.e(Tag, "getUserTopicRelevantNumString反射失败");
        }
        return result;
    }


    public static Observable<LTBaseModle<String>> getMyReplyCountString(Long userId) {
        Observable<LTBaseModle<String>> result = null;
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method getMyReplyCountString =
                lunTanAppUtils.getMethod("getMyReplyCountString", Long.class);
            // As with the other Observable casts, only Observable itself is checked at run time;
            // the LTBaseModle<String> element type is erased and never verified here.
            result = (Observable<LTBaseModle<String>>) getMyReplyCountString.invoke(lunTanAppUtils, userId);
        } catch (Exception e) {
            Log.e(Tag, "getMyReplyCountString反射失败");
        }
        return result;
    }

    public static Set<String> getQualityTopicJpushTag() {
        Set<String> result = null;
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method getQualityTopicJpushTag =
                lunTanAppUtils.getMethod("getQualityTopicJpushTag");
            // The cast to Set<String> is unchecked. A null returned by the target passes through
            // as null, indistinguishable from a failed lookup.
            result = (Set<String>) getQualityTopicJpushTag.invoke(lunTanAppUtils);
        } catch (Exception e) {
            Log.e(Tag, "getQualityTopicJpushTag反射失败");
        }
        return result;
    }

    public static Set<String> getTopicReplyJPushTags() {
        Set<String> result = null;
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method getTopicReplyJPushTags =
                lunTanAppUtils.getMethod("getTopicReplyJPushTags");
            // Hands back whatever Set object the target returns; this wrapper makes no copy of it.
            result = (Set<String>) getTopicReplyJPushTags.invoke(lunTanAppUtils);
        } catch (Exception e) {
            Log.e(Tag, "getTopicReplyJPushTags反射失败");
        }
        return result;
    }

    public static boolean getIsReceiverTopicReplyPush() {
        // false is the starting value, so a missing module reads the same as a real false answer
        // from the target.
        boolean result = false;
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method getIsReceiverTopicReplyPush =
                lunTanAppUtils.getMethod("getIsReceiverTopicReplyPush");
            // The (boolean) cast unboxes the Object result as a Boolean. A null return throws
            // NullPointerException and a non-Boolean throws ClassCastException; both are caught,
            // leaving result false.
            result = (boolean) getIsReceiverTopicReplyPush.invoke(lunTanAppUtils);
        } catch (Exception e) {
            Log.e(Tag, "getIsReceiverTopicReplyPush反射失败");
        }
        return result;
    }

    public static Fragment getMyCollectFragment() {
        Fragment result = null;
        try {
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method getMyCollectFragment =
                lunTanAppUtils.getMethod("getMyCollectFragment");
            // Same fall-through style as getHomeTop3: a failed invoke or cast leaves result at
            // null.
            result = (Fragment) getMyCollectFragment.invoke(lunTanAppUtils);
        } catch (Exception e) {
            Log.e(Tag, "getMyCollectFragment失败");
        }
        return result;
    }



    public static void registerNativePlugin(FlutterEngine flutterEngine) {
        try{
            // Targets a plugin class rather than the forum utility class. The lookup requires a
            // public registerWith that takes exactly one FlutterEngine.
            Class<?> lunTanAppUtils =
                    Class.forName("com.evdanix.duiba.luntan.practice.FlutterPracticeViewPlugin");

            Method registerWith =
                    lunTanAppUtils.getMethod("registerWith", FlutterEngine.class);
            registerWith.invoke(lunTanAppUtils, flutterEngine);
        } catch (Exception e) {
            // e.toString() gives the exception type and message. When registerWith itself throws,
            // that type is InvocationTargetException and the underlying cause is not printed.
            Log.e(Tag, "registerNativePlugin失败 ,e:" + e.toString());
        }
    }

    public static void openOtherPersionPageActivity(Context mContext, Long userID) {
        try {
            Class<?> lunTanAppUtils =
                Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils");
            Method openOtherPersionPageActivity =
                lunTanAppUtils.getMethod("openOtherPersionPageActivity", Context.class, Long.class);
            // mContext and userID are forwarded unchanged. A null userID reaches the target, since
            // the lookup type is Long and not long.
            openOtherPersionPageActivity.invoke(lunTanAppUtils,mContext, userID);
        } catch (Exception e) {
            Log.e(Tag, "openOtherPersionPageActivity ,e:" + e.toString());
        }
    }

}
