/*
 * Binds the forum section of the home list from a ForumBean in three blocks that are hidden
 * independently: a horizontal tops strip with a "more" link, a four-column grid of topic modules,
 * and a vertical certificate list. The constructor looks up every view once, attaches the layout
 * managers and spacing decorations, and wires the more link. bindForum runs on each bind, showing
 * or hiding each block's label and list together and installing a fresh adapter for each block it
 * shows. A block that is hidden keeps whatever adapter it had before.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.adapters.home.BBSCategoryAdapter;
import com.evdanix.ssx.app_ssx.adapters.home.BBSCertificateAdapter;
import com.evdanix.ssx.app_ssx.adapters.home.BBSTopAdapter;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.ForumBean;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.TextPrefixUtils;
import com.umeng.analytics.MobclickAgent;

public class ForumHolder extends AbsHolder {
    private TextView topLabel;
    private TextView moreView;
    private RecyclerView topsList;
    private TextView communityLabel;
    private RecyclerView moduleList;
    private TextView certificateLabel;
    private RecyclerView certificateList;
    private BBSCategoryAdapter categoryAdapter;
    private BBSTopAdapter topAdapter;

    public ForumHolder(View view) {
        super(view);
        topLabel = view.findViewById(R.id.ssx_home_tv_forum_tops_label);
        moreView = view.findViewById(R.id.ssx_tv_home_forum_more);
        topsList = view.findViewById(R.id.rv_home_bbs_tops);
        // Decorations are added here because the constructor runs once per holder; adding them in
        // bindForum would stack another offset on every rebind.
        topsList.addItemDecoration(new TopsItemDecoration());

        communityLabel = view.findViewById(R.id.ssx_home_tv_forum_community_label);
        moduleList = view.findViewById(R.id.rv_home_bbs_module);
        certificateLabel = view.findViewById(R.id.ssx_home_tv_forum_certificate_label);
        certificateList = view.findViewById(R.id.rv_home_bbs_certificate);
        certificateList.addItemDecoration(new CertificateItemDecoration());

        // Four columns, which ties to the rule in bindForum that shows the grid only with at least
        // four topics, i.e. one full row.
        moduleList.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        topsList.setLayoutManager(new LinearLayoutManager(moduleList.getContext(), LinearLayoutManager.HORIZONTAL, false));
        certificateList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));

        // The click records two analytics events and then opens ForumHomeActivity, using the more
        // view's own context for both.
        SsxLoginHelper.setThrottleClick(moreView,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(moreView.getContext(), "syluntan");
                MobclickAgent.onEvent(moreView.getContext(), "sy_zdt_more");
                moreView.getContext().startActivity(new Intent(moreView.getContext(), ForumHomeActivity.class));
            }
        });

        // Set once per holder rather than per bind, so a new prefix only shows when the holder is
        // created again.
        certificateLabel.setText(TextPrefixUtils.getPrefix());
    }

    public void bindForum(Context context, ForumBean bean) {
        // A null list, an empty list and one with 1 to 3 topics all hide the module label and
        // grid.
        if (bean.getTopicBeans() == null || bean.getTopicBeans().isEmpty() || bean.getTopicBeans().size() < 4) {
            communityLabel.setVisibility(View.GONE);
            moduleList.setVisibility(View.GONE);
        } else {
            communityLabel.setVisibility(View.VISIBLE);
            moduleList.setVisibility(View.VISIBLE);
            categoryAdapter = new BBSCategoryAdapter(context, bean.getTopicBeans());
            moduleList.setAdapter(categoryAdapter);
        }

        // A null or empty list hides the tops label, the more link and the strip together, so the
        // link never shows without the strip.
        if (bean.getHot3Beans() == null || bean.getHot3Beans().size() == 0) {
            topLabel.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            topsList.setVisibility(View.GONE);
        } else {
            topLabel.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            topsList.setVisibility(View.VISIBLE);
            // A new adapter is built on every bind instead of updating the old one.
            topAdapter = new BBSTopAdapter(context, bean.getHot3Beans());
            topsList.setAdapter(topAdapter);
        }

        // With no certificate items, the prefix label set in the constructor is hidden together
        // with its list.
        if (bean.getHot4Beans() == null || bean.getHot4Beans().size() == 0) {
            certificateLabel.setVisibility(View.GONE);
            certificateList.setVisibility(View.GONE);
        } else {
            certificateLabel.setVisibility(View.VISIBLE);
            certificateList.setVisibility(View.VISIBLE);
            BBSCertificateAdapter certificateAdapter = new BBSCertificateAdapter(bean.getHot4Beans());
            certificateList.setAdapter(certificateAdapter);
        }
    }

    @Override
    public void fillViews(Context context, Object data) {
        bindForum(context, (ForumBean) data);
    }

    /**
     * Adds vertical spacing between certificate rows by setting top offsets only.
     */
    private class CertificateItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getLayoutManager().getPosition(view);
            float scale = view.getContext().getResources().getDisplayMetrics().density;
            // 27dp gap above every item except the first
            int width = (int) (scale * 27.0F + 0.5f);
            if (itemPosition == 0) {
                outRect.top = 0;
            } else {
                outRect.top = width;
            }
            // The bottom is always zero, so every gap comes from the next item's top offset.
            outRect.bottom = 0;
        }
    }

    /**
     * Gives the horizontal tops strip 16 dp outer margins at both ends and 6 dp on each side of an
     * inner item, so neighbouring items sit 12 dp apart.
     */
    private class TopsItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //列表每一个item的position
            int itemPosition = parent.getLayoutManager().getPosition(view);
            //列表的数目
            int itemCount = parent.getLayoutManager().getItemCount();
            float scale = view.getContext().getResources().getDisplayMetrics().density;
            // Position 0 is tested first, so a strip with a single item gets 16 dp on the left but
            // only 6 dp on the right.
            if (itemPosition == 0) {
                outRect.left = DensityUtils.dp2px(16.0F);
                outRect.right = DensityUtils.dp2px(6.0F);
            } else if (itemPosition == itemCount - 1) {
                outRect.right = DensityUtils.dp2px(16.0F);
                outRect.left = DensityUtils.dp2px(6.0F);
            } else {
                outRect.left = DensityUtils.dp2px(6.0F);
                outRect.right = DensityUtils.dp2px(6.0F);
            }
        }
    }


}
