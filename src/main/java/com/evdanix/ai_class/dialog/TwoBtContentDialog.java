/*
 * Builds a two-button confirm dialog on top of BaseDialogHelper. A factory applies the back-key,
 * outside-touch and gravity options, and chained setters store the text, color and callback in
 * fields. createView reads those fields once when it inflates the layout, so the setters must run
 * before the dialog builds its view; later setter calls are not pushed into views already
 * inflated. The left button closes the dialog. The right button only forwards the click, so
 * closing after a right click is up to the listener.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * 一段内容加左右两个按钮的弹窗；左键关闭弹窗，右键交给 setOnRightClickListener 的回调
 */
public class TwoBtContentDialog extends BaseDialogHelper {

    /**
     * Text for tv_content; left null, the TextView is still shown and simply has no text.
     */
    private String content;
    private String leftText;
    private String rightText;
    /**
     * A color resource id, not a color value; 0 is the unset default and keeps the layout's own
     * color.
     */
    private int rightColor;
    /**
     * May stay null, in which case the right button still receives clicks but does nothing.
     */
    private BaseUiListeners.ClickListener rightListener;

    /**
     * Each call returns a fresh dialog; the three options go straight to the BaseDialogHelper
     * setters, so their meaning and defaults live there.
     */
    public static TwoBtContentDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        TwoBtContentDialog dialog = new TwoBtContentDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    /**
     * Same as newInstance, and not a shared instance: every call builds a new dialog.
     */
    public static TwoBtContentDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        return newInstance(canceledBack, canceledOnTouchOutside, gravity);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the returned view is handed back to the dialog helper
        // rather than added to container here.
        View view = inflater.inflate(R.layout.ai_dialog_two_bt_content, container, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        TextView left = view.findViewById(R.id.tv_left);
        left.setText(leftText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView right = view.findViewById(R.id.tv_right);
        right.setText(rightText);
        // Resource ids are never 0, so 0 safely marks "no color set"; without this check getColor
        // would be asked for id 0 and fail.
        if (rightColor != 0) {
            right.setTextColor(ContextCompat.getColor(context, rightColor));
        }
        // Unlike the left button, this does not call dismiss(), so the dialog stays open unless
        // the listener closes it.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        });
        return view;
    }

    public TwoBtContentDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TwoBtContentDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public TwoBtContentDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    /** 右键文字颜色（颜色资源） */
    public TwoBtContentDialog setRightColor(int rightColor) {
        this.rightColor = rightColor;
        return this;
    }

    /**
     * Alias of setRightColor; both write the same field, so the later call wins.
     */
    public TwoBtContentDialog setRightTextColor(int rightColor) {
        return setRightColor(rightColor);
    }

    /**
     * Alias of setOnRightClickListener; calling either one replaces the listener set by the other.
     */
    public TwoBtContentDialog setRightClickListener(BaseUiListeners.ClickListener listener) {
        return setOnRightClickListener(listener);
    }

    public TwoBtContentDialog setOnRightClickListener(BaseUiListeners.ClickListener listener) {
        this.rightListener = listener;
        return this;
    }
}
