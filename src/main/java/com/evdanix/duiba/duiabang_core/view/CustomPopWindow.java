/*
 * Builds a menu dialog from rows added in order and pins it to the bottom of the screen. addItem
 * appends to three parallel lists (text, colour enum, listener), so index i of each list describes
 * the same row. The setters only record flags, and show() copies them onto a newly created Dialog,
 * so they must be called before show(). Tapping an item dismisses the dialog and passes its
 * 1-based position to that item's listener. The fixed cancel row, a back press or an outside touch
 * reach the CancelListener, but the last two only when the matching flag allows it.
 */
package com.evdanix.duiba.duiabang_core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：每项一行文字，最下面是“取消”
 */
public class CustomPopWindow {

    /**
     * ButtonColor, TextColor and SheetItemColor are interchangeable: row() reads only the
     * constant's name, so Red, Blue or Gray from any of them gives the same text colour.
     */
    public enum ButtonColor { Blue, Red, Gray }

    public enum TextColor { Blue, Red, Gray }

    public enum SheetItemColor { Blue, Red, Gray }

    public interface OnItemClickListener {
        void onClick(int which);
    }

    public interface ItemClickListener extends OnItemClickListener {
    }

    public interface OnSheetItemClickListener extends OnItemClickListener {
    }

    public interface CancelListener {
        void onCancel();
    }

    private final Context context;
    /**
     * names, colors and listeners must stay the same length, since show() reads index i of all
     * three; only addItem writes them.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Enum<?>> colors = new ArrayList<>();
    private final List<OnItemClickListener> listeners = new ArrayList<>();
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private CancelListener cancelListener;
    private Dialog dialog;

    public CustomPopWindow(Context context) {
        this.context = context;
    }

    public CustomPopWindow builder() {
        return this;
    }

    public CustomPopWindow init() {
        return this;
    }

    public CustomPopWindow setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CustomPopWindow setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public CustomPopWindow setOutsideTouchable(boolean outsideTouchable) {
        return setCanceledOnTouchOutside(outsideTouchable);
    }

    public CustomPopWindow setFocusable(boolean focusable) {
        return this;
    }

    public CustomPopWindow setOnCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * Accepts a null colour, which row() shows as gray, and a null listener, in which case a tap
     * only dismisses the dialog.
     */
    public CustomPopWindow addItem(String name, Enum<?> color, OnItemClickListener listener) {
        names.add(name);
        colors.add(color);
        listeners.add(listener);
        return this;
    }

    public CustomPopWindow addSheetItem(String name, SheetItemColor color, OnItemClickListener listener) {
        return addItem(name, color, listener);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /** 项的序号从 1 开始，与添加的顺序一致 */
    public void show() {
        // A fresh Dialog is created on every call. dismiss() and isShowing() act on the latest
        // one, so an earlier dialog that is still open is no longer reachable through them.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < names.size(); i++) {
            final int which = i + 1;
            final OnItemClickListener listener = listeners.get(i);
            TextView item = row(names.get(i), colors.get(i));
            // Dismisses before calling the listener, so a listener that opens another dialog or
            // screen does not find this menu still on top.
            item.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onClick(which);
            });
            root.addView(item);
        }
        TextView cancel = row("取消", null);
        // The cancel row calls dismiss(), not cancel(), so the dialog's own cancel listener below
        // does not fire and onCancel runs once for this tap.
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (cancelListener != null) cancelListener.onCancel();
        });
        root.addView(cancel);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Covers a back press and an outside touch, which cancel the dialog only when cancelable
        // and canceledOnTouchOutside allow it.
        dialog.setOnCancelListener(d -> {
            if (cancelListener != null) cancelListener.onCancel();
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background with bottom gravity and full-width layout shows the
            // white root as a sheet along the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView row(String text, Enum<?> color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Converts 50dp into pixels for this screen's density; at density 3 each row is 150px
        // tall.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Null maps to "Gray". For example TextColor.Red gives #FD3D3D, and any name other than
        // Red or Blue falls through to #666666.
        String name = color == null ? "Gray" : color.name();
        view.setTextColor("Red".equals(name) ? Color.parseColor("#FD3D3D")
                : "Blue".equals(name) ? Color.parseColor("#037BFF") : Color.parseColor("#666666"));
        return view;
    }
}
