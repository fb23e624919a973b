/*
 * A dialog with a content text and one action button, set up through chained setters before it is
 * shown. Tapping the button closes the dialog and then calls the optional listener.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * 一段内容加一个按钮的弹窗；点击按钮先关闭弹窗再回调
 */
public class OneBtTitleDialog extends BaseDialogHelper {

    private String content;
    private String actionText;
    private BaseUiListeners.ClickListener actionListener;

    /**
     * The flags decide whether back and an outside tap close the dialog; gravity places it on
     * screen.
     */
    public static OneBtTitleDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        OneBtTitleDialog dialog = new OneBtTitleDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_one_bt_title, container, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        TextView action = view.findViewById(R.id.tv_action);
        action.setText(actionText);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog even when no listener is set.
                dismiss();
                if (actionListener != null) {
                    actionListener.onClick(v);
                }
            }
        });
        return view;
    }

    /**
     * Each setter returns this, so calls can chain after newInstance.
     */
    public OneBtTitleDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public OneBtTitleDialog setActionText(String actionText) {
        this.actionText = actionText;
        return this;
    }

    public OneBtTitleDialog setActionClickListener(BaseUiListeners.ClickListener listener) {
        this.actionListener = listener;
        return this;
    }
}
