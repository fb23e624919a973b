/*
 * Shows a full-screen planning picture, which Glide loads from a raw resource into image_planning,
 * with a back control that closes the activity. The layout must contain both image_planning and
 * planning_back, because initView uses each view right after looking it up.
 */
package com.evdanix.ssx.app_ssx.ui.planning;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;

public class PlanningActivity extends BaseActivity {

    private ImageView planningImage;
    private ImageView backButton;

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ssx_activity_planning;
    }

    @Override
    public void initView() {
        super.initView();

        planningImage = findViewById(R.id.image_planning);
        backButton = findViewById(R.id.planning_back);

        Glide.with(this).load(R.raw.ssx_planning).into(planningImage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
