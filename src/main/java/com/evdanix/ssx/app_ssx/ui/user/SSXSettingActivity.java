/*
 * Runs the settings screen. It covers push alerts, automatic caching, the 234 cache flag, per-user
 * notice and recommendation flags, a download-location chooser, a market link and logout. initView
 * finds the views and wires the switches. onCreate then fills them from SpStore through
 * loadSettings and attaches the row clicks in bindListeners. Each of the three stored switches and
 * its row call the same toggle method, which reads the stored flag, flips it and writes it back,
 * so the stored value rather than the switch decides the new state. The download-path popup is
 * kept in pathPopup so that it can be dismissed later.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.DownloadPathHelper;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.ui.dialog.CommonDialog;
import com.evdanix.ssx.lib_common.ui.widget.DrawableSwitch;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.DrawableUtils;
import com.evdanix.ssx.lib_common.utils.MarketUtils;
import com.evdanix.ssx.lib_common.utils.SpStore;
import com.evdanix.ssx.lib_common.utils.StorageUtils;
import com.evdanix.ssx.lib_common.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

public class SSXSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView titleView;

    private DrawableSwitch alertSwitch, cacheSwitch, cache234Switch;
    private DrawableSwitch importantNoticeSwitch, recommendSwitch;

    private RelativeLayout pushLayout, cacheLayout, cache234Layout, downloadPathLayout, apkInfoLayout, versionLayout;
    private TextView downloadPathNameView, downloadPathSizeView, versionView;
    private Button quitButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadSettings and bindListeners use the view fields, so initView must have assigned them
        // by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        loadSettings();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (pathPopup != null && pathPopup.isShowing()) {
            pathPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ssx_activity_setting;
    }

    @Override
    public void initView() {
        initImmersionBar(R.color.ssx_white);
        titleView  =findViewById(R.id.ss_bar_title);
        backView  =findViewById(R.id.ssx_bar_back);

        alertSwitch  =findViewById(R.id.iv_set_alert);
        cacheSwitch  =findViewById(R.id.iv_start_cache);
        cache234Switch  =findViewById(R.id.iv_234_cache);
        importantNoticeSwitch  =findViewById(R.id.ssx_ds_setting_important_notice_switcher);
        recommendSwitch  =findViewById(R.id.ssx_ds_setting_recommend_switcher);

        pushLayout  =findViewById(R.id.rl_setting_01);
        cacheLayout  =findViewById(R.id.rl_setting_02);
        cache234Layout  =findViewById(R.id.rl_setting_03);
        downloadPathLayout  =findViewById(R.id.rl_setting_download_path_choose);
        downloadPathNameView  =findViewById(R.id.tv_download_choose_name);
        downloadPathSizeView  =findViewById(R.id.tv_download_choose_size);
        versionLayout  =findViewById(R.id.rl_setting_version);
        versionView  =findViewById(R.id.tv_current_version);
        quitButton  =findViewById(R.id.quit_bt);
        apkInfoLayout  =findViewById(R.id.ssx_rl_apk_info);

        // The version row is hidden for the release build type. Any other build type shows "V"
        // followed by the version name.
        if ("release".equals(AppConfig.getInstance().getBuildType())) {
            versionLayout.setVisibility(View.GONE);
        } else {
            versionLayout.setVisibility(View.VISIBLE);
            versionView.setText("V" + AppConfig.getInstance().getVersionName());
        }

        int themeColor = ContextCompat.getColor(getApplicationContext(), R.color.main_theme_color);
        int grayColor = Color.parseColor("#D5D5D5");
        // Logged-out users get a gray, disabled quit button, so logout is only reachable while
        // logged in. Both variants use a 9dp rounded rectangle.
        if (SsxLoginHelper.isLogin()) {
            quitButton.setBackground(DrawableUtils.createRoundRect(themeColor, themeColor, 0, DensityUtils.dp2px(9.0F)));
            quitButton.setEnabled(true);
        } else {
            quitButton.setBackground(DrawableUtils.createRoundRect(grayColor, grayColor, 0, DensityUtils.dp2px(9.0F)));
            quitButton.setEnabled(false);
        }

        // The isOn argument is ignored here. togglePush flips the stored value instead, so a
        // switch tap and a row click follow the same path.
        alertSwitch.setListener(new DrawableSwitch.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOn) {
                MobclickAgent.onEvent(SSXSettingActivity.this, "push", "我-设置-推送提醒");
                togglePush();
            }
        });
        cacheSwitch.setListener(new DrawableSwitch.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOn) {
                MobclickAgent.onEvent(SSXSettingActivity.this, "cache", "我-设置-自动缓存");
                toggleCache();
            }
        });
        cache234Switch.setListener(new DrawableSwitch.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOn) {
                toggle234Cache();
            }
        });
        // Notice and recommendation flags are stored per user through AppUtils, keyed by the user
        // id as a string. They are written straight from isOn instead of being toggled.
        importantNoticeSwitch .setSwitchOn(AppUtils.isImportantNoticeOn(this, SsxLoginHelper.getUserId() + ""));
        importantNoticeSwitch.setListener(new DrawableSwitch.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOn) {
                AppUtils.setImportantNoticeOn(SSXSettingActivity.this, SsxLoginHelper.getUserId() + "", isOn);
                // Turning notices off shows a warning toast; turning them on shows nothing.
                if (!isOn) {
                    Toast.makeText(SSXSettingActivity.this, R.string.ssx_notice_closed_warn, Toast.LENGTH_SHORT).show();
                }
            }
        });
        recommendSwitch.setSwitchOn(AppUtils.isRecommendOn(this, SsxLoginHelper.getUserId() + ""));
        recommendSwitch.setListener(new DrawableSwitch.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOn) {
                AppUtils.setRecommendOn(SSXSettingActivity.this, SsxLoginHelper.getUserId() + "", isOn);
            }
        });
    }


    /**
     * Every row click goes to onClick. The switches have their own listeners, set in initView.
     */
    public void bindListeners() {
        quitButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        cache234Layout.setOnClickListener(this);
        apkInfoLayout.setOnClickListener(this);
        downloadPathLayout.setOnClickListener(this);
    }

    public void loadSettings() {
        // Read first, because the path summary below depends on it and so does the download-path
        // branch in onClick.
        hasExternalSdCard = StorageUtils.hasSdCard(getApplicationContext());
        titleView.setText("设置");

        // These defaults must match the ones in the toggle methods: true for alerts, false for
        // both cache flags. Otherwise the first toggle would flip a different value from the one
        // the switch shows.
        boolean alert = SpStore.getBoolean(getApplicationContext(), "is_alert_open_class", true);
        alertSwitch.setSwitchOn(alert);

        boolean cache = SpStore.getBoolean(getApplicationContext(), "is_start_cache",false);
        cacheSwitch.setSwitchOn(cache);

        boolean cache234 = SpStore.getBoolean(getApplicationContext(), "is_start_234cache",false);
        cache234Switch.setSwitchOn(cache234);

        // With an SD card, the stored choice decides and defaults to SD. Without one, phone
        // storage is shown whatever was stored.
        if (hasExternalSdCard) {
            boolean sdpath = SpStore.getBoolean(getApplicationContext(), "is_choose_SDCard", true);//默认设置为SD卡存储
            if (sdpath) {
                downloadPathNameView.setText("SD卡存储");
                downloadPathSizeView.setText(StorageUtils.getAvailableSpace(StorageUtils.getSdCardPath(SSXSettingActivity.this)));
            } else {
                downloadPathNameView.setText("手机存储");
                downloadPathSizeView.setText(StorageUtils.getAvailableSpace(Environment.getExternalStorageDirectory().getPath()));
            }
        } else {
            downloadPathNameView.setText("手机存储");
            downloadPathSizeView.setText(StorageUtils.getAvailableSpace(Environment.getExternalStorageDirectory().getPath()));
        }

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Dispatches by view id. The three setting rows repeat exactly what their switches do,
        // including the analytics events for push and cache.
        if (R.id.quit_bt == vId) {
            showQuitDialog();
        } else if (R.id.ssx_bar_back == vId) {
            onBackPressed();
        } else if (R.id.rl_setting_01 == vId) {
            MobclickAgent.onEvent(this, "push", "我-设置-推送提醒");
            togglePush();
        } else if (R.id.rl_setting_02 == vId) {
            MobclickAgent.onEvent(this, "cache", "我-设置-自动缓存");
            toggleCache();
        } else if (R.id.rl_setting_03 == vId) {
            toggle234Cache();
        } else if (R.id.ssx_rl_apk_info == vId) {
            MarketUtils.openMarket(this, getApplication().getPackageName());
        } else if (R.id.rl_setting_download_path_choose == vId) {
            // The chooser opens only when an SD card was detected in loadSettings; otherwise a
            // toast explains why no choice is possible.
            if (hasExternalSdCard) {
                showPathChooser();
            } else {
                ToastUtils.show(this, "您的手机缺少外置SD卡,无法选择!", Toast.LENGTH_SHORT);
            }
        }
    }

    private void showQuitDialog() {
        CommonDialog dialog = CommonDialog.newInstance(getString(R.string.comm_quit_title), getString(R.string.comm_quit_content), getString(R.string.comm_quit_cancel), getString(R.string.comm_quit_quit));
        // On confirm: show a toast, log out, then finish 400 ms later through an Rx timer whose
        // subscription is handed to addDisposable.
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(getApplicationContext(), "退出成功", Toast.LENGTH_SHORT);
                SsxLoginHelper.logout(getApplicationContext());
                addDisposable(Completable.timer(400, TimeUnit.MILLISECONDS).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        finish();
                    }
                }));
            }
        });
        dialog.show(getSupportFragmentManager(), "quit");
    }

    private void toggleCache() {
        // Flips the stored auto-cache flag, mirrors it on the switch and passes the same value to
        // DuiaDownManager's automatic-download setting.
        boolean islast = SpStore.getBoolean(getApplicationContext(), "is_start_cache",false);
        if (islast) {
            cacheSwitch.setSwitchOn(false);
            SpStore.putBoolean(getApplicationContext(), "is_start_cache", false);
            DuiaDownManager.getInstance().setAllowDownAuto(getApplicationContext(), false);
        } else {
            cacheSwitch.setSwitchOn(true);
            SpStore.putBoolean(getApplicationContext(), "is_start_cache", true);
            DuiaDownManager.getInstance().setAllowDownAuto(getApplicationContext(), true);
        }
    }

    private void togglePush() {
        // Only the stored flag and the switch change here. The success toast appears only when
        // alerts are turned on.
        boolean isalert = SpStore.getBoolean(getApplicationContext(), "is_alert_open_class", true);
        if (isalert) {
            alertSwitch.setSwitchOn(false);
            SpStore.putBoolean(getApplicationContext(), "is_alert_open_class", false);
        } else {
            alertSwitch.setSwitchOn(true);
            SpStore.putBoolean(getApplicationContext(), "is_alert_open_class", true);
            Toast.makeText(getApplicationContext(), "设置成功!", Toast.LENGTH_SHORT).show();
        }
    }

    private void toggle234Cache() {
        // Same flip pattern as toggleCache, applied to the 234 cache flag and DuiaDownManager's
        // setAllow234GDown.
        boolean is234 = SpStore.getBoolean(getApplicationContext(), "is_start_234cache",false);
        if (is234) {
            cache234Switch.setSwitchOn(false);
            SpStore.putBoolean(getApplicationContext(), "is_start_234cache", false);
            DuiaDownManager.getInstance().setAllow234GDown(getApplicationContext(), false);
        } else {
            cache234Switch.setSwitchOn(true);
            SpStore.putBoolean(getApplicationContext(), "is_start_234cache", true);
            DuiaDownManager.getInstance().setAllow234GDown(getApplicationContext(), true);
        }
    }

    /**
     * Holds the most recently shown popup. Each showPathChooser call replaces it, and onDestroy
     * and the OK and cancel handlers dismiss it.
     */
    PopupWindow pathPopup;

    /**
     * 显示下载地址选择框
     */
    public void showPathChooser() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.ssx_dialog_choose_path_1, null);
        TextView tv_space_phone = (TextView) contentView.findViewById(R.id.tv_space_phone);
        TextView tv_space_sd = (TextView) contentView.findViewById(R.id.tv_space_sd);
        TextView ok = (TextView) contentView.findViewById(R.id.pop_ok_tv);
        TextView cancle = (TextView) contentView.findViewById(R.id.pop_cancle_tv);
        CheckBox cb_phone = (CheckBox) contentView.findViewById(R.id.checkbox_phone);
        CheckBox cb_sd = (CheckBox) contentView.findViewById(R.id.checkbox_sd);
        RelativeLayout rl_sd = (RelativeLayout) contentView.findViewById(R.id.rl_sd);
        RelativeLayout rl_phone = (RelativeLayout) contentView.findViewById(R.id.rl_phone);

        tv_space_phone.setText(StorageUtils.getAvailableSpace(Environment.getExternalStorageDirectory().getPath()));
        tv_space_sd.setText(StorageUtils.getAvailableSpace(StorageUtils.getSdCardPath(getApplicationContext())));
        // A full-screen popup placed at the top left of the root layout.
        pathPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pathPopup.showAtLocation((View) findViewById(R.id.ll_root), Gravity.NO_GRAVITY, 0, 0);
        final CheckBox finalCb_phone = cb_phone;
        final CheckBox finalCb_sd = cb_sd;
        // The two rows act like a radio pair that can be emptied. Tapping a row toggles its own
        // box, and checking one box clears the other.
        rl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalCb_phone.isChecked()) {
                    finalCb_phone.setChecked(false);
                } else {
                    finalCb_phone.setChecked(true);
                    finalCb_sd.setChecked(false);
                }
            }
        });
        rl_sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalCb_sd.isChecked()) {
                    finalCb_sd.setChecked(false);
                } else {
                    finalCb_sd.setChecked(true);
                    finalCb_phone.setChecked(false);
                }
            }
        });
        // The preselected box follows is_choose_SDCard, with the same default of true that
        // loadSettings uses.
        if (SpStore.getBoolean(getApplicationContext(), "is_choose_SDCard", true)) {
            cb_sd.setChecked(true);
            cb_phone.setChecked(false);
        } else {
            cb_sd.setChecked(false);
            cb_phone.setChecked(true);
        }
        // Records that the chooser has been shown as soon as it opens, whether or not a choice is
        // confirmed.
        DownloadPathHelper.setPathDialogShown(getApplicationContext(), true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither box checked, the popup stays open and asks for a choice.
                if (!cb_sd.isChecked() && !cb_phone.isChecked()) {
                    ToastUtils.show(getApplicationContext(), "请选择一个存储位置", Toast.LENGTH_SHORT);
                    return;
                }
                // In effect the result is SD whenever the SD box is checked, and phone only when
                // just the phone box is; if both are checked, the result is still SD.
                boolean toSDCard = true;
                if (cb_sd.isChecked() && !cb_phone.isChecked()) {
                    toSDCard = true;
                } else if (cb_sd.isChecked()) {
                    toSDCard = true;
                } else if (cb_phone.isChecked()) {
                    toSDCard = false;
                }
                // Saves the choice through DownloadPathHelper, then refreshes the summary row with
                // the chosen location's free space before closing.
                DownloadPathHelper.setChooseSdCard(getApplicationContext(), toSDCard);
                if (toSDCard) {
                    downloadPathNameView.setText("SD卡存储");
                    downloadPathSizeView.setText(StorageUtils.getAvailableSpace(StorageUtils.getSdCardPath(getApplicationContext())));
                } else {
                    downloadPathNameView.setText("手机存储");
                    downloadPathSizeView.setText(StorageUtils.getAvailableSpace(Environment.getExternalStorageDirectory().getPath()));
                }
                pathPopup.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves the stored choice and the summary unchanged.
                pathPopup.dismiss();
            }
        });
    }

    /**
     * Set in loadSettings; it decides whether onClick opens the path chooser or shows the
     * missing-SD-card toast.
     */
    public boolean hasExternalSdCard = false;

}
