/*
 * Stand-in for com.baidu.mobstat.StatService of the Baidu Mobile Statistics SDK: the served
 * com.baidu.mobstat:mtj-sdk:4.0.7.6 has setAuthorizedState but lacks the
 * autoTrace(Context, boolean, boolean) that AppInitializer calls, so it can't stand in its place.
 * Statistics are not sent; the consent state is kept and the calls are logged.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static boolean authorized;

    public static void setAuthorizedState(Context context, boolean authorized) {
        StatService.authorized = authorized;
    }

    public static void autoTrace(Context context, boolean trackActivities, boolean trackFragments) {
        Log.i("StatService", "autoTrace authorized=" + authorized);
    }
}
