/*
 * Base dialog fragment whose subclass supplies the content view. This class applies a no-title
 * window and the touch-outside and back-key rules, and sizes the window each time the dialog
 * starts. The size and cancel fields are read in onCreateView and onStart, so their setters take
 * effect only when called before the dialog is shown.
 */
package com.evdanix.clockin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * 打卡对话框基类：子类在 createView 中给出内容并设置宽高、返回键与点外部是否关闭
 */
public abstract class ClockBaseDialog extends DialogFragment {
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private float widthRatio;
    private float heightRatio;
    private boolean canceledBack = true;
    private boolean canceledOnTouchOutside = true;

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this runs before
        // createView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = createView(getContext(), inflater, container);
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // 返回键不关闭时吃掉返回键
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !canceledBack);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        // The dialog or its window can be absent, for example when the fragment is not shown as a
        // dialog; then no size is applied.
        if (window == null) return;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // A ratio above zero wins over the fixed size: widthRatio 0.8 on a 1080 px wide screen
        // gives 864. Otherwise width is used, which defaults to wrap content.
        int w = widthRatio > 0 ? (int) (screenWidth * widthRatio) : width;
        int h = heightRatio > 0 ? (int) (screenHeight * heightRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(w, h);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setCanceledBack(boolean canceledBack) {
        this.canceledBack = canceledBack;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
}
