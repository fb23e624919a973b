/*
 * Shows the home live-class list and its "more" link. The constructor creates one adapter and
 * keeps it for the holder's lifetime; each bind replaces its data through updateData. Tapping
 * "more" records an analytics event and posts a CourseTabSwitchEvent on the default EventBus,
 * leaving the tab switch to whatever subscribes to that event.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.adapters.home.HomeLiveAdapter;
import com.evdanix.ssx.lib_common.ssx.event.CourseTabSwitchEvent;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveViewHolder extends AbsHolder implements View.OnClickListener{
    private RecyclerView liveList;
    private TextView moreView;
    private HomeLiveAdapter liveAdapter;
    public LiveViewHolder(View view) {
        super(view);
        liveList = view.findViewById(R.id.ssx_rv_home_live);
        moreView = view.findViewById(R.id.ssx_tv_home_live_more);
        moreView.setOnClickListener(this);
        liveList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with null data and gets its list only on the first bindLives call.
        liveAdapter = new HomeLiveAdapter(view.getContext(),null);
        liveList.setAdapter(liveAdapter);
    }

    public void bindLives(Context context, List<PubicClassBean> list) {
        liveAdapter.updateData(list);
    }

    @Override
    public void fillViews(Context context, Object data) {
        // This is an unchecked cast, so the caller must pass a List of PubicClassBean for this row
        // type.
        bindLives(context,(List<PubicClassBean>) data);
    }

    @Override
    public void onClick(View view) {
        // The holder registers itself only on the more view, so this is the only id it handles.
        switch (view.getId()){
            case R.id.ssx_tv_home_live_more:
                MobclickAgent.onEvent(itemView.getContext(), "sy_zbk_more");
                CourseTabSwitchEvent event = new CourseTabSwitchEvent(2, 0);
                EventBus.getDefault().post(event);
                break;
        }
    }
}
