/*
 * Shows a centered dialog that sends the user to the app's system permission settings. The cancel
 * button just closes the dialog. The confirm button opens the settings screen through
 * AndPermission for the activity given by setActivity and then closes the dialog.
 */
package duia.duiaapp.login.core.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.utils.StringUtils2;

import duia.duiaapp.login.R;

/**
 * 权限设置引导Dialog
 */

public class OutOfPermissionDialog extends BaseDialogHelper implements
        View.OnClickListener {

    private Activity activity;

    public static OutOfPermissionDialog newInstance(){
        OutOfPermissionDialog outOfPermissionDialog = new OutOfPermissionDialog();
        // The dialog can be dismissed with the back key or by touching outside it.
        outOfPermissionDialog.setCanceledBack(true);
        outOfPermissionDialog.setCanceledOnTouchOutside(true);
        outOfPermissionDialog.setGravity(Gravity.CENTER);
        return outOfPermissionDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_permission, parent, false);
    }

    /**
     * Must be called before the confirm button is pressed, because that click hands this activity
     * to AndPermission.
     */
    public void setActivity(Activity mActivity) {
        activity = mActivity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        RelativeLayout contentView = (RelativeLayout) view.findViewById(R.id.rl_content_layout);
        // Gives the content a rounded white background with corner radius 8.
        contentView.setBackground(StringUtils2.getRoundBackground(8,
                0, R.color.cl_ffffff, R.color.cl_ffffff));

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextPaint tp = tv_title.getPaint();
        // Fake bold draws the title heavier without needing a bold typeface.
        tp.setFakeBoldText(true);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();

        } else if (id == R.id.tv_ok) {
            // The settings screen is started with request code 1, and the dialog is dismissed
            // right after it is launched.
            com.yanzhenjie.permission.AndPermission.with(activity).runtime().setting().start(1);
            dismiss();
        }
    }
}
