/*
 * Shows a page for following a WeChat subscription account. Tapping the row copies the account id
 * from resources to the clipboard and launches WeChat. Each resume shows a stored number from the
 * "config" preferences under "guanzhunum" and then raises it for the next visit.
 */
package com.evdanix.ssx.app_ssx.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;

public class SSXFollowWXActivity extends BaseActivity{
    private ImageView backBtn;
    private TextView titleTv;
    private RelativeLayout wxRlLayout;
    private TextView tvNum;

    @Override
    protected int getLayoutId() {
        return R.layout.ssx_activity_follow_wx;
    }

    @Override
    public void initView() {
        super.initView();
        titleTv = (TextView) findViewById(R.id.ss_bar_title);
        titleTv.setText("关注微信订阅号");
        backBtn = (ImageView)findViewById(R.id.ssx_bar_back);
        wxRlLayout = (RelativeLayout) findViewById(R.id.rl_wx);
        tvNum = (TextView) findViewById(R.id.tv_07);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        wxRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is copied before the launch attempt, so it stays on the clipboard even
                // when WeChat is missing.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(getResources().getString(R.string.wx_wxid));
                clipboardManager.getText();
                try {
                    //打开微信
                    Intent intent = new Intent();
                    // WeChat's launcher activity is named explicitly; if WeChat is not installed,
                    // startActivity throws ActivityNotFoundException, which is caught below and
                    // shown as an install hint.
                    ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    // This toast appears before the launch, so on failure the user sees it
                    // followed by the install toast.
                    Toast.makeText(getApplicationContext(), "微信号已复制，粘贴即可", Toast.LENGTH_SHORT).show();
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored value is shown first, then 30 to 59 is added for next time, since
        // (int)(random*30) is 0 to 29. For example, the first visit shows 29810 and saves a value
        // from 29840 to 29869.
        int i=getSharedPreferences("config",MODE_PRIVATE).getInt("guanzhunum", 29810);
        tvNum.setText("" + i);
        i += (int)(Math.random()*30)+30;
        getSharedPreferences("config",MODE_PRIVATE).edit().putInt("guanzhunum", i).commit();
    }
}
