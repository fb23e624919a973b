/*
 * Lets the user name a resume PDF and send it to one of two apps through an ACTION_SEND chooser,
 * or cancel. A share click first validates the name, then asks ResumeDownPresenter through
 * getState whether to go on at once. If getState is false, the chosen target stays in clickState,
 * and the share resumes from hideWait once the presenter ends its wait with an empty message. The
 * PDF path is built from the trimmed name, which is the same string passed to changeName.
 */
package com.evdanix.recruit.ui.resume.view;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.evdanix.recruit.R;
import com.evdanix.recruit.ui.resume.contract.IResumeDownContract;
import com.evdanix.recruit.ui.resume.presenter.ResumeDownPresenter;
import com.evdanix.recruit.utils.EditInputFilter;
import com.evdanix.recruit.utils.FileProvider7;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.ProgressDialog;

import java.io.File;

/**
 * 下载分享pdf页面
 */
public class ResumeDownActivity extends DActivity implements IResumeDownContract.View {
    private EditText et_name;
    private View v_share_left;
    private View v_share_right;
    private View tv_cancel;
    private ResumeDownPresenter presenter;
    /**
     * Created lazily by showWait and reused after that; hideWait dismisses it directly, so it
     * expects showWait to have run first.
     */
    private ProgressDialog dialog;
    /**
     * 待分享的目标：-1 无，1 微信，2 QQ
     */

    private int clickState = -1;


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.recruit_activity_resume_down;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new ResumeDownPresenter(this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // -1 is MATCH_PARENT, so the window fills the screen in both width and height.
        getWindow().setLayout(-1, -1);
        et_name = FBIA(R.id.et_name);
        v_share_left = FBIA(R.id.v_share_left);
        v_share_right = FBIA(R.id.v_share_right);
        tv_cancel = FBIA(R.id.tv_cancel);
    }


    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Prefills the name field with a saved string only when that string is non-empty;
        // otherwise the field keeps its layout text.
        String str = PrivacyCheckHelper.getSavedString(this, "");
        if (StringUtils2.isNotEmpty(str)) {
            et_name.setText(str);
        }
    }

    @Override
    public void initListener() {
        ViewClickHelper.setOnClickListener(v_share_left, this);
        ViewClickHelper.setOnClickListener(v_share_right, this);
        ViewClickHelper.setOnClickListener(tv_cancel, this);
        // Replaces any existing input filters on the name field, leaving EditInputFilter as the
        // only one.
        et_name.setFilters(new InputFilter[]{new EditInputFilter()});
    }

    /**
     * Runs before every click is handled, so the keyboard is hidden and the caret moves to the
     * start; setSelection(0) is skipped on empty text.
     */
    private void removeFocus() {
        et_name.clearFocus();
        if (StringUtils2.isNotEmpty(et_name.getText().toString())) {
            et_name.setSelection(0);
        }
        StringUtils2.hideSoftInput(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        removeFocus();
        // Cancel skips all validation, closes the page and then detaches the view from the
        // presenter.
        if (id == R.id.tv_cancel) {
            finish();
            presenter.removeView();
            return;
        }
        // The target is recorded before validation so it survives a deferred share; each rejected
        // name below resets it to -1.
        if (id == R.id.v_share_left) {
            clickState = 1;
        } else if (id == R.id.v_share_right) {
            clickState = 2;
        }
        //---------------------------获取简历名称
        String trim = et_name.getText().toString().trim();
        if (!StringUtils2.isNotEmpty(trim)) {
            ToastHelper.show("请编辑您的简历名称");
            clickState = -1;
            return;
        }
        // Length is counted on the trimmed text, so 20 characters pass and 21 are rejected.
        if (trim.length() > 20) {
            ToastHelper.show("简历名称不能超过20个字");
            clickState = -1;
            return;
        }
        if (StringUtils2.hasSpecialChar(trim)) {
            ToastHelper.show("简历名称不能输入特殊字符");
            clickState = -1;
            return;
        }

        // When getState is false the click stops here with clickState still set, so a later
        // hideWait with an empty message carries out the share.
        if (!presenter.getState()) {
            return;
        }
        // For an immediate share the name is applied and clickState is cleared, so a later
        // successful hideWait only closes the page.
        presenter.changeName(trim);
        clickState = -1;
        if (id == R.id.v_share_left) {
            if (!StringUtils2.isWechatInstalled()) {
                ToastHelper.show("未安装微信");
                return;
            }
            shareWechat();
        } else if (id == R.id.v_share_right) {
            //QQ
            if (!StringUtils2.isQQInstalled(this)) {
                ToastHelper.show("未安装QQ");
                return;
            }
            shareQQ();
        }
    }

    /**
     * QQ分享
     */
    private void shareQQ() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        intent.setComponent(comp);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The stream Uri comes from FileProvider7 for the PDF path built from the current trimmed
        // name, the same name sent to changeName.
        Uri u = FileProvider7.getUriForFile(this, new File(FileUtils.getPdfPath(et_name.getText().toString().trim())));
        intent.putExtra(Intent.EXTRA_STREAM, u);
        intent.setType("application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Wrapped in a chooser titled by a string resource; the page finishes right after the
        // chooser starts.
        startActivity(Intent.createChooser(intent, getString(R.string.duia_share_app_name)));
        finish();
    }

    /**
     * 微信分享
     */
    private void shareWechat() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Builds the same intent as shareQQ except for the target component, and also closes the
        // page once the chooser starts.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shareIntent.setComponent(comp);
        Uri u = FileProvider7.getUriForFile(this, new File(FileUtils.getPdfPath(et_name.getText().toString().trim())));
        shareIntent.putExtra(Intent.EXTRA_STREAM, u);
        shareIntent.setType("application/pdf");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.duia_share_app_name)));
        finish();
    }

    /**
     * The message is applied only when the dialog is first created; later calls reshow it with the
     * earlier text.
     */
    @Override
    public void showWait(String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog();
            dialog.setCancelableFlag(true);
            if (StringUtils2.isNotEmpty(msg)) {
                dialog.setMessage(msg);
            } else {
                dialog.setMessage("下载中...");
            }
        }
        dialog.show(getSupportFragmentManager(), null);
    }


    @Override
    public void hideWait(String msg) {
        dialog.dismiss();
        // An empty message means the wait ended without error. With no pending target the page
        // closes; otherwise the saved target's name is applied and its share runs. A non-empty
        // message is shown as a toast and the page stays open.
        if (!StringUtils2.isNotEmpty(msg)) {
            if (clickState == -1) {
                finish();
            } else if (clickState == 1) {
                presenter.changeName(et_name.getText().toString().trim());
                shareWechat();
            } else if (clickState == 2) {
                presenter.changeName(et_name.getText().toString().trim());
                shareQQ();
            }
        } else {
            ToastHelper.show(msg);
        }
    }

    @Override
    public boolean isLoading() {
        // True only while a dialog exists and is visible.
        if (dialog == null) {
            return false;
        } else if (dialog.isVisible()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both resources turns off the exit transition animation.
        overridePendingTransition(0, 0);
    }
}
