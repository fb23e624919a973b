/*
 * Shows a form for a company name, a contact name and a phone number, checks them on the device,
 * and hands valid input to JoinCompanyPresenter. The presenter reports back through showWait and
 * hideWait. An empty prompt in hideWait means success and closes the screen; a non-empty prompt is
 * shown as an error toast and the form stays open. The title-bar back icon and the hardware back
 * key both go through isLeave, which asks for confirmation when any field holds text. A
 * layout-change listener on the root view hides the tip while the soft keyboard is up.
 */
package com.evdanix.recruit.ui.company;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evdanix.library.duia_utils.DensityUtils;
import com.evdanix.recruit.R;
import com.evdanix.recruit.dialog.TwoBtTitleDialog;
import com.evdanix.recruit.ui.company.contract.IJoinCompanyContract;
import com.evdanix.recruit.ui.company.presenter.JoinCompanyPresenter;
import com.evdanix.recruit.utils.EditInputFilter;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.TitleView;

public class JoinCompanyActivity extends DActivity implements View.OnLayoutChangeListener, IJoinCompanyContract.View {


    private EditText et_name;
    private EditText et_person;
    private EditText et_phone;
    private TitleView title_view;
    private View tv_save;
    private View tv_tip;
    private View rlt_join_root;
    /**
     * Created on the first showWait call and reused afterwards, so its message is only set that
     * first time.
     */
    private ProgressDialog dialog;
    /**
     * Built in initDataBeforeView, before any view is found, so it exists by the time the save
     * button can be clicked.
     */
    private JoinCompanyPresenter presenter;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.recruit_activity_join_company;
    }

    @Override
    public void initDataBeforeView() {
        // Passing this makes the activity the presenter's view, so presenter results arrive in
        // showWait and hideWait.
        presenter = new JoinCompanyPresenter(this);
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        this.et_name = (EditText) FBIA(R.id.et_name);
        this.et_person = (EditText) FBIA(R.id.et_person);
        this.et_phone = (EditText) FBIA(R.id.et_phone);
        this.title_view = (TitleView) FBIA(R.id.title_view);
        this.tv_save = FBIA(R.id.tv_save);
        this.tv_tip = FBIA(R.id.tv_tip);
        this.rlt_join_root = FBIA(R.id.rlt_join_root);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        this.title_view.setLeftIcon(R.drawable.recruit_v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                isLeave();
            }
        })
                .setTitle(getString(R.string.join_company_title), 18, R.color.cl_333333);
    }

    @Override
    public void initListener() {
        ViewClickHelper.setOnClickListener(this.tv_save, this);
        // Each field gets its own EditInputFilter instance, and setFilters replaces any filters
        // set on that field in the layout.
        et_name.setFilters(new InputFilter[]{new EditInputFilter()});
        et_person.setFilters(new InputFilter[]{new EditInputFilter()});
        et_phone.setFilters(new InputFilter[]{new EditInputFilter()});
    }

    /**
     * Clears focus from all three fields, moves the caret to the start of any field with text, and
     * hides the keyboard, so the screen is settled before the save runs.
     */
    private void removeFocus() {
        this.et_name.clearFocus();
        this.et_person.clearFocus();
        this.et_phone.clearFocus();
        if (StringUtils2.isNotEmpty(this.et_name.getText().toString())) {
            this.et_name.setSelection(0);
        }
        if (StringUtils2.isNotEmpty(this.et_person.getText().toString())) {
            this.et_person.setSelection(0);
        }
        if (StringUtils2.isNotEmpty(this.et_phone.getText().toString())) {
            this.et_phone.setSelection(0);
        }
        StringUtils2.hideKeyboard(this);
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        // Runs for every click routed here, before the id is checked.
        removeFocus();
        //保存
        if (v_id == R.id.tv_save) {
            saveDate();
        }
    }

    /**
     * Checks run in this order: company name, then contact name, then phone. The first failure
     * shows a toast and returns without calling the presenter. All three values are trimmed first,
     * so "  Ab  " counts as 2 characters.
     */
    private void saveDate() {
        String jcName = this.et_name.getText().toString().trim();
        if (!StringUtils2.isNotEmpty(jcName)) {
            ToastHelper.show("请填写公司名称");
            return;
        }
        // A trimmed name of 21 characters is rejected; 20 characters passes.
        if (jcName.length() > 20) {
            ToastHelper.show("公司名称不能超过20个字");
            return;
        }
        String UserName = this.et_person.getText().toString().trim();

        if (!StringUtils2.isNotEmpty(UserName)) {
            ToastHelper.show("");
            return;
        } else if (UserName.length() > 15 || UserName.length() < 2) {
            ToastHelper.show("请正确填写联系人姓名，2~15个字符");
            return;
        }
        String mobilePhone = this.et_phone.getText().toString().trim();
        if (!StringUtils2.isNotEmpty(mobilePhone)) {
            ToastHelper.show("请填写手机号码");
            return;
        } else {
            // A phone number must be non-empty and also pass StringUtils2.isMobile.
            if (!StringUtils2.isMobile(mobilePhone)) {
                ToastHelper.show("");
                return;
            }
        }
        // Reached only when every check above has passed.
        presenter.saveDate(jcName, UserName, mobilePhone);
    }

    @Override
    public void showWait(String prompt) {
        // Only the first call builds the dialog. Later calls show the same instance with its
        // original message.
        if (dialog == null) {
            this.dialog = new ProgressDialog();
            if (StringUtils2.isNotEmpty(prompt)){
                this.dialog.setMessage(prompt);
            }else {
                this.dialog.setMessage("");
            }
        }
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideWait(String prompt) {
        // This is both the success path and the failure path. A non-empty prompt is shown as a
        // toast and the form stays open; an empty prompt shows the success toast and finishes the
        // activity. The null check covers calls made before showWait ever ran.
        if (dialog != null) {
            dialog.dismiss();
        }
        //传值表示提交失败
        if (StringUtils2.isNotEmpty(prompt)){
            ToastHelper.show(prompt);
        }else {
            ToastHelper.show("信息提交成功");
            finish();
        }
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first key-down of a held back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // When isLeave opens the confirmation dialog it returns false, so this returns true
            // and consumes the key. When isLeave has already called finish, this returns false.
            return !isLeave();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否直接离开页面
     *
     * @return 真为直接离开，假为弹窗弹出
     */
    private boolean isLeave() {
        // Uses the raw, untrimmed field text, so a field holding only spaces still counts as text
        // here.
        if (StringUtils2.hasText(new String[]{et_name.getText().toString(), et_person.getText().toString(), et_phone.getText().toString()})) {
            TwoBtTitleDialog.getInstance(true, true, Gravity.CENTER).setTitleTv(getString(R.string.recruit_leave_tip))
                    .setActionLeftTv(getString(R.string.recruit_leave_left))
                    .setActionRightTv(getString(R.string.recruit_leave_right))
                    .setOnLeftClickListener(new BaseUiListeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The left button leaves without saving.
                            JoinCompanyActivity.this.finish();
                        }
                    }).setOnRightClickListener(new BaseUiListeners.ClickListener() {
                @Override
                public void onClick(View v) {
                    // The right button runs the same checks as the save button. If a check fails,
                    // the toast shows and the screen stays open.
                    saveDate();
                }
            }).show(getSupportFragmentManager(), null);
            return false;
        }
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume, so the listener is in place whenever the screen is in the
        // foreground.
        rlt_join_root.addOnLayoutChangeListener(this);
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A layout bottom that moves by more than a third of the screen height is treated as the
        // keyboard showing or hiding. For example, with a 1920 px screen the threshold is 640; a
        // bottom going from 1800 to 1000 hides the tip. The zero checks skip layouts where either
        // bottom is 0, such as the first layout pass.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > (DensityUtils.getScreenHeight(this) / 3))) {
            //软键盘弹起
            tv_tip.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > (DensityUtils.getScreenHeight(this) / 3))) {
            //软键盘收起
            tv_tip.setVisibility(View.VISIBLE);
        }
    }
}
