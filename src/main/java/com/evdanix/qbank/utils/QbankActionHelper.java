/*
 * Sends requests from the question-bank module to the host app as local broadcasts. Each sender
 * builds an Intent whose action is the package name plus .QBANK_ACTION, with an integer
 * QBANK_ACTION_TYPE that selects the request and extras specific to that request. The host's
 * receiver must be registered with LocalBroadcastManager in the same process. sendShareRequest
 * instead goes through ShareHelper2, which fetches the share content first, and clearDrawableCache
 * sends nothing and empties a framework drawable cache by reflection.
 */
package com.evdanix.qbank.utils;

import android.content.Intent;
import android.content.res.Resources;
import android.util.LongSparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.trello.rxlifecycle2.LifecycleProvider;

import java.lang.reflect.Field;

/**
 * 中间层发送广播给主工程辅助类
 */
public class QbankActionHelper {

    /**
     * 发送网络请求分享广播
     * @param lifecycleProvider activity
     * @param source 分享来源
     */
    public static void sendShareRequest(LifecycleProvider lifecycleProvider, String source){
        // No broadcast is sent directly; ShareHelper2 sends type 1 after the share config loads,
        // or shows a toast.
        ShareHelper2.getInstance().requestShare(lifecycleProvider, source);
    }

    /**
     * 发送小程序分享广播
     * @param imgUrl 图片地址
     * @param path 小程序地址
     */
    public static void sendAppletShare(String imgUrl, String path){
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getContext().getPackageName()+".QBANK_ACTION");
        // Type 16 carries the image URL and the mini-program path.
        intent.putExtra("QBANK_ACTION_TYPE", 16);
        intent.putExtra("qbank_share_img", imgUrl);
        intent.putExtra("qbank_action_applet_path", path);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /**
     * 发送咨询请求广播
     * @param position 位置
     */
    public static void sendConsultRequest(String position){
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getContext().getPackageName()+".QBANK_ACTION");
        // Type 3, with the scene fixed to tiku_index and the send time in epoch milliseconds
        // attached.
        intent.putExtra("QBANK_ACTION_TYPE", 3);
        intent.putExtra("qbank_consult_scene", "tiku_index");
        intent.putExtra("qbank_consult_position", position);
        intent.putExtra("qbank_consult_time", System.currentTimeMillis());
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /**
     * 请求登录
     * @param position 位置
     */
    public static void sendLoginRequest(String position){
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getContext().getPackageName()+".QBANK_ACTION");
        // Type 4 with the fixed tiku_index scene; sendLoginRequestWithScene sends the same type
        // with a scene chosen by the caller.
        intent.putExtra("QBANK_ACTION_TYPE", 4);
        intent.putExtra("qbank_login_scene", "tiku_index");
        intent.putExtra("qbank_login_position", position);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    public static void sendLoginRequestWithScene(String scene, String position){
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getContext().getPackageName()+".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 4);
        intent.putExtra("qbank_login_scene", scene);
        intent.putExtra("qbank_login_position", position);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    public static void sendHomeRefresh(){
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getContext().getPackageName()+".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 5);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /**
     * 清除mDrawableCache缓存
     * @param resources 资源
     */
    public static void clearDrawableCache(Resources resources) {
        try {
            // Reads the private mDrawableCache field of Resources by reflection, clears it and
            // then requests a garbage collection. Any failure, such as the field being absent,
            // null or of another type, is caught and printed and leaves the cache as it was.
            Field field = Resources.class.getDeclaredField("mDrawableCache");
            field.setAccessible(true);
            LongSparseArray<?> drawableCache = (LongSparseArray<?>) field.get(resources);
            drawableCache.clear();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页滚动控制
     * @param scroll 是否可滚动
     */
    public static void sendHomeScrollState(boolean scroll) {
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getContext().getPackageName()+".QBANK_ACTION");
        // Type 12, with a boolean extra that says whether the home page may scroll.
        intent.putExtra("QBANK_ACTION_TYPE", 12);
        intent.putExtra("qbank_action_home_page_scrollstate", scroll);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /**
     * 切换标签
     */
    public static void sendTabSwitch() {
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getContext().getPackageName()+".QBANK_ACTION");
        // Types 13 and, in sendTabReset, 14 carry only the type and no extras.
        intent.putExtra("QBANK_ACTION_TYPE", 13);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }


    /**
     * 重置标签
     */
    public static void sendTabReset() {
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getContext().getPackageName()+".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 14);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }
}
