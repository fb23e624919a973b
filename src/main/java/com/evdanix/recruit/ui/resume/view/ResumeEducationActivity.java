/*
 * Screen for adding or editing one education entry of a resume. An existing entry arrives as the
 * serializable extra "date"; when it is absent, a new entry is created and no delete action is
 * offered. Graduation time and degree are picked in wheel dialogs shown through WheelDialogHelper,
 * which report back through getDialogDate into two labels, while school and major are typed.
 * Saving rebuilds an entry from the views in getNewDate, validates it and hands it to
 * ResumeItemPresenter. A hideWait without a message closes the page and posts EventRefreshBean(3)
 * through EventBusHelper. Back navigation goes through isLeave, which asks before discarding
 * changes.
 */
package com.evdanix.recruit.ui.resume.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.recruit.R;
import com.evdanix.recruit.api.WheelDialogCallBack;
import com.evdanix.recruit.dialog.TwoBtTitleDialog;
import com.evdanix.recruit.entity.ResumeEduExperienceBean;
import com.evdanix.recruit.ui.resume.contract.IResumeItemContract;
import com.evdanix.recruit.ui.resume.other.EventRefreshBean;
import com.evdanix.recruit.ui.resume.presenter.ResumeItemPresenter;
import com.evdanix.recruit.utils.EditInputFilter;
import com.evdanix.recruit.utils.MapJsonHelper;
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

/**
 * 编辑教育经历
 */
public class ResumeEducationActivity extends DActivity implements WheelDialogCallBack, IResumeItemContract.View {
    private EditText et_edu_school;
    private TitleView title_view;
    private EditText et_edu_major;
    private TextView tv_edu_time_content;
    private TextView tv_edu_degree_content;
    private View v_replace_edu_time;
    private View v_replace_edu_degree;
    private View tv_save;
    private ProgressDialog dialog;
    ResumeItemPresenter presenter;
    /**
     * Null when adding a new entry; otherwise the baseline that isLeave compares against and the
     * entry passed to delDate.
     */
    private ResumeEduExperienceBean oldDate;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.recruit_activity_resume_edu;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new ResumeItemPresenter(this, 4);
        //重置滚轮选择index
        WheelDialogHelper.resetIndex();

