/*
 * newInstance stores both addresses in the arguments Bundle, which the fragment framework keeps
 * across recreation. onCreateView reads them back with requireArguments, so the dialog works only
 * when it is built through newInstance.
 */
package com.evdanix.puwmanager.newuserwelfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.evdanix.puwmanager.newuserwelfare.bean.OnClickNewUserWelfareEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the new user's welfare picture; a tap posts OnClickNewUserWelfareEvent and closes it.
 */
public class NewUserWelfareDialogFragmennt extends DialogFragment {

    public static NewUserWelfareDialogFragmennt newInstance(String imgHref, String linkHref) {
        NewUserWelfareDialogFragmennt dialog = new NewUserWelfareDialogFragmennt();
        Bundle args = new Bundle();
        args.putString("imgHref", imgHref);
        args.putString("linkHref", linkHref);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setAdjustViewBounds(true);
        // Glide.with(this) ties the load to this fragment's lifecycle, so the load stops when the
        // dialog goes.
        Glide.with(this).load(requireArguments().getString("imgHref")).into(image);
        // The event is posted before the dialog closes. dismissAllowingStateLoss still closes it
        // when the host's state has already been saved.
        image.setOnClickListener(v -> {
            EventBus.getDefault().post(new OnClickNewUserWelfareEvent(requireArguments().getString("linkHref")));
            dismissAllowingStateLoss();
        });
        return image;
    }
}
