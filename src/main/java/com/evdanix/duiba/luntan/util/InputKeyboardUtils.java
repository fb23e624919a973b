/*
 * Measures the soft keyboard as the gap between the display height and the window's visible frame,
 * and shows or hides the input method for a view. getKeyboardHeight, isKeyboardShowing and
 * getContentHeight all use the same subtraction. getKeyboardHeight also saves each nonzero result
 * through SpUtils, so later calls can fall back to it. The context is read from ApplicationHelper,
 * so that context must be set before these helpers run.
 */
package com.evdanix.duiba.luntan.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.library.duia_utils.SpUtils;

/**
 * All members are static and the class holds no fields; the only value it writes is the saved
 * "KeyboardHeight".
 */
public class InputKeyboardUtils {
    /**
     * 获取键盘的高度，为0时取上次保存的值
     */
    public static int getKeyboardHeight(Activity activity) {
        // Screen height minus visible top minus visible height leaves the part covered at the
        // bottom, e.g. 1920 - 72 - 1100 = 748 px.
        int keyboardHeight=getScreenHeight(activity) - getVisibleFrameTop(activity) - getVisibleFrameHeight(activity);

        // A zero gap counts as no keyboard, so the last saved height is returned (787 if none was
        // ever saved); any nonzero gap overwrites the saved value.
        if (keyboardHeight==0){
                keyboardHeight=SpUtils.getInt(ApplicationHelper.Companion.getMAppContext(),"KeyboardHeight",787);
            }else{
            SpUtils.putInt(ApplicationHelper.Companion.getMAppContext(),"KeyboardHeight",keyboardHeight);
            }
        return keyboardHeight;
    }

    /**
     * 获取全屏的高度
     */
    public static int getScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 获取除去键盘的顶部的距离
     */
    public static int getVisibleFrameTop(Activity activity) {
        Rect rect = new Rect();
        // Fills rect with the part of the window not covered by system windows such as the
        // keyboard.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * 获取最大可见区域的高度。
     */
    public static int getVisibleFrameHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /**
     * 获取actionbar的高度。
     */
    public static int getActionBarHeight(Activity activity) {
        // Fixed at 56dp whatever the activity or its theme.
        return dpToPx(56);//将dp转为为px
    }
    /**
     * 将dp转为px
     */
    public static int dpToPx(int dp) {
        float density = ApplicationHelper.Companion.getMAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 2.625 gives 7.875 + 0.5
        // = 8.375, so 8px.
        return (int) (dp * density + 0.5);
    }
    /**
     * 键盘是否弹出
     */
    public static boolean isKeyboardShowing(Activity activity) {

        int softKeyboardHeight = getScreenHeight(activity) - getVisibleFrameTop(activity) - getVisibleFrameHeight(activity);
        // Uses the same gap as getKeyboardHeight but neither reads nor saves the stored value.
        return softKeyboardHeight != 0;
    }

    /**
     * 打开软键盘
     */
    public static void showSoftInput2(final View editText) {
        editText.requestFocus();
        // The show request is posted to the view's queue so that it runs after requestFocus has
        // been handled.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) ApplicationHelper.Companion.getMAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });
    }
    /**
     * 隐藏软键盘
     *
     * @param editText
     */
    public static void hideSoftInput(View editText) {
        InputMethodManager imm = (InputMethodManager) ApplicationHelper.Companion.getMAppContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * 得到content的高度,如果键盘弹出那么得到的是键盘上面 内容的高度
     */
    public static int getContentHeight(Activity activity) {
        // While the keyboard is hidden, getKeyboardHeight supplies the saved height, so the result
        // is the room above a keyboard of that height; while it is shown, the call also refreshes
        // the saved value.
        int heightDifference = getScreenHeight(activity) - getVisibleFrameTop(activity) -
                InputKeyboardUtils.getActionBarHeight(activity) -
                InputKeyboardUtils.getKeyboardHeight(activity);
        return heightDifference;
    }

    @Deprecated
    public static String getToken(Context context) {
        // Returns the given default when the private "mac" preferences hold no "token" entry.
        SharedPreferences s = context.getSharedPreferences("mac",
                Context.MODE_PRIVATE);
        //这里会判断sp里面是否有当前设备 mac地址对应的 token
        return s.getString("token", "020000000000");
    }
}
