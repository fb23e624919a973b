/*
 * Shows the signed-in user's posts and collections as two tabs in one container. initView wires
 * the back button and both tabs, records the current user id in UserHelper, builds rounded tab
 * backgrounds, adds both fragments once and starts on the posts tab. onClick then only flips the
 * selection and hides or shows the two fragments, so neither is recreated on a tab switch.
 */
package com.evdanix.ssx.app_ssx.ui.collection;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.duiba.luntan.topiclist.ui.collect.fragment.MyCollectFragment;
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.DrawableUtils;

public class MyInvitationActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "MyInvitationActivity";

    private View switchTitleLayout;

    /**
     * Left tab; its selected state is always kept opposite to collectButton's.
     */
    private TextView postButton;
    //    tab名称
    private TextView collectButton;
    /**
     * 帖子列表
     */
    private PostFragment postFragment;
    /**
     * 收藏列表
     */
    private MyCollectFragment collectFragment;

    @Override
    protected int getLayoutId() {
        // 设置布局
        return R.layout.ssx_my_invitation_activity;
    }

    @Override
    public void initView() {
        super.initView();
        // 返回
        findViewById(R.id.ssx_bar_back).setOnClickListener(this);
        collectButton = findViewById(R.id.ssx_my_collect);
        collectButton.setOnClickListener(this);
        postButton = findViewById(R.id.ssx_my_post_invitation);
        postButton.setOnClickListener(this);

        switchTitleLayout = findViewById(R.id.ssx_ll_switch_title);
        // Both fragments are created here once and reused by every tab switch in onClick, so
        // initView must run before any click.
        postFragment = new PostFragment();
        collectFragment = new MyCollectFragment();

        // The signed-in user's id goes into shared UserHelper state ahead of the fragment
        // transactions below.
        UserHelper.INSTANCE.setPOST_PERSON_UID(SsxLoginHelper.getUserId());

//        两个tab的圆角背景
        float dpRadius1 = DensityUtils.dpToPxF(5);
        float dpRadius0 = 0;
        int dpStrokeWith = DensityUtils.dp2px(1);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so this
        // array rounds only the left corners for the left tab, and the next array only the right
        // corners for the right tab.
        float[] grayBlueRadius = {dpRadius1, dpRadius1, dpRadius0, dpRadius0, dpRadius0, dpRadius0, dpRadius1, dpRadius1};
        float[] blueGrayRadius = {dpRadius0, dpRadius0, dpRadius1, dpRadius1, dpRadius1, dpRadius1, dpRadius0, dpRadius0};
        int blueColor = ContextCompat.getColor(this, R.color.main_theme_color);
        int grayColor = ContextCompat.getColor(this, com.evdanix.ssx.lib_common.R.color.comm_white);
        // The two drawables of each pair differ only in their first color; createStateDrawable
        // picks between them by view state, which setSelected drives.
        GradientDrawable grayBlue1 = DrawableUtils.createGradient(blueColor, blueColor, dpStrokeWith, grayBlueRadius);
        GradientDrawable grayBlue2 = DrawableUtils.createGradient(grayColor, blueColor, dpStrokeWith, grayBlueRadius);
        GradientDrawable blueGray1 = DrawableUtils.createGradient(blueColor, blueColor, dpStrokeWith, blueGrayRadius);
        GradientDrawable blueGray2 = DrawableUtils.createGradient(grayColor, blueColor, dpStrokeWith, blueGrayRadius);
        Drawable tabLeftBackground = DrawableUtils.createStateDrawable(grayBlue1, grayBlue2);
        Drawable tabRightBackground = DrawableUtils.createStateDrawable(blueGray1, blueGray2);
        postButton.setBackground(tabLeftBackground);
        collectButton.setBackground(tabRightBackground);
        // Both fragments share one container and are added once; later transactions only hide and
        // show them, which keeps each list's view and state across switches.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.ssx_invitation_content, postFragment)
                .add(R.id.ssx_invitation_content, collectFragment)
                .commit();

        // Transactions run in commit order, so this hide/show applies after the adds above and
        // starts on the posts tab, matching postButton being selected.
        getSupportFragmentManager().beginTransaction()
                .hide(collectFragment)
                .show(postFragment)
                .commit();
        postButton.setSelected(true);
    }

    @Override
    public void initViewModel() {
        super.initViewModel();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 返回键
        if (id == R.id.ssx_bar_back) {
            onBackPressed();

        //切换我的收藏和我的帖子
        } else if (id == R.id.ssx_my_post_invitation) {
            // Exactly one tab stays selected, so the tab backgrounds and the visible fragment
            // agree.
            postButton.setSelected(true);
            collectButton.setSelected(false);
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(collectFragment)
                    .show(postFragment)
                    .commit();
        } else if (id == R.id.ssx_my_collect) {
            postButton.setSelected(false);
            collectButton.setSelected(true);
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(postFragment)
                    .show(collectFragment)
                    .commit();
        }


    }
}
