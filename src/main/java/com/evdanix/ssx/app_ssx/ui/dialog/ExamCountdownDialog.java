/*
 * Bottom sheet that tells the user how many days remain until the exam. The day count arrives in
 * the fragment arguments set by newInstance: zero shows an exam-day layout, and any other value
 * shows the count, the subject and a computed exam date. Each time the view is built it also saves
 * a per-user "exam_remind" key, and show refuses to add a second copy.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.MainInfoCache;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;

public class ExamCountdownDialog extends BottomSheetDialogFragment {

    public static ExamCountdownDialog newInstance(int leftDays) {
        ExamCountdownDialog dialog = new ExamCountdownDialog();
        Bundle bundle = new Bundle();
        // Kept in arguments rather than a field, so the count survives the fragment being
        // recreated.
        bundle.putInt(ARGUMENT_LEFT_DAYS, leftDays);
        dialog.setArguments(bundle);
        return dialog;
    }

    private static final String ARGUMENT_LEFT_DAYS = "extra_left_days";

    TextView subjectText;
    TextView dateText;
    TextView leftDaysText;
    TextView knowButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Missing arguments also yield 0, which selects the exam-day layout.
        int leftDays = bundle.getInt(ARGUMENT_LEFT_DAYS, 0);
        View contentView;
        if (leftDays == 0){
            contentView = inflater.inflate(R.layout.ssx_dialog_exam_day, container, false);
        }else {

            Calendar c = Calendar.getInstance();
            // The date is today plus leftDays; a negative count gives a past date.
            c.add(Calendar.DAY_OF_MONTH, leftDays);

            contentView = inflater.inflate(R.layout.ssx_dialog_exam_countdown, container, false);
            dateText = contentView.findViewById(R.id.ssx_exam_date);
            subjectText = contentView.findViewById(R.id.ssx_exam_subject);
            leftDaysText = contentView.findViewById(R.id.ssx_distance_left_value);
            knowButton = contentView.findViewById(R.id.tv_know);
            leftDaysText.setText(String.valueOf(leftDays));
            subjectText.setText("" + MainInfoCache.getInstance().getSubjectName(getContext()) + "");
            // Calendar months start at 0, hence the +1; %02d pads, so month index 3 prints as 04.
            dateText.setText(String.format("考试日期 %d年%02d月%02d日",
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH)+1,
                    c.get(Calendar.DAY_OF_MONTH)
            ));
            knowButton.setOnClickListener(this::onKnowClick);
        }


        // The close view must exist in both layouts, since it is looked up on either branch.
        contentView.findViewById(R.id.ssx_tv_close).setOnClickListener(this::onCloseClick);
        // Runs on both branches and is keyed by the user, so each account gets its own entry.
        AppUtils.saveString(getContext(), "exam_remind" + AppUtils.getUserKey(getContext()));
        return contentView;
    }

    private void onKnowClick(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A dim amount of zero leaves the screen behind the sheet undarkened.
            window.setDimAmount(0f);
        }
        setCancelable(true);
    }

    @Override
    public void show(FragmentManager fragmentManager, String s) {
        // Guards against showing twice: an instance already added, or any fragment already under
        // this tag, makes the call a no-op.
        if (isAdded())
            return;
        if (fragmentManager.findFragmentByTag(s) != null)
            return;
        super.show(fragmentManager, s);
    }
}
