/*
 * Shared static helper for the living and record playback screens. It registers one local
 * broadcast receiver for a fixed set of actions and keeps static lists of trimmed class paths. It
 * builds activity lifecycle callbacks that forward to static hook methods with empty bodies, and
 * runs one shared eight-second countdown for an ending view. It also passes statistics and share
 * listeners to LVDataTransfer. The countdown needs a call order: setEndingViewListener, then
 * startCountDownTimer, then destroyCountDownTimer. After destroy, a new listener must be set
 * before the timer can run again.
 */
package duia.living.sdk.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.module_frame.living.LivingShareListener;
import com.evdanix.module_frame.living.LivingTJListener;
import com.evdanix.tool_core.helper.AppContextHelper;

import duia.living.sdk.core.floatwindow.living.LivingCCKitControl;
import duia.living.sdk.core.floatwindow.record.RecordCCKitControl;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.skin.load.SkinManager;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

public class LivingJumpAppUtils {

    /**
     * Holds the receiver from the latest initBroadcastReceiver call; each call overwrites it, and
     * nothing in this class unregisters earlier ones.
     */
    static BroadcastReceiver mReceiver;
    /**
     * Filled by addFilterActivity with trimmed paths; no duplicate check, so repeated calls add
     * repeated entries.
     */
    private static List<String> needFilterList = new ArrayList<>();// 需要过滤的Activity
    /**
     * Filled by addClosedFloatingViewActivity, for example from the comma-split scene string in
     * reflectInit.
     */
    private static List<String> needClosedFloatingView = new ArrayList<>();//结束直播或锁屏页结束时，需要关闭小窗指定page
    /**
     * Entries are full names built as path + "." + class by addJumpLivingActivity.
     */
    private static List<String> jumpLivingActivity = new ArrayList<>();// 需要跳过的Activity
    /**
     * Null until setEndingViewListener runs and null again after destroyCountDownTimer; both timer
     * callbacks check it before calling the listener.
     */
    static CountDownTimer countDownTimer;
    /**
     * Set true by the first startCountDownTimer call; this class never sets it back to false, so
     * only outside code can allow another start.
     */
    public static boolean tickOver = false;
    /**
     * 判断APP是否位于前台
     */
    public static boolean isAPPBroughtToBackground(final Activity activity) {
        // On API 22 and below the method answers true without asking the system at all.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task and compares the class name of its top activity with the given
        // activity's class; true only on an exact match.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getClassName().equals(activity.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定需要过滤的Activity
     */
    @Deprecated
    public static void addFilterActivity(@NotNull String... classPath) {
        try {
            // A null element throws inside the loop; the catch below swallows it, so entries added
            // before it stay in the list.
            for (String path : classPath) {
                path = path.trim();
                needFilterList.add(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当发生锁屏、全屏结束页时，需要关闭小窗指定page
     */
    public static void addClosedFloatingViewActivity(@NotNull String... classPath) {
        try {
            for (String path : classPath) {
                // Each path is trimmed, so the split of "a, b" in reflectInit stores "a" and "b".
                path = path.trim();
                needClosedFloatingView.add(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 指定跳过的Activity
     */
    @Deprecated
    public static void addJumpLivingActivity(@NotNull String path, @NotNull String... jumpClass) {
        try {
            // Example: path "com.app" and jumpClass " Main " store "com.app.Main"; a null path
            // throws before anything is added.
            path = path.trim();
            for (String jumpC : jumpClass) {
                jumpC = jumpC.trim();
                jumpLivingActivity.add(path + "." + jumpC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化onCreate判断
     */
    public static void initiateConfiguration(@NotNull final Activity activity) {
        try {
            Intent intent = activity.getIntent();
            // A missing extra counts as false. When true, the activity finishes at once, and
            // overridePendingTransition(0, 0) suppresses the close animation. reflectSplashInit
            // reaches this path.
            boolean isFinish = intent.getBooleanExtra("isFinish", false);
            if (isFinish) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭全屏、小直播和录播页面
     */
    public static void closeLivingAndRecord() {
        // Closes both the living and the record screen whatever the caller asked for, so
        // shutLivingActivity and shutRecordActivity behave the same.
        LivingCCKitControl.INSTANCE.finishLivingActivity();
        RecordCCKitControl.INSTANCE.finishRecordActivity();
        // Stack index 2 is the caller's frame (0 is getStackTrace, 1 is this method), so the log
        // shows the caller's line number.
        Log.e("RecordCCKitControl", "(closeLivingAndRecord:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " closeLivingAndRecord");
    }

    /**
     * 关闭直播
     */
    public static void shutLivingActivity() {
        try {
            // Wraps the shared close so an exception from either finish call is printed instead of
            // reaching the caller.
            LivingJumpAppUtils.closeLivingAndRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭录播
     */
    public static void shutRecordActivity() {
        try {
            LivingJumpAppUtils.closeLivingAndRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 获取进程是否运行在前台
     */
    public static boolean isAppOnForeground(Activity context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // A null process list means the foreground state is unknown and is reported as false.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 生命周期回调
     */
    @Deprecated
    public static Application.ActivityLifecycleCallbacks AppLifecycle(@NotNull final Context context, @NotNull final Object launcherActivity) {
        Log.e("LivingJumpAppUtils", "(AppLifecycle:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " ---> AppLifecycle");
        // Created, resumed, stopped and destroyed events go to the static hooks below. Started,
        // paused and save-state do nothing. Resume receives the context captured here.
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                onCreateActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                onResumeActivity(activity, context);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                onStopActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                onDestoryedActivity(launcherActivity, activity);
            }
        };
    }

    /**
     * 通过反射来实例化
     */
    public static Application.ActivityLifecycleCallbacks reflectAppLifecycle(@NotNull final String LauncherActivity) {
        Log.e("LivingJumpAppUtils", "(AppLifecycle:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " ---> life cycle");
        // Same forwarding as AppLifecycle, except that resume gets the context from
        // AppContextHelper and destroy gets the launcher class name as a string.
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                onCreateActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                onResumeActivity(activity, AppContextHelper.getContext());
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                onStopActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                onDestoryedActivity(LauncherActivity, activity);
            }
        };
    }

    /**
     * 注册广播
     */
    public static void initBroadcastReceiver(@NotNull Context context,@NotNull BroadcastReceiver mReceiver) {
        // Actions are fixed strings plus one built from the package name, so the loginSuccess
        // action differs per app.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("duia.living.outside.SCORE");
        intentFilter.addAction("duia.living.outside.BALANCE");
        intentFilter.addAction("duia.living.outside.CURRICULUM");
        intentFilter.addAction("duia.living.outside.SHARE_WECHAT");
        intentFilter.addAction("duia.living.outside.SHARE_FRIENDCIRCLE");
        intentFilter.addAction("duia.living.outside.SHARE_SINA");
        intentFilter.addAction("duia.living.outside.SHARE_QQ");
        intentFilter.addAction("duia.living.outside.JUMP_LOGIN");
        intentFilter.addAction("duia.living.outside.JUMP_REGISTER");
        intentFilter.addAction("duia.living.outside.JUMP_CONSULTATION");
        intentFilter.addAction("duia.living.outside.WATCH_LTIME");
        intentFilter.addAction("duia.living.outside.WATCH_RTIME");
        intentFilter.addAction("duia.living.outside.SEEOUT_LIVING");
        intentFilter.addAction("duia.living.outside.SEEOUT_RECORD");
        intentFilter.addAction(AppContextHelper.getContext().getPackageName() + ".loginSuccess");
        LivingJumpAppUtils.mReceiver = mReceiver;
        // LocalBroadcastManager delivers only broadcasts sent through it inside this process;
        // registration uses the given context, while the package name above comes from
        // AppContextHelper.
        LocalBroadcastManager.getInstance(context).registerReceiver(LivingJumpAppUtils.mReceiver, intentFilter);
    }

    /**
     * Empty hook bodies, so the lifecycle callbacks currently cause no effect here.
     */
    public static void onResumeActivity(@NotNull Activity activity,@NotNull Context ctx) {
    }

    public static void onStopActivity(@NotNull  Activity activity) {
    }

    public static void onCreateActivity(@NotNull Activity activity) {
    }

    public static void onDestoryedActivity(Object LauncherActivity, Activity activity) {
    }


    /**
     * 反射工具类
     */
    public static void reflectInit(Application application, final BroadcastReceiver mBroadcastReceiver, String appMainClassName, String scene) {
        // Steps run in order, and any exception skips the rest. A null scene throws at split after
        // the receiver is already registered and the filter path added.
        try {
            // 初始化Skin
            if(application!=null){
                // Skin loading runs only when an application is passed; the application itself is
                // not handed to SkinManager.
                SkinManager.getInstance().load();

            }

            /**
             * 注册广播
             */
            LivingJumpAppUtils.initBroadcastReceiver(AppContextHelper.getContext(), mBroadcastReceiver);
            /**
             * 指定需要过滤的Activity
             */
            LivingJumpAppUtils.addFilterActivity(appMainClassName);
            /**
             * 设置当发生锁屏、全屏结束页时，需要关闭小窗指定page
             */
            LivingJumpAppUtils.addClosedFloatingViewActivity(scene.split(","));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 反射 splash重新启动
     */
    public static void reflectSplashInit(Activity activity){
        LivingJumpAppUtils.initiateConfiguration(activity);
    }

    /**
     * 倒计时监听
     */
    public interface EndViewListener {
        /**
         * Receives the milliseconds left, starting near 8000 and dropping by about 1000 per tick;
         * onFinish follows when the eight seconds end.
         */
        void ontick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * 初始化倒计时
     */
    public static void setEndingViewListener(final EndViewListener endingViewListener) {
        // Total 8 * 1000 = 8000 ms with a 1000 ms interval. Calling this again replaces the field
        // with a new, unstarted timer.
        countDownTimer = new CountDownTimer(8 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // After destroyCountDownTimer nulls the field, a callback still queued from the
                // cancelled timer is skipped.
                if (countDownTimer != null) {
                    Log.e("LivingJumpAppUtils", "(onTick:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " start onTick");
                    endingViewListener.ontick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    endingViewListener.onFinish();
                }
            }
        };
    }

    public static void startCountDownTimer() {
        Log.e("LivingJumpAppUtils", "(startCountDownTimer:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " 开始倒计时" + tickOver);
        // Guarded by tickOver, so only the first call after it is false can start the countdown.
        if (!tickOver) {
            if (countDownTimer != null) {
                // Cancel before start restarts from the full 8000 ms rather than resuming.
                countDownTimer.cancel();
                countDownTimer.start();
            }
            // Set even when no timer exists; a later call after setEndingViewListener then does
            // nothing while tickOver stays true.
            tickOver = true;
        }
    }

    /**
     * 重置倒计时
     */
    public static void destroyCountDownTimer() {
        Log.e("LivingJumpAppUtils", "(destroyCountDownTimer:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " 取消倒计时");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            Log.e("LivingJumpAppUtils", "(destroyCountDownTimer:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " cancel");
            // Nulling the field blocks pending callbacks. tickOver is left unchanged, so a restart
            // also needs it cleared.
            countDownTimer = null;
        }
    }


    /**
     * 设置直播间的统计数据监听
     */
    public static void initLivingTjListener(LivingTJListener listener) {
        // Hands the statistics listener to the LVDataTransfer singleton, where the living room
        // code can read it.
        LVDataTransfer.getInstance().setLivingTJListener(listener);
    }


    /**
     * 设置直播间的分享数据监听
     */
    public static void initLivingShareListener(LivingShareListener listener) {
        // Same hand-off for the share listener, through the same LVDataTransfer singleton.
        LVDataTransfer.getInstance().setLivingShareListener(listener);
    }

}
