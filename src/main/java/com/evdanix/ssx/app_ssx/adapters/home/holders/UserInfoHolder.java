/*
 * Binds the greeting and study-day lines at the top of the home list. Its content depends on the
 * login state read from LoginUserInfoHelper on each bind and on the day count passed as the row's
 * data. A logged-out user sees fixed greeting and study-record strings. The onClick handler sends
 * a logged-out user to login when the study-day view is the clicked view.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.AppUtils;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import java.util.Locale;

public class UserInfoHolder extends AbsHolder implements View.OnClickListener {

    protected UserInfoHolder(View view) {
        super(view);
        greetingView = view.findViewById(R.id.tv_home_greeting);
        studyRecordView = view.findViewById(R.id.tv_home_learned_days);
    }

    TextView greetingView;
    TextView studyRecordView;

    @Override
    public void fillViews(Context context, Object data) {
        // The data must be a non-null Integer, because a null would be unboxed in the comparison
        // inside bindUserInfo.
        bindUserInfo(context, (Integer) data);
    }

    public void bindUserInfo(Context context, Integer bean) {
        if (LoginUserInfoHelper.getInstance().isLogin()) {
            // Locale.CHINA fixes the formatting regardless of the device locale.
            greetingView.setText(String.format(Locale.CHINA, "Hi,%1$s!", LoginUserInfoHelper.getInstance().getUserInfo().username));
            // A count of zero or less falls back to the same study-record string that logged-out
            // users see.
            if (bean > 0) {
                studyRecordView.setText(String.format(Locale.CHINA, "你已坚持学习%1$d天", bean));
            }else{
                studyRecordView.setText(studyRecordView.getContext().getString(R.string.asyn_my_study_record));
            }
        } else {
            greetingView.setText(greetingView.getContext().getString(R.string.greet_when_unlogin));
            studyRecordView.setText(studyRecordView.getContext().getString(R.string.asyn_my_study_record));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home_learned_days:
                // A logged-in user clicking the study-day view gets no action.
                if (!LoginUserInfoHelper.getInstance().isLogin()) {
                    SsxLoginHelper.toLogin(view.getContext(), AppUtils.getChannelId(view.getContext()),
                            "home_page", "r_syzcwz_homeregister");
                }
                break;
        }
    }
}
