/*
 * A dialog fragment whose content is a single padded text view built in code. Tapping it opens the
 * login flow with the current sku and the home-page source keys, then closes the dialog.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.AppUtils;

/**
 * The new user's benefits (新人福利), offered to a signed-out user from the home page's floating
 * button: signing up takes them.
 */
public class NewRegisterBenefitsDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView button = new TextView(inflater.getContext());
        button.setPadding(48, 48, 48, 48);
        button.setText("注册领取新人福利");
        button.setOnClickListener(v -> {
            SsxLoginHelper.toLogin(v.getContext(), AppUtils.getSkuId(v.getContext()), "home_page", "r_syzcwz_homeregister");
            // Closes the dialog once login has been started; the state-loss variant avoids an
            // exception if the host has already saved its state.
            dismissAllowingStateLoss();
        });
        return button;
    }
}
