/*
 * startup stores this start's serial in XnTongjiUtils.sessionSerial, which
 * getSerialNumber(Context) then returns, so that value stays empty until startup has run. Each
 * report writes one debug log line that starts with XnTongjiUtils.common(). The longer overloads
 * delegate to the shorter ones.
 */
package com.evdanix.xntongji;

import android.content.Context;
import android.util.Log;

/**
 * Reports of the maker's statistics module: the app's start and the user's consultations.
 * Stand-in: the statistics server is not reached, reports are only logged.
 */
public class XnTongjiCall {

    public static void startup(Context context, String appKey, String uuid, String userId) {
        // MD5 of the stored device id followed by uuid, so the same uuid on the same install gives
        // the same serial at each start.
        XnTongjiUtils.sessionSerial = XnTongjiUtils.getSerialNumber(context, uuid);
        Log.d(XnTongjiUtils.TAG, XnTongjiUtils.common() + " startup userId=" + userId + " serial=" + XnTongjiUtils.sessionSerial);
    }

    public static void startup(Context context, int appType, String uuid, String userId, Object extendParam) {
        // String.valueOf turns appType into text before delegating, e.g. 5 becomes "5".
        startup(context, String.valueOf(appType), uuid, userId);
    }

    public static void consultation(Context context, int sku, String scene, String position, String action,
                                    String serialNumber, String userId, String mobile, String wx, int source) {
        Log.d(XnTongjiUtils.TAG, XnTongjiUtils.common() + " consultation sku=" + sku + " scene=" + scene + " position=" + position
                + " action=" + action + " serial=" + serialNumber + " userId=" + userId + " source=" + source);
    }

    public static void consultation(Context context, int sku, String scene, String position, String action,
                                    String serialNumber, String userId, String mobile, String wx, int source,
                                    int classId, String classTitle, int type) {
        consultation(context, sku, scene, position, action, serialNumber, userId, mobile, wx, source);
    }
}
