package com.evdanix.xntongji;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evdanix.signature.MD5;

import java.util.UUID;

/**
 * The maker's statistics module: keeps what its reports carry (environment, app type, channel,
 * current sku, the registration's scene) and the device's and session's ids. Stand-in: the
 * statistics server is not reached, reports are only logged.
 */
public class XnTongjiUtils {

    static final String TAG = "XnTongji";
    private static final String PREFS = "xn_tongji";

    private static int env;
    private static int appType;
    private static String channel = "";
    private static boolean debug;
    private static int sku = -1;
    static String sessionSerial = "";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** env: 1 release, 2 rdtest, 3 test. */
    public static void init(Context context, int env, int appType, String channel, boolean debug) {
        XnTongjiUtils.env = env;
        XnTongjiUtils.appType = appType;
        XnTongjiUtils.channel = channel == null ? "" : channel;
        XnTongjiUtils.debug = debug;
        getDeciceId(context);
    }

    public static void setSku(Context context, int sku) {
        XnTongjiUtils.sku = sku;
    }

    /** What every report carries. */
    static String common() {
        return "env=" + env + " appType=" + appType + " channel=" + channel + " sku=" + sku + " debug=" + debug;
    }

    /** Where a registration came from, sent with the registration report. */
    public static void setRegisterParams(Context context, int sku, String scene, String position, String clientInfo,
                                         String wx, String mobile, String plan, int isPlan, String chatId,
                                         String optionIds) {
        Log.d(TAG, common() + " register sku=" + sku + " scene=" + scene + " position=" + position + " chatId=" + chatId);
    }

    public static String getChannel(Context context) {
        return channel;
    }

    /** The device's id: made once and kept, so every report of this install carries the same one. */
    public static String getDeciceId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** No IMEI is read (the app holds no phone permission for it): "-1", as the reports send unknowns. */
    public static String getIMEI(Context context) {
        return "-1";
    }

    /** The serial number of this start, made by XnTongjiCall.startup; empty before it. */
    public static String getSerialNumber(Context context) {
        return sessionSerial;
    }

    /** A serial number for one event: this device's id and the seed, hashed. */
    public static String getSerialNumber(Context context, String seed) {
        return MD5.GetMD5Code(getDeciceId(context) + seed);
    }
}
