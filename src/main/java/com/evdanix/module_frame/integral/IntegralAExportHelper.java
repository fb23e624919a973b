package com.evdanix.module_frame.integral;

import android.util.Log;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentManager;

/**
 * The entry to the integral (points) module: points tasks, the daily sign-in and redeeming points
 * for VIP. Stand-in: the points module and its server are not part of this app, so no task is
 * counted, a sign-in reports an error, the points shop offers nothing and nothing is redeemed.
 */
public class IntegralAExportHelper {

    private static final String TAG = "IntegralAExportHelper";
    private static final IntegralAExportHelper INSTANCE = new IntegralAExportHelper();

    public static IntegralAExportHelper getInstance() {
        return INSTANCE;
    }

    /** Reports a finished points task (10 practice, 14 exam). */
    public void checkCompleteTask(int taskType) {
        Log.d(TAG, "points task " + taskType + " not counted: no points module");
    }

    public void signInfo(IntegralSignStateListener listener, LayoutInflater inflater) {
        listener.signErroOrException(IntegralSignStateListener.StateInfo.ERROR, "no points module");
    }

    public void reflex_integralSign(LayoutInflater inflater, FragmentManager fragmentManager,
                                    IntegralSignStateListener listener) {
        listener.signErroOrException(IntegralSignStateListener.StateInfo.ERROR, "no points module");
    }

    public void showDaySignDialog(FragmentManager fragmentManager, LayoutInflater inflater) {
        Log.d(TAG, "no points module: no sign-in dialog");
    }

    /** The points shop's VIP offer: none. */
    public void getVipBySkuAndTime(int type, IntegralExportCallback<IntegralVipSkuEntity> callback) {
        callback.onSuccess(null);
    }

    /** Nothing is redeemed, so the callback is not told of a success. */
    public void redeemDialogShow(FragmentManager fragmentManager, IntegralDialogCallback callback) {
        Log.d(TAG, "no points module: nothing redeemed");
    }
}
