/*
 * Centered dialog telling the user the day's face checks are used up; its single button only
 * dismisses it.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.duiaapp.login.R;

/**
 * 今日刷脸次数已用完
 */
public class FaceCountOverDialog extends BaseDialogHelper {

    public static FaceCountOverDialog newInstance() {
        FaceCountOverDialog dialog = new FaceCountOverDialog();
        // Gravity is set here in the factory, so an instance made directly with new is not
        // centered.
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.dialog_face_count_over, parent, false);
        // The only action on this dialog; no listener is told of the click.
        view.findViewById(R.id.tv_face_count_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
