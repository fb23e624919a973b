/*
 * Builds a centered dialog that is set not to cancel on back press or outside touch, with two
 * buttons each bound to one optional listener. Listeners are read when createView runs, so the
 * setters must be called before the dialog creates its view; a listener set afterwards is not
 * picked up. Each tap dismisses the dialog first, then calls the listener if one is set.
 */
package com.evdanix.ai_class.ui.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * 班级都已结课时提示去完善简历：“稍后再说”与“去完善简历”，点击先关闭弹窗再回调
 */
public class ResumeEditDialog extends BaseDialogHelper {

    private BaseUiListeners.ClickListener laterListener;
    private BaseUiListeners.ClickListener resumeListener;

    public static ResumeEditDialog getInstance() {
        ResumeEditDialog dialog = new ResumeEditDialog();
        // Back press and outside touches are both configured not to cancel, so the dialog is meant
        // to be closed by one of its two buttons.
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_resume_edit, container, false);
        bind(view.findViewById(R.id.tv_resume_later), laterListener);
        bind(view.findViewById(R.id.tv_resume_edit), resumeListener);
        return view;
    }

    /**
     * The listener is captured as a parameter when bind runs, not read from the field on click. A
     * null listener means the tap only closes the dialog.
     */
    private void bind(View button, final BaseUiListeners.ClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Returns the same dialog so that setters can be chained after getInstance.
     */
    public ResumeEditDialog setOnLaterListener(BaseUiListeners.ClickListener listener) {
        this.laterListener = listener;
        return this;
    }

    public ResumeEditDialog setOnResumeListener(BaseUiListeners.ClickListener listener) {
        this.resumeListener = listener;
        return this;
    }
}
