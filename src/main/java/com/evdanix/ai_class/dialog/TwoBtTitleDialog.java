/*
 * Builds a dialog with an optional title, optional content and two buttons, on top of
 * BaseDialogHelper. The factory sets the cancel and gravity options, and chained setters fill
 * fields that createView reads once while inflating, so configuration has to happen before the
 * view is built. Both buttons go through one bind helper, which dismisses first and then calls
 * that button's listener, if there is one. The right button can also get a color resource and a
 * bold style.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * 标题（可带一段内容）加左右两个按钮的弹窗；点击任一按钮先关闭弹窗再回调。
 * style 2 时右键文字加粗
 */
public class TwoBtTitleDialog extends BaseDialogHelper {

    private String title;
    private String content;
    private String leftText;
    private String rightText;
    /**
     * Color resource id; 0 means unset and keeps the layout's color.
     */
    private int rightColor;
    /**
     * Only the value 2 has an effect (bold right text); any other value, including the default 0,
     * leaves the typeface alone.
     */
    private int style;
    /**
     * Title line limit; 0 (the default) or a negative value keeps whatever the layout defines.
     */
    private int maxLines;
    /**
     * Either listener may be null; the button still dismisses the dialog on click.
     */
    private BaseUiListeners.ClickListener leftListener;
    private BaseUiListeners.ClickListener rightListener;

    public static TwoBtTitleDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        TwoBtTitleDialog dialog = new TwoBtTitleDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_two_bt_title, container, false);
        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);
        // Only null hides the title; an empty string keeps it VISIBLE and takes up space as a
        // blank line.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        // Only positive values are applied, so setMaxLines(0) cannot be used to hide the title;
        // use a null title instead.
        if (maxLines > 0) {
            titleView.setMaxLines(maxLines);
        }
        TextView contentView = view.findViewById(R.id.tv_content);
        contentView.setText(content);
        // Same null rule as the title: null hides the content view, while "" leaves it visible and
        // empty.
        contentView.setVisibility(content == null ? View.GONE : View.VISIBLE);
        bind((TextView) view.findViewById(R.id.tv_left), leftText, leftListener);
        TextView right = view.findViewById(R.id.tv_right);
        bind(right, rightText, rightListener);
        // Applied after bind so the color is set on the same view that bind configured; resource
        // ids are never 0, so 0 is a usable "unset" marker.
        if (rightColor != 0) {
            right.setTextColor(ContextCompat.getColor(context, rightColor));
        }
        if (style == 2) {
            right.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }

    /**
     * Shared by both buttons so they behave alike: set the text, then on click close the dialog
     * and forward the click.
     */
    private void bind(TextView button, String text, final BaseUiListeners.ClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with this dialog already
                // closing, so it can open another dialog or screen without this one staying on
                // top.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public TwoBtTitleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TwoBtTitleDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TwoBtTitleDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public TwoBtTitleDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    /** 右键文字颜色（颜色资源） */
    public TwoBtTitleDialog setRightTextColor(int rightColor) {
        this.rightColor = rightColor;
        return this;
    }

    public TwoBtTitleDialog setStyle(int style) {
        this.style = style;
        return this;
    }

    /** 标题最多显示的行数 */
    public TwoBtTitleDialog setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public TwoBtTitleDialog setLeftClickListener(BaseUiListeners.ClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public TwoBtTitleDialog setRightClickListener(BaseUiListeners.ClickListener listener) {
        this.rightListener = listener;
        return this;
    }
}
