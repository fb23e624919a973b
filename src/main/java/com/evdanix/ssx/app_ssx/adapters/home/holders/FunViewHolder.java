/*
 * Holds the home functions grid and the three-in-one view. fillViews fills only the functions; the
 * caller turns the three-in-one view on or off through loadThreeInOne. The two refresh methods act
 * only while that view is visible, so they do nothing until loadThreeInOne has shown it.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evdanix.onlineconfig.api.OnlineConfig;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.home.HomeFunctionsView;
import com.evdanix.ssx.lib_common.ssx.bean.FunCenterBean;
import com.evdanix.three_in_one.ui.ThreeInOneView;

public class FunViewHolder extends AbsHolder{

    private HomeFunctionsView functionsView;
    private ThreeInOneView threeInOneView;

    public FunViewHolder(View view) {
        super(view);
        functionsView = view.findViewById(R.id.home_functions_view);
        threeInOneView = view.findViewById(R.id.home_three_in_one_view);
    }

    public void loadThreeInOne(Context context) {
        // A missing or empty online config value counts as "true", so the view is shown by
        // default.
        String controlThreeInOneForDrawer = OnlineConfig.getInstance().getConfig(context, "sanheyi");
        if (TextUtils.isEmpty(controlThreeInOneForDrawer)) {
            controlThreeInOneForDrawer = "true";
        }
        // Only the exact string "true" shows and refreshes the view; any other value hides it.
        if ("true".equals(controlThreeInOneForDrawer)) {
            threeInOneView.setVisibility(View.VISIBLE);
            threeInOneView.refresh();
        } else {
            threeInOneView.setVisibility(View.GONE);
        }
    }

    public void refreshThreeInOneWithoutRightTop(Context context) {
        // This check keeps a hidden view from being refreshed.
        if (threeInOneView.getVisibility() == View.VISIBLE) {
            threeInOneView.refreshWithoutRightTop();
        }
    }

    public void refreshPublicClass() {
        if (threeInOneView.getVisibility() == View.VISIBLE) {
            threeInOneView.publicClassRefresh();
        }
    }

    public void fillFunctions(Context context, FunCenterBean bean) {
        functionsView.fillView(bean);
    }

    @Override
    public void fillViews(Context context, Object data) {
        fillFunctions(context,(FunCenterBean) data);
    }
}
