/*
 * Loading dialog built in code on top of BaseDialogHelper: createView builds a rounded,
 * translucent panel holding a spinner and one message line. The message and the tip flag are kept
 * in fields and pushed to the TextView by updateMessage, so the setters work both before and after
 * the view exists. The constructor passes false to the base class's back-cancel,
 * outside-touch-cancel and dim setters; the cancel setters here change those flags, and an
 * optional listener is told when the dialog is dismissed.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.utils.StringUtils2;

/**
 * 加载中弹窗：转圈加一行提示；默认不可取消
 */
public class ProgressDialog extends BaseDialogHelper {

    private String message = "";
    private boolean showTip = true;
    private TextView messageView;
    private DialogInterface.OnDismissListener dismissListener;

    public ProgressDialog() {
        setCanceledBack(false);
        setCanceledOnTouchOutside(false);
        setDimEnabled(false);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = StringUtils2.dp2px(16);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is about 80% opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(StringUtils2.dp2px(8));
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        layout.addView(messageView);
        // Applies any message or tip flag set before the view was created.
        updateMessage();
        return layout;
    }

    private void updateMessage() {
        // Setters may run before createView, when there is no view yet; the stored fields are
        // applied once it is built.
        if (messageView == null) return;
        messageView.setText(message);
        // The line is shown only when tips are enabled and the message is non-empty, so an empty
        // message leaves just the spinner.
        messageView.setVisibility(showTip && !StringUtils2.isEmpty(message) ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        // Null is stored as "", which hides the text line.
        this.message = message == null ? "" : message;
        updateMessage();
    }

    public void setTipText(String message) {
        setMessage(message);
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
        updateMessage();
    }

    /** 能否点外面关闭 */
    public void setCancelOutside(boolean cancelOutside) {
        setCanceledOnTouchOutside(cancelOutside);
    }

    /** 能否按返回键或点外面关闭 */
    public void setCancelableFlag(boolean cancelable) {
        // One flag drives both back-key and outside-touch cancelling, unlike setCancelOutside,
        // which sets only the latter.
        setCanceledBack(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void setDismissible(boolean cancelable) {
        setCancelableFlag(cancelable);
    }

    public void setCanDismiss(boolean cancelable) {
        setCancelableFlag(cancelable);
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base handling runs first, then the caller's listener if one is set.
        super.onDismiss(dialog);
        if (dismissListener != null) dismissListener.onDismiss(dialog);
    }
}
