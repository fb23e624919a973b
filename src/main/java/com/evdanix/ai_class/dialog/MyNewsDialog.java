/*
 * Shows a centered two-button dialog with a white content area and a bold title. Cancel dismisses
 * it. OK posts an EventMyNewsDialog on the event bus without dismissing the dialog. Back press
 * cancels it, but touching outside does not.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.event.EventMyNewsDialog;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;

public class MyNewsDialog extends BaseDialogHelper implements BaseUiListeners.ClickListener {

    //获取默认对话框
    public static MyNewsDialog newInstance() {
        MyNewsDialog instanc = new MyNewsDialog();
        instanc.setCanceledBack(true);
        instanc.setCanceledOnTouchOutside(false);
        instanc.setGravity(Gravity.CENTER);
        return instanc;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ai_dialog_mynews, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        RelativeLayout rl_content = view.findViewById(R.id.rl_content_layout);
        // The background comes from StringUtils2.createBackground, with white for both color
        // arguments, the same as in the device-check dialog.
        rl_content.setBackground(StringUtils2.createBackground(8, 0, R.color.cl_ffffff, R.color.cl_ffffff));
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvSure = view.findViewById(R.id.tv_ok);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextPaint textPaint = tvTitle.getPaint();
        // Fake bold thickens the title's drawn text.
        textPaint.setFakeBoldText(true);
        ViewClickHelper.setClick(tvCancel, this);
        ViewClickHelper.setClick(tvSure, this);
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view are ignored.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            // The event carries no data, and the dialog stays shown after posting.
            EventBusHelper.post(new EventMyNewsDialog());
        }
    }
}
