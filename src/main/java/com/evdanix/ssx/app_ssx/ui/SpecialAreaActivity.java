/*
 * Hosts SpecialAreaMainFragment under a title bar whose back button finishes the activity, and
 * forwards onResume to the fragment.
 */
package com.evdanix.ssx.app_ssx.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.specialarea.view.fragment.SpecialAreaMainFragment;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;

public class SpecialAreaActivity extends BaseActivity implements View.OnClickListener{

    TextView titleTv;
    ImageView backBtn;
    SpecialAreaMainFragment areaFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.ssx_activity_special_area;
    }

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.ss_bar_title);
        backBtn = (ImageView)findViewById(R.id.ssx_bar_back);

        backBtn.setOnClickListener(this);
        titleTv.setText(getResources().getString(R.string.ssx_vip));
        super.initView();
        areaFragment = SpecialAreaMainFragment.newInstance();
        // commitNow attaches the fragment synchronously, so it is in place before onResume
        // forwards to it.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_ssx_area,areaFragment).show(areaFragment).commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // areaFragment is set only in initView, so this call relies on initView having run before
        // the first resume.
        areaFragment.onHostResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button is the only view registered with this listener.
            case R.id.ssx_bar_back:
                finish();
                break;
        }
    }
}
