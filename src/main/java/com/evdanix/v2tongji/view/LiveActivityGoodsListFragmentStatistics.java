/*
 * A Fragment that logs its lifecycle and, when its host activity is one of two named screens,
 * reports an "open" to ActivityViewingHoursApi each time it appears. It also reports a detach when
 * it leaves that host. Three paths can report an open: onAttach, setUserVisibleHint with true once
 * attached, and onHiddenChanged with false. The attached flag gates the hint path.
 * userVisibleHintSet decides which visibility signal isInTheEyes trusts. onResume and onPause only
 * log, and report nothing.
 */
package com.evdanix.v2tongji.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.v2tongji.ActivityViewingHoursApi;
import com.tencent.mars.xlog.Log;

public class LiveActivityGoodsListFragmentStatistics extends Fragment {
    /**
     * Becomes true on the first setUserVisibleHint call and is never reset, so from then on
     * isInTheEyes reads the hint instead of the hidden state.
     */
    private boolean userVisibleHintSet = false;
    /**
     * True only between onAttach and onDetach; hint changes outside that window are neither logged
     * nor reported.
     */
    private boolean attached = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Recorded before the attached check, so a hint delivered before attach still switches
        // isInTheEyes to hint mode.
        userVisibleHintSet = true;
        super.setUserVisibleHint(isVisibleToUser);
        if(!attached) {
            return;
        }

        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics setUserVisibleHint isVisibleToUser = " + isVisibleToUser);

        if(isParentActivityLiving()) {
            if(isVisibleToUser) {
                Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics 显示在用户眼前了");
                ActivityViewingHoursApi activityViewingHoursApi = new ActivityViewingHoursApi();
                activityViewingHoursApi.statisticsNumberOfOpen(this);
            } else {
                Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics 消失在用户眼前了");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set after super.onAttach so getActivity can serve the host check below; an open is
        // reported on every attach to a matching host, whatever the hint says.
        attached = true;
        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics onAttach");
        if(isParentActivityLiving()) {
            ActivityViewingHoursApi activityViewingHoursApi = new ActivityViewingHoursApi();
            activityViewingHoursApi.statisticsNumberOfOpen(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics onCreate");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics onActivityCreated");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics 消失在用户眼前了");
        } else {
            Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics 显示在用户眼前了");
            if(isParentActivityLiving()) {
                ActivityViewingHoursApi activityViewingHoursApi = new ActivityViewingHoursApi();
                activityViewingHoursApi.statisticsNumberOfOpen(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ActivityViewingHours", "onResume LiveActivityGoodsListFragmentStatistics isInTheEyes = " + isInTheEyes());
        if(isInTheEyes()) {
            Log.d("ActivityViewingHours", "onResume LiveActivityGoodsListFragmentStatistics 是可见的");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ActivityViewingHours", "onPause LiveActivityGoodsListFragmentStatistics isInTheEyes = " + isInTheEyes());
        if(isInTheEyes()) {
            Log.d("ActivityViewingHours", "onPause LiveActivityGoodsListFragmentStatistics 是可见的");
        }
    }

    @Override
    public void onDetach() {
        // Cleared first so any hint delivered from here on is ignored.
        attached = false;
        super.onDetach();
        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics onDetach");
        if(isParentActivityLiving()) {
            ActivityViewingHoursApi activityViewingHoursApi = new ActivityViewingHoursApi();
            activityViewingHoursApi.onFragmentDetach(this);
        }
    }

    /**
     * 获得Fragment可见性
     */
    private boolean isInTheEyes() {
        // Example: a fragment switched with show/hide that never receives a hint is judged by
        // !isHidden(); once any hint arrives, the hint alone decides.
        if(userVisibleHintSet) {
            return getUserVisibleHint();
        } else {
            return !isHidden();
        }
    }

    private boolean isParentActivityLiving() {
        FragmentActivity activity = getActivity();
        if(activity == null) {
            return false;
        }
        // getLocalClassName is compared exactly against two full class names; any other host, or
        // no host at all, returns false and nothing is reported.
        String parentActivityClassName = activity.getLocalClassName();
        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics parentActivityClassName = " + parentActivityClassName);
        return parentActivityClassName.equals("duia.living.sdk.living.play.view.LivingActivity") || parentActivityClassName.equals("duia.living.sdk.record.play.view.RecordActivity");
    }
}
