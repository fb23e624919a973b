/*
 * DialogFragment base whose subclasses only build the content view. The setters keep window
 * options in fields, and every onStart applies them to the dialog window, so a value set after
 * show takes effect at the next start. onDismiss forwards to an optional listener after the
 * framework's own handling.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 弹窗基类：子类在 createView 里给出内容，位置、宽度、遮罩、动画、能否取消由 set 方法设置，显示时生效
 */
public abstract class BaseDialogHelper extends DialogFragment {

    /**
     * Defaults: centered, the window's own width, dimmed, default animation, cancelable by back
     * key and outside touch.
     */
    private int gravity = Gravity.CENTER;
    private float width = 0;
    private boolean dimEnabled = true;
    private int animations = 0;
    private boolean canceledBack = true;
    private boolean canceledOnTouchOutside = true;
    private DialogInterface.OnDismissListener dismissListener;

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title area, so the content view fills the dialog.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return createView(getContext(), inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // No Dialog exists when the fragment is not shown as a dialog, so nothing is applied.
        if (getDialog() == null) return;
        // setCancelable governs the back key; outside touches are set separately on the Dialog
        // just below.
        setCancelable(canceledBack);
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getDialog().getWindow();
        if (window == null) return;
        // A transparent window background lets the content view's own background and shape show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        if (width > 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Fraction of screen width, e.g. 0.8 on a 1080-pixel screen gives 864; 0 or less keeps
            // the window's width.
            lp.width = (int) (dm.widthPixels * width);
        }
        // dimAmount 0 removes the shade behind the dialog; otherwise the window's default dim
        // stays.
        if (!dimEnabled) lp.dimAmount = 0f;
        // 0 keeps the theme's animations.
        if (animations != 0) lp.windowAnimations = animations;
        window.setAttributes(lp);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** 宽度占屏宽的比例 */
    public void setWidth(float width) {
        this.width = width;
    }

    public void setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
    }

    public void setAnimations(int animations) {
        this.animations = animations;
    }

    /** 按返回键能否关闭 */
    public void setCanceledBack(boolean canceledBack) {
        this.canceledBack = canceledBack;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** 关闭时通知 */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /** 未显示过（未交给 FragmentManager）时什么也不做 */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            super.dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the framework's dismissal handling, whether the dialog closed by dismiss,
        // back key or outside touch.
        if (dismissListener != null) dismissListener.onDismiss(dialog);
    }
}
