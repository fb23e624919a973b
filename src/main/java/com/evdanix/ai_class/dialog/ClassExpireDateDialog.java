/*
 * Shows three given texts in a centered dialog that closes on an outside tap or on the know
 * button.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * 已结课班级的服务期说明：直播课结课日期、重修服务期，底部为班型与期数；点"我知道了"关闭
 */
public class ClassExpireDateDialog extends BaseDialogHelper {

    private String dateText;
    private String repairText;
    private String bottomText;

    public static ClassExpireDateDialog newInstance() {
        ClassExpireDateDialog dialog = new ClassExpireDateDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Call this before the view is created: createView copies these texts once, so later calls do
     * not change a dialog already shown.
     */
    public void setData(String dateText, String repairText, String bottomText) {
        this.dateText = dateText;
        this.repairText = repairText;
        this.bottomText = bottomText;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_class_expire_date, container, false);
        ((TextView) view.findViewById(R.id.tv_date)).setText(dateText);
        ((TextView) view.findViewById(R.id.tv_repair_date)).setText(repairText);
        ((TextView) view.findViewById(R.id.tv_bottom)).setText(bottomText);
        view.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is the button's only action; nothing is reported back to the caller.
                dismiss();
            }
        });
        return view;
    }
}
