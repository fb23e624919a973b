/*
 * A dialog created by getInstance and configured through chained setters, which only store texts
 * and listeners. createView reads those values when it inflates the layout, so changes made after
 * it has run do not reach the views on screen. bind wires both buttons; a button without a
 * listener just closes the dialog.
 */
package com.evdanix.recruit.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.recruit.R;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * 标题加左右两个按钮的弹窗；点击任一按钮先关闭弹窗再回调
 */
public class TwoBtTitleDialog extends BaseDialogHelper {

    private String title;
    private String leftText;
    private String rightText;
    private BaseUiListeners.ClickListener leftListener;
    private BaseUiListeners.ClickListener rightListener;

    /**
     * The three flags go to BaseDialogHelper's setters; texts and listeners come later through the
     * chained setters.
     */
    public static TwoBtTitleDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        TwoBtTitleDialog dialog = new TwoBtTitleDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot set to false, the view is returned for the caller to attach, while the
        // container still supplies its layout params.
        View view = inflater.inflate(R.layout.recruit_dialog_two_bt_title, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        bind((TextView) view.findViewById(R.id.tv_left), leftText, leftListener);
        bind((TextView) view.findViewById(R.id.tv_right), rightText, rightListener);
        return view;
    }

    private void bind(TextView button, String text, final BaseUiListeners.ClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the listener, so the listener runs with this dialog already
                // told to close, and it receives the clicked TextView as v.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public TwoBtTitleDialog setTitleTv(String title) {
        this.title = title;
        return this;
    }

    public TwoBtTitleDialog setActionLeftTv(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public TwoBtTitleDialog setActionRightTv(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public TwoBtTitleDialog setOnLeftClickListener(BaseUiListeners.ClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public TwoBtTitleDialog setOnRightClickListener(BaseUiListeners.ClickListener listener) {
        this.rightListener = listener;
        return this;
    }
}
