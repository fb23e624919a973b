/*
 * Adds, edits or deletes one qualification certificate, of which only the name is editable. An
 * optional Serializable extra "date" becomes oldDate. When it is present, the name is pre-filled
 * and the title bar gets a delete button that asks for confirmation and then calls
 * presenter.delDate. Saving trims the name, requires it to be non-empty and at most 20 characters,
 * then calls presenter.saveDate. A successful answer in hideWait closes the screen and posts
 * EventRefreshBean(5). Back navigation prompts only when there is unsaved input.
 */
package com.evdanix.recruit.ui.resume.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evdanix.recruit.R;
import com.evdanix.recruit.dialog.TwoBtTitleDialog;
import com.evdanix.recruit.entity.ResumeQualiCertBean;
import com.evdanix.recruit.ui.resume.contract.IResumeItemContract;
import com.evdanix.recruit.ui.resume.other.EventRefreshBean;
import com.evdanix.recruit.ui.resume.presenter.ResumeItemPresenter;
import com.evdanix.recruit.utils.EditInputFilter;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.TitleView;

public class ResumeCertificateActivity extends DActivity implements IResumeItemContract.View {

    private TitleView title_view;
    private EditText et_certificate_name;
    private View tv_save;
    private ResumeItemPresenter presenter;
    private ProgressDialog dialog;
    /**
     * Null when adding a new certificate and non-null when editing. It drives the delete button,
     * the copied id and type, and the leave check.
     */
    private ResumeQualiCertBean oldDate;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.recruit_activity_resume_certificate;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new ResumeItemPresenter<>(this, 6);
        // Unlike the base-info screen, this record arrives as a Serializable extra and is cast
        // directly.
        oldDate = (ResumeQualiCertBean) getIntent().getSerializableExtra("date");
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        et_certificate_name = FBIA(R.id.et_certificate_name);
        title_view = FBIA(R.id.title_view);
        tv_save = FBIA(R.id.tv_save);
    }

    @Override
    public void initDataAfterView() {
        if (oldDate != null && StringUtils2.isNotEmpty(oldDate.getTitle())) {
            et_certificate_name.setText(oldDate.getTitle());
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        title_view.setLeftView(R.drawable.recruit_v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                isLeave();
            }
        }).setMiddleView(getString(R.string.resume_certificate), 18, R.color.cl_333333);
        // The delete button exists only when editing an existing certificate.
        if (oldDate != null) {
            title_view.setRightView(R.drawable.recruit_v3_0_mynews_del, 19, 19, new TitleView.OnTitleClickListener() {
                @Override
                public void onClick(View v) {
                    TwoBtTitleDialog.getInstance(true, true, Gravity.CENTER)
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
        ViewClickHelper.setOnClickListener(tv_save, this);
        et_certificate_name.setFilters(new InputFilter[]{new EditInputFilter()});
    }

    /**
     * Clears focus, moves the cursor to the start if there is text, and hides the soft keyboard
     * before the click is handled.
     */
    private void removeFocus() {
        et_certificate_name.clearFocus();
        if (StringUtils2.isNotEmpty(et_certificate_name.getText().toString())) {
            et_certificate_name.setSelection(0);
        }
        StringUtils2.hideSoftInput(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        removeFocus();
        if (viewId == R.id.tv_save) {
            saveDate();
        }
    }

    /**
     * For a new certificate, id and type are both 0. The title is trimmed, so a name of only
     * spaces becomes empty and fails saveDate's first check.
     */
    private ResumeQualiCertBean getNewDate() {
        ResumeQualiCertBean newBean = new ResumeQualiCertBean();
        newBean.setId(oldDate == null ? 0 : oldDate.getId());
        newBean.setType(oldDate == null ? 0 : oldDate.getType());
        newBean.setTitle(et_certificate_name.getText().toString().trim());
        return newBean;
    }

    private void saveDate() {
        ResumeQualiCertBean newDate = getNewDate();
        String str = newDate.getTitle();
        if (!StringUtils2.isNotEmpty(str)) {
            ToastHelper.showToast("请输入证书名称");
            return;
        }
        // The check applies to the trimmed title. Twenty characters pass; twenty-one are rejected.
        if (str.length() > 20) {
            ToastHelper.showToast("证书名称不能超过20个字");
            return;
        }
        presenter.saveDate(newDate);
    }

    @Override
    public void showWait(String msg) {
        // Created once and reused. The message is fixed at first creation, falling back to the
        // default saving text.
        if (dialog == null) {
            dialog = new ProgressDialog();
            if (StringUtils2.isNotEmpty(msg)) {
                dialog.setMessage(msg);
            } else {
                dialog.setMessage("保存中...");
            }
        }
        dialog.show(getSupportFragmentManager(),null);
    }

    @Override
    public void hideWait(String msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A non-empty message is an error toast, and the screen stays. An empty one closes the
        // screen and posts EventRefreshBean(5).
        if (StringUtils2.isNotEmpty(msg)) {
            ToastHelper.showToast(msg);
        } else {
            finish();
            EventBusHelper.post(new EventRefreshBean(5));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed when isLeave shows the prompt, and passed on after
        // isLeave has already finished the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return !isLeave();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isLeave() {
        //新增的时候如果点击了返回键
        //如果有填信息
        //--提示是否保存
        //--取消，就是退出
        //如果没有填信息
        //--直接退出
        //编辑的时候如果点击了返回键
        //如果有更改
        //--提示是否保存
        //--取消，就是退出
        //如果没有更改
        //--直接退出
        if ((oldDate != null && !oldDate.isSame(getNewDate()))
                || (oldDate == null && editDate())) {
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
        finish();
        return true;
    }

    /**
     * True only when the name field has any text, including spaces, since this check does not
     * trim.
     */
    private boolean editDate() {
        if (StringUtils2.isNotEmpty(et_certificate_name.getText().toString())) {
            return true;
        }
        return false;
    }
}
