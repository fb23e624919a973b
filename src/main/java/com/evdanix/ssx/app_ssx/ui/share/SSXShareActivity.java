/*
 * Presents a share sheet whose entries all go through one onClick handler. Four entries each pass
 * a different ShareSDK platform name to a new ShareTypeManager, which shares an image from this
 * activity; the cancel entry closes the sheet. Each tap builds its own ShareTypeManager, so no
 * share state is kept between taps.
 */
package com.evdanix.ssx.app_ssx.ui.share;

import android.view.View;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.share.ShareTypeManager;

public class SSXShareActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.ssx_share_layout_dailog;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ssx_tv_wx_friend).setOnClickListener(this);
        findViewById(R.id.ssx_tv_wechat).setOnClickListener(this);
        findViewById(R.id.ssx_tv_qq).setOnClickListener(this);
        findViewById(R.id.ssx_tv_qq_space).setOnClickListener(this);
        findViewById(R.id.ssx_tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
    }


    /**
     * Ids are compared one at a time, and a view whose id is not in this chain is ignored.
     * WechatMoments is tied to ssx_tv_wx_friend and Wechat to ssx_tv_wechat, so swapping those ids
     * swaps the targets.
     */
    @Override
    public void onClick(View v) {
        if (R.id.ssx_tv_share_cancel == v.getId()) {
            finish();
        } else if (R.id.ssx_tv_wx_friend == v.getId()) {
            new ShareTypeManager(this, WechatMoments.NAME, null).shareImage(SSXShareActivity.this, null);
        } else if (R.id.ssx_tv_wechat == v.getId()) {
            new ShareTypeManager(this, Wechat.NAME, null).shareImage(SSXShareActivity.this, null);
        } else if (R.id.ssx_tv_qq == v.getId()) {
            new ShareTypeManager(this, QQ.NAME, null).shareImage(SSXShareActivity.this, null);
        } else if (R.id.ssx_tv_qq_space == v.getId()) {
            new ShareTypeManager(this, QZone.NAME, null).shareImage(SSXShareActivity.this, null);
        }
    }
}