        Intent intent = getIntent();
        oldDate = (ResumeEduExperienceBean) intent.getSerializableExtra("date");
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        et_edu_school = FBIA(R.id.et_edu_school);
        title_view = FBIA(R.id.title_view);
        et_edu_major = FBIA(R.id.et_edu_major);
        tv_edu_time_content = FBIA(R.id.tv_edu_time_content);
        tv_edu_degree_content = FBIA(R.id.tv_edu_degree_content);
        v_replace_edu_time = FBIA(R.id.v_replace_edu_time);
        v_replace_edu_degree = FBIA(R.id.v_replace_edu_degree);
        tv_save = FBIA(R.id.tv_save);
    }

    @Override
    public void initDataAfterView() {
        if (oldDate == null) {
            return;
        }
        // The graduation date is shown as yyyy-MM, for example 2019-06, the same pattern
        // getNewDate parses back.
        tv_edu_time_content.setText(DateUtils2.formatDate(oldDate.getGraduDate(), "yyyy-MM"));
        if (StringUtils2.isNotEmpty(oldDate.getSchool())) {
            et_edu_school.setText(oldDate.getSchool());
        }
        if (StringUtils2.isNotEmpty(oldDate.getProfession())) {
            et_edu_major.setText(oldDate.getProfession());
        }
        // MapJsonHelper turns the stored degree value into its label under key 12033; getNewDate
        // maps the label back with the same key.
        tv_edu_degree_content.setText(MapJsonHelper.getInstance().getDate(oldDate.getEdu(), 12033));
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        title_view.setLeftImage(R.drawable.recruit_v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                isLeave();
            }
        }).setMiddleText(getString(R.string.resume_edu), 18, R.color.cl_333333);
        // The delete icon is added only for an existing entry, and deletion runs only from the
        // confirm dialog's right button.
        if (oldDate != null) {
            title_view.setRightImage(R.drawable.recruit_v3_0_mynews_del, 19, 19, new TitleView.OnTitleClickListener() {
                @Override
                public void onClick(View v) {
                    TwoBtTitleDialog
                            .getInstance(true, true, 17)
                            .setTitleTv(getString(R.string.resume_del_tip))
                            .setActionLeftTv(getString(R.string.resume_del_left))
                            .setActionRightTv(getString(R.string.resume_del_right))
                            .setOnRightClickListener(new BaseUiListeners.ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    presenter.delDate(oldDate);
                                }
                            })
                            .show(getSupportFragmentManager(), null);
                }
            });

        }
    }

    @Override
    public void initListener() {
        ViewClickHelper.setOnClickListener(v_replace_edu_degree, this);
        ViewClickHelper.setOnClickListener(v_replace_edu_time, this);
        ViewClickHelper.setOnClickListener(tv_save, this);
        // Each text field gets EditInputFilter as its only input filter.
        et_edu_school.setFilters(new InputFilter[]{new EditInputFilter()});
        et_edu_major.setFilters(new InputFilter[]{new EditInputFilter()});
    }

    private void removeFocus() {
        et_edu_school.clearFocus();
        et_edu_major.clearFocus();
        if (StringUtils2.isNotEmpty(et_edu_school.getText().toString())) {
            et_edu_school.setSelection(0);
        }
        if (StringUtils2.isNotEmpty(et_edu_major.getText().toString())) {
            et_edu_major.setSelection(0);
        }
        StringUtils2.hideSoftInput(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Focus is cleared first, so the keyboard is down before a wheel dialog opens or a save
        // runs.
        removeFocus();
        if (id == R.id.v_replace_edu_degree) {
            //----学历--------------------
            String trim = tv_edu_degree_content.getText().toString();
            WheelDialogHelper.getInstance().showDegreeDialog(this, trim, this);
        } else if (id == R.id.v_replace_edu_time) {
            //----时间--------------------
            String trim = tv_edu_time_content.getText().toString();
            if (StringUtils2.isNotEmpty(trim)) {
                // Requires a hyphen in the label, as in the yyyy-MM text: "2019-06" splits into
                // year "2019" and month "06", which preselect the wheel.
                String[] s = trim.split("-");
                WheelDialogHelper.getInstance().showTimeTwoDialog(this, s[0], s[1], 16147, this);
            } else {
                // An empty label opens the wheel with no preselected year or month.
                WheelDialogHelper.getInstance().showTimeTwoDialog(this, null, null, 16147, this);
            }
        } else if (id == R.id.tv_save) {
            //----保存--------------------
            saveDate();
        }
    }

    /**
     * Builds a new entry from the current views instead of changing oldDate, so isLeave can
     * compare the two.
     */
    private ResumeEduExperienceBean getNewDate() {
        //---------------------------获取新数据
        ResumeEduExperienceBean newDate = new ResumeEduExperienceBean();
        // id and type carry over from the entry being edited, and are 0 for a new one.
        newDate.setId(oldDate == null ? 0 : oldDate.getId());
        newDate.setType(oldDate == null ? 0 : oldDate.getType());
        newDate.setSchool(et_edu_school.getText().toString().trim());
        newDate.setProfession(et_edu_major.getText().toString().trim());
        String timestr = tv_edu_time_content.getText().toString();
        // Date and degree stay unset when their labels are empty, so saveDate checks the labels
        // themselves, not these fields.
        if (StringUtils2.isNotEmpty(timestr)) {
            newDate.setGraduDate(DateUtils2.parseDate(timestr, "yyyy-MM"));
        }
        String degreeStr = tv_edu_degree_content.getText().toString();
        if (StringUtils2.isNotEmpty(degreeStr)) {
            newDate.setEdu(MapJsonHelper.getInstance().getDate(degreeStr, 12033));
        }
        return newDate;
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: time, school
     * (non-empty, at most 25 characters), major (non-empty, at most 20), then degree. Lengths are
     * counted on trimmed text, so a 26-character school name is rejected.
     */
    private void saveDate() {
        ResumeEduExperienceBean newDate = getNewDate();
        if (!StringUtils2.isNotEmpty(tv_edu_time_content.getText().toString())) {
            ToastHelper.show("请选择在校结束时间");
            return;
        }
        //-------------学校名称
        String school = newDate.getSchool();
        if (!StringUtils2.isNotEmpty(school)) {
            ToastHelper.show("请输入学校名称");
            return;
        }
        if (school.length() > 25) {
            ToastHelper.show("学校名称不能超过25个字");
            return;
        }
        //-------------所学专业
        String profession = newDate.getProfession();
        if (!StringUtils2.isNotEmpty(profession)) {
            ToastHelper.show("请输入所学专业");
            return;
        }
        if (profession.length() > 20) {
            ToastHelper.show("所学专业不能超过20个字");
            return;
        }
        //-------------学历标签
        if (!StringUtils2.isNotEmpty(tv_edu_degree_content.getText().toString())) {
            ToastHelper.show("请选择学历");
            return;
        }
        // Only an entry that passed every check reaches the presenter.
        presenter.saveDate(newDate);
    }

    /**
     * The message is set only when the dialog is first created; later calls reuse the earlier
     * text.
     */
    @Override
    public void showWait(String msg) {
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
        // A message means failure: it is shown as a toast and the page stays open. No message
        // means success, so the page closes and EventRefreshBean(3) is posted.
        if (StringUtils2.isNotEmpty(msg)) {
            ToastHelper.show(msg);
        } else {
            finish();
            EventBusHelper.post(new EventRefreshBean(3));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled here. Returning !isLeave() consumes the key
        // while the leave dialog is open, and passes it on after isLeave has already finished the
        // page. Repeated events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return !isLeave();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @return 是否离开页面。true：离开
     */
    private boolean isLeave() {

        // && binds tighter than ||, so the prompt appears when an existing entry differs from the
        // rebuilt one, or when a new entry has any field filled; otherwise the page closes at
        // once. In the prompt, the left button discards edits and closes, and the right button
        // runs the normal saveDate validation and save.
        if (oldDate != null && !oldDate.isSame(getNewDate()) || oldDate == null && editDate()) {
            TwoBtTitleDialog
                    .getInstance(true, true, 17)
                    .setTitleTv(getString(R.string.resume_leave_tip))
                    .setActionLeftTv(getString(R.string.resume_leave_left))
                    .setActionRightTv(getString(R.string.resume_leave_right))
                    .setOnLeftClickListener(new BaseUiListeners.ClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }).setOnRightClickListener(new BaseUiListeners.ClickListener() {
                @Override
                public void onClick(View view) {
                    //---保存--------------------------
                    saveDate();
                }
            }).show(getSupportFragmentManager(), null);
            // false tells onKeyDown the page is still open, so the back key is consumed.
            return false;
        } else {
            finish();
            return true;
        }
    }

    /**
     * True if any of the four fields has text. The raw text is checked without trimming, so spaces
     * alone count as an edit.
     */
    private boolean editDate() {
        if (StringUtils2.isNotEmpty(tv_edu_time_content.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(et_edu_school.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(et_edu_major.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(tv_edu_degree_content.getText().toString())) {
            return true;
        }
        return false;
    }

    @Override
    public void getDialogDate(String data, int state) {
        // state picks which label gets the wheel result, and states other than 12033 and 12049 are
        // ignored. Null or empty data clears the chosen label.
        switch (state) {
            case 12033:
                //---学历------------------
                if (StringUtils2.isNotEmpty(data)) {
                    tv_edu_degree_content.setText(data);
                } else {
                    tv_edu_degree_content.setText("");
                }
                break;
            case 12049:
                //---时间------------------
                if (StringUtils2.isNotEmpty(data)) {
                    tv_edu_time_content.setText(data);
                } else {
                    tv_edu_time_content.setText("");
                }
                break;
        }
    }

}
