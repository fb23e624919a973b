/*
 * Shows the home poster carousel. The constructor sizes the banner once from the screen width, and
 * each bind hands the poster list to the banner view.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.ui.PosterBannerView;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.utils.DensityUtils;

import java.util.List;

public class BannerHolder extends AbsHolder{

    private PosterBannerView bannerView;

    public BannerHolder(View view) {
        super(view);
        bannerView = view.findViewById(R.id.home_poster_banner);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bannerView.getLayoutParams();
        // Height keeps a 343:114 ratio to the width left after taking 32 dp off the screen width;
        // e.g. a 1080 px screen with 32 dp as 96 px gives 984 × 114 / 343 ≈ 327 px.
        layoutParams.height = (int) ((DensityUtils.getScreenWidth(view.getContext()) - DensityUtils.dp2px(32.0F)) * 114f / 343);
        bannerView.setLayoutParams(layoutParams);
    }

    public void bindBanners(Context context, List<PosterBean> list) {
        bannerView.adapterBannerData(list);
    }

    @Override
    public void fillViews(Context context, Object data) {
        // This is an unchecked cast, so the caller must pass a List of PosterBean for this row
        // type.
        bindBanners(context, (List<PosterBean>) data);
    }
}
