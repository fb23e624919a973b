/*
 * Edits the basic personal part of a resume: name, sex, birth month, phone, email and region. An
 * optional JSON extra "date" is parsed into oldDate, which pre-fills the fields and later serves
 * as the baseline for spotting changes. Sex, birth month and region are picked in wheel dialogs
 * that report back through getDialogDate. The display text views therefore hold the chosen values,
 * and getNewDate reads them back into a new bean. saveDate validates that bean and hands it to the
 * presenter, whose answer arrives in hideWait. The title back button and the hardware back key
 * both go through isLeave.
 */
package com.evdanix.recruit.ui.resume.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.recruit.R;
import com.evdanix.recruit.api.WheelDialogCallBack;
import com.evdanix.recruit.dialog.TwoBtTitleDialog;
import com.evdanix.recruit.entity.ResumeInfoBean;
import com.evdanix.recruit.ui.resume.contract.IResumeItemContract;
import com.evdanix.recruit.ui.resume.other.EventRefreshBean;
import com.evdanix.recruit.ui.resume.presenter.ResumeItemPresenter;
import com.evdanix.recruit.ui.resume.utils.ResumeUtils;
import com.evdanix.recruit.utils.EditInputFilter;
import com.evdanix.recruit.utils.WheelDialogHelper;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.TitleView;
import com.google.gson.Gson;

public class ResumeBaseInfoActivity extends DActivity implements WheelDialogCallBack, IResumeItemContract.View {

    private TitleView title_view;
    private ProgressDialog dialog;
    ResumeItemPresenter presenter;

    private EditText et_info_name;//名字
    //性别
    private View v_replace_info_sex;
    private TextView tv_info_sex_content;

    //出生年月
    private View v_replace_info_age;
    private TextView tv_info_age_content;

    private EditText et_info_phone;
    private EditText et_info_email;
    //所在地区
    private View v_replace_info_place;
    private TextView tv_info_place_content;

    private View tv_save;

    /**
     * Null when no "date" extra was given. When set, it supplies the id, type and picture URL that
     * getNewDate carries over, and isLeave compares the screen against it.
     */
    private ResumeInfoBean oldDate;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.recruit_activity_resume_base_info;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new ResumeItemPresenter<>(this, 1);
        WheelDialogHelper.resetIndex();
        // The existing record arrives as a JSON string and is decoded with Gson. A missing or
        // empty extra leaves oldDate null, so nothing is pre-filled.
        String date = getIntent().getStringExtra("date");
        if (StringUtils2.isNotEmpty(date)) {
            oldDate = new Gson().fromJson(date, ResumeInfoBean.class);
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        et_info_name = FBIA(R.id.et_info_name);
        et_info_phone = FBIA(R.id.et_info_phone);
        title_view = FBIA(R.id.title_view);
        v_replace_info_sex = FBIA(R.id.v_replace_info_sex);
        tv_info_sex_content = FBIA(R.id.tv_info_sex_content);
        v_replace_info_age = FBIA(R.id.v_replace_info_age);
        tv_info_age_content = FBIA(R.id.tv_info_age_content);
        et_info_email = FBIA(R.id.et_info_email);
        v_replace_info_place = FBIA(R.id.v_replace_info_place);
        tv_info_place_content = FBIA(R.id.tv_info_place_content);
        tv_save = FBIA(R.id.tv_save);
    }

