package com.evdanix.module_frame.living;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.HashMap;

import com.evdanix.codec.LocationCodec;

import duia.living.sdk.core.utils.LivingJumpAppUtils;

/**
 * The app's hooks into the live SDK's own start-up (its activity callbacks, its creator settings,
 * its splash and gift resources). The activity callbacks, the splash restart and the closing of the
 * players go to the SDK's LivingJumpAppUtils; the SDK's creator and gift resources are not part of
 * this build, so those calls say so in the log.
 */
public class APPReflect {

    private static final String TAG = "APPReflect";

    /** The live SDK's activity callbacks for the given main activity. */
    public static Application.ActivityLifecycleCallbacks initLivingCycle(String mainActivity) {
        return LivingJumpAppUtils.reflectAppLifecycle(mainActivity);
    }

    public static void initLivingCreater(HashMap<String, Object> beans) {
        Log.i(TAG, "no live SDK: settings " + beans + " not handed on");
    }

    public static void initLivingSplash(Activity activity) {
        LivingJumpAppUtils.reflectSplashInit(activity);
    }

    public static void initLivingGift() {
        Log.i(TAG, "no live SDK: no gift resources");
    }

    /** Closes the live and playback players before the question bank plays its own audio. */
    public static void closeLivingAndRecord() {
        LivingJumpAppUtils.closeLivingAndRecord();
    }

    /** How the app's answer to a "play the next lesson" request went. */
    public enum TheNextDataState {
        SUCCESS, ERROR
    }

    private static PlayTheNextListener playTheNextListener;

    /** The listener that the live SDK's player would ask for the next lesson. */
    public static void setPlayTheNextListener(PlayTheNextListener listener) {
        playTheNextListener = listener;
    }

    public static void releasePlayTheNextListener() {
        playTheNextListener = null;
    }

    /** Hands the next lesson's data to the player; without the live SDK no player takes it. */
    public static void readyTheNextData(APPLivingVodBean next, TheNextDataState state) {
        Log.i(TAG, "no live SDK: next lesson " + (next == null ? null : next.courseId) + " " + state);
    }

    /** The login position for the place in a live room that asked for a login. */
    public static String getLivingToLoginPos(String location) {
        return LocationCodec.encode(location);
    }

    /** Hands the signed-in user to the live SDK's own login hook; without the live SDK nothing takes it. */
    public static void livingLoginReceiver(android.content.Intent intent, int vipState, int userId, String userName, String picUrl) {
        Log.i(TAG, "no live SDK: login of user " + userId + " not handed on");
    }
}