    @Override
    public void initDataAfterView() {
        if (oldDate != null) {
            // Sex is filled in only when one is stored. Birth month is filled in when a sex or a
            // birth date is stored.
            if (oldDate.getSex() != 0) {
                tv_info_sex_content.setText((String) ResumeUtils.changeSexType(oldDate.getSex(), ""));
            }
            if (oldDate.getSex() != 0 || oldDate.getBirthDate() != 0) {
                // The stored birth date is shown as yyyy-MM, for example 1990-05. onClick splits
                // this text on "-", and getNewDate parses it back with the same pattern, so the
                // two formats must stay identical.
                tv_info_age_content.setText(DateUtils2.formatDate(oldDate.getBirthDate(), "yyyy-MM"));
            }
            if (StringUtils2.isNotEmpty(oldDate.getUsername())) {
                et_info_name.setText(oldDate.getUsername());
            }
            if (StringUtils2.isNotEmpty(oldDate.getProvince()) && StringUtils2.isNotEmpty(oldDate.getCity())) {
                // Region text is the province and city joined by one space, and getNewDate splits
                // on that space. Both parts must be non-empty for anything to be shown.
                tv_info_place_content.setText(oldDate.getProvince() + " " + oldDate.getCity());
            }
            if (StringUtils2.isNotEmpty(oldDate.getEmail())) {
                et_info_email.setText(oldDate.getEmail());
            }
            if (StringUtils2.isNotEmpty(oldDate.getMobile())) {
                et_info_phone.setText(oldDate.getMobile());
            }
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        title_view.setLeftView(R.drawable.recruit_v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                isLeave();
            }
        }).setMiddleView(getString(R.string.resume_base_info), 18, R.color.cl_333333);
    }

    @Override
    public void initListener() {
        ViewClickHelper.setOnClickListener(v_replace_info_sex, this);
        ViewClickHelper.setOnClickListener(v_replace_info_age, this);
        ViewClickHelper.setOnClickListener(v_replace_info_place, this);
        ViewClickHelper.setOnClickListener(tv_save, this);
        et_info_name.setFilters(new InputFilter[]{new EditInputFilter()});
        et_info_phone.setFilters(new InputFilter[]{new EditInputFilter()});
        et_info_email.setFilters(new InputFilter[]{new EditInputFilter()});
    }

    /**
     * Runs before every click is handled. It clears focus from the three inputs, puts the cursor
     * at the start of any that have text, and hides the soft keyboard, so no field keeps the
     * keyboard up while a dialog or save runs.
     */
    private void removeFocus() {
        et_info_name.clearFocus();
        et_info_phone.clearFocus();
        et_info_email.clearFocus();
        if (StringUtils2.isNotEmpty(et_info_name.getText().toString())) {
            et_info_name.setSelection(0);
        }
        if (StringUtils2.isNotEmpty(et_info_phone.getText().toString())) {
            et_info_phone.setSelection(0);
        }
        if (StringUtils2.isNotEmpty(et_info_email.getText().toString())) {
            et_info_email.setSelection(0);
        }
        StringUtils2.hideSoftInput(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        removeFocus();
        if (viewId == R.id.v_replace_info_sex) {
            String str = tv_info_sex_content.getText().toString();
            // The current display text is passed as the dialog's starting value. It is an empty
            // string when no sex has been chosen yet.
            WheelDialogHelper.getInstance().showSexDialog(this, str, this);
        } else if (viewId == R.id.v_replace_info_place) {
            String str = tv_info_place_content.getText().toString();
            WheelDialogHelper.getInstance().showCityDialog(this, str, this);
        } else if (viewId == R.id.v_replace_info_age) {
            String dateStr = tv_info_age_content.getText().toString();
            if (StringUtils2.isNotEmpty(dateStr)) {
                // The text "1990-05" splits into "1990" and "05", which are passed as year and
                // month.
                String[] date = dateStr.split("-");
                WheelDialogHelper.getInstance().showTimeTwoDialog(this, date[0], date[1], 16144, this);
            } else {
                // No birth month has been chosen yet, so null year and month are passed.
                WheelDialogHelper.getInstance().showTimeTwoDialog(this, null, null, 16144, this);
            }
        } else if (viewId == R.id.tv_save) {
            saveDate();
        }
    }

    /**
     * Builds a fresh bean from the screen alone. id, type and picUrl are not editable here, so
     * they are copied from oldDate, or set to 0, 0 and null for a new entry. Name is not trimmed,
     * while phone and email are.
     */
    private ResumeInfoBean getNewDate() {
        ResumeInfoBean newDate = new ResumeInfoBean();
        newDate.setId(oldDate == null ? 0 : oldDate.getId());
        newDate.setType(oldDate == null ? 0 : oldDate.getType());
        newDate.setPicUrl(oldDate == null ? null : oldDate.getPicUrl());
        newDate.setUsername(et_info_name.getText().toString());
        String sexSt = tv_info_sex_content.getText().toString();
        if (StringUtils2.isNotEmpty(sexSt)) {
            // Sex is set only when a label is shown. changeSexType is called here with 1 and the
            // label, and its result is cast to Integer. initDataAfterView calls it with the stored
            // code and an empty string and casts the result to String.
            Integer sex = (Integer) ResumeUtils.changeSexType(1, sexSt);
            newDate.setSex(sex);
        }
        long bothDate = DateUtils2.parseDate(tv_info_age_content.getText().toString(), "yyyy-MM");
        newDate.setBirthDate(bothDate);

        newDate.setMobile(et_info_phone.getText().toString().trim());
        newDate.setEmail(et_info_email.getText().toString().trim());
        String str = tv_info_place_content.getText().toString();
        if (StringUtils2.isNotEmpty(str)) {
            // Text "A B" gives province "A" and city "B".
            String[] date = str.split(" ");
            newDate.setProvince(date[0]);
            newDate.setCity(date[1]);
        }
        return newDate;
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns: name present,
     * name 2–15 characters, sex, birth month, region, phone present and valid, email present,
     * valid and at most 50 characters. For example, a one-character name stops at the length check
     * even if other fields are also empty.
     */
    private void saveDate() {
        ResumeInfoBean newDate = getNewDate();
        String name = newDate.getUsername();
        if (!StringUtils2.isNotEmpty(name)) {
            ToastHelper.showToast("请填写真实姓名");
            return;
        }
        // Length counts characters of the untrimmed name. Two characters pass; sixteen fail.
        if (!(name.length() >= 2 && name.length() <= 15)) {
            ToastHelper.showToast("请正确填写真实姓名，2~15个字符");
            return;
        }
        String sex = tv_info_sex_content.getText().toString();
        if (!StringUtils2.isNotEmpty(sex)) {
            ToastHelper.showToast("请选择性别");
            return;
        }
        String age = tv_info_age_content.getText().toString();
        if (!StringUtils2.isNotEmpty(age)) {
            ToastHelper.showToast("请选择出生年月");
            return;
        }
        String place = tv_info_place_content.getText().toString();
        if (!StringUtils2.isNotEmpty(place)) {
            ToastHelper.showToast("请选择所在地区");
            return;
        }
        String phone = newDate.getMobile();
        if (StringUtils2.isNotEmpty(phone)) {
            if (!StringUtils2.isPhoneNumber(phone)) {
                ToastHelper.showToast("请正确填写手机号码");
                return;
            }
        } else {
            ToastHelper.showToast("请填写手机号码");
            return;
        }
        String email = newDate.getEmail();
        if (StringUtils2.isNotEmpty(email)) {
            if (!StringUtils2.isEmail(email)) {
                ToastHelper.showToast("请正确填写联系邮箱");
                return;
            }
            if (email.length() > 50) {
                ToastHelper.showToast("联系邮箱不错超过50个字");
                return;
            }
        } else {
            ToastHelper.showToast("请填写联系邮箱");
            return;
        }
        // Looks up ids for the chosen province and city names. A null result leaves pid and cid
        // unset, and the save still goes ahead.
        String[] context = WheelDialogHelper.getCityIdDate(newDate.getProvince(), newDate.getCity());
        if (context != null) {
            newDate.setPid(context[0]);
            newDate.setCid(context[1]);
        }
        // The outcome comes back through showWait and hideWait.
        presenter.saveDate(newDate);
    }

    @Override
    public void showWait(String msg) {
        // The progress dialog is created once and reused. Its message is set only at creation,
        // either the given text or the default saving text, so later calls with another message
        // keep the first one.
        if (dialog == null) {
            dialog = new ProgressDialog();
            if (StringUtils2.isNotEmpty(msg)) {
                dialog.setMessage(msg);
            } else {
                dialog.setMessage("保存中...");
            }
        }
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideWait(String msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A non-empty message is treated as an error: it is toasted and the screen stays open. An
        // empty message means success: the screen closes and EventRefreshBean(0) is posted on the
        // event bus.
        if (StringUtils2.isNotEmpty(msg)) {
            ToastHelper.showToast(msg);
        } else {
            finish();
            EventBusHelper.post(new EventRefreshBean(0));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is intercepted. If isLeave shows the prompt
        // it returns false, so true is returned and the key is consumed. If isLeave has already
        // finished the screen, false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return !isLeave();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isLeave() {
        //编辑的时候如果点击了返回键
        //如果有更改
        //--提示是否保存
        //--取消，就是退出
        //如果没有更改
        //--直接退出
        if (oldDate == null || oldDate.isSame(getNewDate())) {
            finish();
            return true;
        }
        // The left action leaves without saving. The right action runs saveDate, which may stop at
        // a validation toast and keep the screen open.
        TwoBtTitleDialog.getInstance(true, true, Gravity.CENTER)
                .setTitleTv(getString(R.string.resume_leave_tip))
                .setActionLeftTv(getString(R.string.resume_leave_left))
                .setActionRightTv(getString(R.string.resume_leave_right))
                .setOnLeftClickListener(new BaseUiListeners.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setOnRightClickListener(new BaseUiListeners.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveDate();
                    }
                })
                .show(getSupportFragmentManager(), null);
        return false;
    }

    /**
     * Returns true as soon as any of the six fields has text, and false when all are empty.
     */
    private boolean editDate() {
        if (StringUtils2.isNotEmpty(et_info_name.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(tv_info_sex_content.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(tv_info_age_content.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(tv_info_place_content.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(et_info_phone.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(et_info_email.getText().toString())) {
            return true;
        }
        return false;
    }

    @Override
    public void getDialogDate(String dateStr, int taskId) {
        switch (taskId) {
            case 12049:
                if (StringUtils2.isNotEmpty(dateStr)) {
                    tv_info_age_content.setText(dateStr);
                } else {
                    tv_info_age_content.setText("");
                }
                break;
            case 12041:
                if (StringUtils2.isNotEmpty(dateStr)) {
                    tv_info_sex_content.setText(dateStr);
                } else {
                    tv_info_sex_content.setText("");
                }
                break;
            case 12048:
                if (StringUtils2.isNotEmpty(dateStr)) {
                    tv_info_place_content.setText(dateStr);
                } else {
                    tv_info_place_content.setText("");
                }
                break;
        }
    }
}
