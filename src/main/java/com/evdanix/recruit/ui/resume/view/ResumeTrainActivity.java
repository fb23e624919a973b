/*
 * Edits one training-experience entry of a resume. A "date" intent extra, when present, fills the
 * form and adds a delete button, and its mark decides whether the form can be edited at all. Two
 * month pickers and three text fields are read back into a new bean by getNewDate. saveDate checks
 * that bean and hands it to the presenter, which reports back through showWait and hideWait.
 * Leaving by the title back button or the back key goes through isLeave, which compares the form
 * with the loaded entry and asks before dropping changes.
 */
package com.evdanix.recruit.ui.resume.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.frame.AccountManager;
import com.evdanix.recruit.R;
import com.evdanix.recruit.api.WheelDialogCallBack;
import com.evdanix.recruit.dialog.TwoBtTitleDialog;
import com.evdanix.recruit.entity.ResumeTrainExperienceBean;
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

/**
 * 描述：简历-培训经历
 *
 */
public class ResumeTrainActivity extends DActivity implements WheelDialogCallBack, IResumeItemContract.View {

    /**
     * Character limit for the training content, used by the live counter and checked again in
     * saveDate.
     */
    private final int MAX_NUM = 1500;

    private TitleView title_view;
    private TextView tv_train_time_left, tv_train_time_right, tv_content_num;
    private EditText et_train_content, et_train_name, et_train_institution;
    private View tv_save;

    /**
     * Set to false when the loaded entry's mark is non-zero. The form is then read-only, the save
     * button is hidden, and every click only shows a toast.
     */
    private boolean ableSave = true;
    /**
     * Entry passed in under the "date" extra; null means a new entry is being created. Its id,
     * type, mark, classId, userId and check flag are copied into every bean built for saving.
     */
    private ResumeTrainExperienceBean oldDate;
    /**
     * Created on the first showWait call and reused by later calls.
     */
    private ProgressDialog dialog;

    ResumeItemPresenter presenter;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.recruit_activity_resume_train;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new ResumeItemPresenter<>(this, 5);
        // Resets WheelDialogHelper's index before any picker is opened from this screen.
        WheelDialogHelper.resetIndex();
        oldDate = (ResumeTrainExperienceBean) getIntent().getSerializableExtra("date");
        if (oldDate != null) {
            // Only entries with mark 0 can be edited; for a new entry, oldDate is null and
            // ableSave keeps its default of true.
            ableSave = oldDate.getMark() == 0;
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        et_train_content = FBIA(R.id.et_train_content);
        et_train_name = FBIA(R.id.et_train_name);
        et_train_institution = FBIA(R.id.et_train_institution);
        title_view = FBIA(R.id.title_view);
        tv_content_num = FBIA(R.id.tv_content_num);
        tv_train_time_left = FBIA(R.id.tv_train_time_left);
        tv_train_time_right = FBIA(R.id.tv_train_time_right);
        tv_save = FBIA(R.id.tv_save);
    }

    @Override
    public void initDataAfterView() {
        if (oldDate != null) {
            // Dates are shown as yyyy-MM, the same pattern that getNewDate parses back and that
            // clickTime splits on "-".
            tv_train_time_left.setText(DateUtils2.formatDate(oldDate.getStartDate(), "yyyy-MM"));
            tv_train_time_right.setText(DateUtils2.formatDate(oldDate.getEndDate(), "yyyy-MM"));
            if (StringUtils2.isNotEmpty(oldDate.getTitle())) {
                et_train_name.setText(oldDate.getTitle());
            }
            if (StringUtils2.isNotEmpty(oldDate.getOrgan())) {
                et_train_institution.setText(oldDate.getOrgan());
            }
            // The stored content goes through replaceBrToN before it is shown, and getNewDate
            // applies replaceNToBr on the way back, so the counter starts from the displayed
            // length.
            String content = ResumeUtils.replaceBrToN(oldDate.getContent());
            if (StringUtils2.isNotEmpty(content)) {
                et_train_content.setText(content);
                tv_content_num.setText(content.length() + "/" + MAX_NUM);
            } else {
                tv_content_num.setText("0/" + MAX_NUM);
            }
        } else {
            tv_content_num.setText("0/" + MAX_NUM);
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        title_view.setLeftImageView(R.drawable.recruit_v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                isLeave();
            }
        }).setMiddleTitle(getString(R.string.resume_train), 18, R.color.cl_333333);
        // Deletion is offered only for an existing entry; the confirm dialog's right button passes
        // oldDate to presenter.delDate.
        if (oldDate != null) {
            title_view.setRightImageView(R.drawable.recruit_v3_0_mynews_del, 19, 19, new TitleView.OnTitleClickListener() {
                @Override
                public void onClick(View v) {
                    TwoBtTitleDialog.getInstance(true, true, Gravity.CENTER)
                            .setTitleTv(getString(R.string.resume_del_tip))
                            .setActionLeftTv(getString(R.string.resume_del_left))
                            .setActionRightTv(getString(R.string.resume_del_right))
                            .setOnRightClickListener(new BaseUiListeners.ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    presenter.delDate(oldDate);
                                }
                            })
                            .show(getSupportFragmentManager(), null);
                }
            });
        }
        // Read-only mode: the fields can't take focus and save is hidden, but initListener still
        // gives them click listeners.
        if (!ableSave) {
            et_train_name.setFocusable(false);
            et_train_content.setFocusable(false);
            et_train_institution.setFocusable(false);
            tv_save.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        ViewClickHelper.setOnClickListener(tv_train_time_left, this);
        ViewClickHelper.setOnClickListener(tv_train_time_right, this);
        ViewClickHelper.setOnClickListener(tv_save, this);
        et_train_content.setFilters(new InputFilter[]{new EditInputFilter()});
        et_train_name.setFilters(new InputFilter[]{new EditInputFilter()});
        et_train_institution.setFilters(new InputFilter[]{new EditInputFilter()});
        et_train_content.setOnTouchListener(touchListener);
        et_train_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the content length against MAX_NUM. For example, 1502 characters gives
            // "1502/1500" with the count in red; exactly 1500 is still shown plain.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text != null) {
                    int len = text.length();
                    if (len > MAX_NUM) {
                        tv_content_num.setText(Html.fromHtml("<font color='#F85959'>" + len + "</font>" +
                                "<font color='#cccccc'>/" + MAX_NUM + "</font>"));
                    } else {
                        tv_content_num.setText(len + "/" + MAX_NUM);
                    }
                } else {
                    tv_content_num.setText("0/" + MAX_NUM);
                }
            }
        });
        // Fields that can't take focus get click listeners, so tapping them reaches onClick and
        // shows the read-only toast.
        if (!ableSave) {
            ViewClickHelper.setOnClickListener(et_train_content, this);
            ViewClickHelper.setOnClickListener(et_train_institution, this);
            ViewClickHelper.setOnClickListener(et_train_name, this);
        }
    }

    /**
     * While a finger is down or moving on the content field, the parent is asked not to intercept,
     * so drags scroll the text instead of the parent. On release, interception is allowed again.
     * Returning false keeps the EditText's own touch handling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };

    /**
     * Clears focus from all three fields, moves the caret of each non-empty field back to position
     * 0, and hides the soft keyboard. onClick runs this before it handles any click.
     */
    private void removeFocus() {
        et_train_content.clearFocus();
        et_train_name.clearFocus();
        et_train_institution.clearFocus();

        //移动焦点到起始位置
        if (StringUtils2.isNotEmpty(et_train_name.getText().toString())) {
            et_train_name.setSelection(0);
        }
        if (StringUtils2.isNotEmpty(et_train_institution.getText().toString())) {
            et_train_institution.setSelection(0);
        }
        if (StringUtils2.isNotEmpty(et_train_content.getText().toString())) {
            et_train_content.setSelection(0);
        }

        //关闭软键盘
        StringUtils2.hideSoftInput(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Focus is dropped before the read-only check, so it happens even when editing is blocked.
        removeFocus();
        if (!ableSave) {
            ToastHelper.showToast("导入的培训经历不支持编辑");
            return;
        }
        if (id == R.id.tv_train_time_left) {
            // The codes 16145 and 16146 come back as the type in getDialogDate, which uses them to
            // pick the TextView to fill.
            clickTime(tv_train_time_left, "培训时间-起", 16145);
        } else if (id == R.id.tv_train_time_right) {
            clickTime(tv_train_time_right, "培训时间-止", 16146);
        } else if (id == R.id.tv_save) {
            saveDate();
        }
    }

    private void clickTime(TextView tv, String sttr, int code) {
        String str = tv.getText().toString();
        if (StringUtils2.isNotEmpty(str)) {
            // For example, "2019-07" becomes "2019" and "07", which are passed as the picker's
            // starting year and month. An empty field opens the picker with no preset.
            String[] timeStr = str.split("-");
            WheelDialogHelper.getInstance().showTimeNowDialog(this, timeStr[0], timeStr[1], sttr, code, this);
        } else {
            WheelDialogHelper.getInstance().showTimeNowDialog(this, null, null, sttr, code, this);
        }
    }

    /**
     * 获取界面数据
     *
     * @return ResumeTrainExperienceBean
     */
    private ResumeTrainExperienceBean getNewDate() {
        // A new entry gets 0 for id, type, mark and classId, false for check, and the logged-in
        // user's id. A date whose text is empty stays unset, which is why saveDate checks the text
        // rather than the bean.
        ResumeTrainExperienceBean newDate = new ResumeTrainExperienceBean();
        //id一致
        newDate.setId(oldDate == null ? 0 : oldDate.getId());
        //type
        newDate.setType(oldDate == null ? 0 : oldDate.getType());
        //mark
        newDate.setMark(oldDate == null ? 0 : oldDate.getMark());
        //classId
        newDate.setClassId(oldDate == null ? 0 : oldDate.getClassId());
        //userId
        newDate.setUserId(oldDate == null ? (int) AccountManager.getUserId() : oldDate.getUserId());
        //isCheck
        newDate.setCheck(oldDate == null ? false : oldDate.getCheck());

        //startDate && endDate
        String startTime = tv_train_time_left.getText().toString();
        if (StringUtils2.isNotEmpty(startTime)) {
            newDate.setStartDate(DateUtils2.parseDate(startTime, "yyyy-MM"));
        }
        String endTime = tv_train_time_right.getText().toString();
        if (StringUtils2.isNotEmpty(endTime)) {
            newDate.setEndDate(DateUtils2.parseDate(endTime, "yyyy-MM"));
        }
        //title
        newDate.setTitle(et_train_name.getText().toString().trim());
        //organ
        newDate.setOrgan(et_train_institution.getText().toString().trim());
        //content
        newDate.setContent(ResumeUtils.replaceNToBr(et_train_content.getText().toString().trim()));
        return newDate;
    }

    /**
     * 保存数据
     */
    private void saveDate() {
        // The checks run in order, and the first one that fails shows a toast and returns without
        // saving.
        ResumeTrainExperienceBean newDate = getNewDate();
        String startTime = tv_train_time_left.getText().toString();
        if (!StringUtils2.isNotEmpty(startTime)) {
            ToastHelper.showToast("请选择培训开始时间");
            return;
        }
        String endTime = tv_train_time_right.getText().toString();
        if (!StringUtils2.isNotEmpty(endTime)) {
            ToastHelper.showToast("请选择培训结束时间");
            return;
        }
        // Only a start later than the end is rejected; the same month for both, such as 2020-05 to
        // 2020-05, is accepted.
        if (newDate.getStartDate() > newDate.getEndDate()) {
            ToastHelper.showToast("结束时间需晚于开始时间");
            return;
        }
        String company = newDate.getTitle();
        if (!StringUtils2.isNotEmpty(company)) {
            ToastHelper.showToast("请输培训名称");
            return;
        }
        // Lengths are measured on the trimmed text from getNewDate, so "  abc  " counts as 3.
        int cLen = company.length();
        if (cLen > 20) {
            ToastHelper.showToast("培训名称不能超过20个字");
            return;
        }
        String position = newDate.getOrgan();
        if (!StringUtils2.isNotEmpty(position)) {
            ToastHelper.showToast("请输培训机构");
            return;
        }
        int pLen = position.length();
        if (pLen > 30) {
            ToastHelper.showToast("培训机构不能超过30个字");
            return;
        }
        // Content is optional. Its length is measured on the entered text, as the counter shows it,
        // not on the stored form after newline conversion.
        String body = newDate.getContent();
        if (StringUtils2.isNotEmpty(body)) {
            int bLen = et_train_content.getText().toString().trim().length();
            if (bLen > MAX_NUM) {
                ToastHelper.showToast("培训内容最多输入" + MAX_NUM + "字");
                return;
            }
        }
        // Only reached when every check passes; the presenter then reports progress through
        // showWait and hideWait.
        presenter.saveDate(newDate);
    }

    @Override
    public void showWait(String msg) {
        // The message is chosen only when the dialog is first created, so a later call keeps the
        // first message.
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
        // A non-empty msg is shown as a toast and the screen stays open. An empty msg closes the
        // screen and posts EventRefreshBean(4) through EventBusHelper.
        if (StringUtils2.isNotEmpty(msg)) {
            ToastHelper.showToast(msg);
        } else {
            finish();
            EventBusHelper.post(new EventRefreshBean(4));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first event of a held back key. When isLeave shows its dialog it
        // returns false, so this returns true and consumes the key; when isLeave has already
        // called finish, this returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return !isLeave();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isLeave() {
        if (!ableSave) {
            finish();
        } else {
            // && binds tighter than ||. An existing entry counts as changed when isSame fails
            // against a freshly built bean; a new entry counts as changed when editDate finds any
            // filled field.
            if (oldDate != null && !oldDate.isSame(getNewDate()) || oldDate == null && editDate()) {
                // The left button finishes without saving. The right button runs saveDate, which
                // may fail a check and leave the screen open.
                TwoBtTitleDialog.getInstance(true, true, Gravity.CENTER)
                        .setTitleTv(getString(R.string.resume_leave_tip))
                        .setActionLeftTv(getString(R.string.resume_leave_left))
                        .setActionRightTv(getString(R.string.resume_leave_right))
                        .setOnLeftClickListener(new BaseUiListeners.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .setOnRightClickListener(new BaseUiListeners.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveDate();
                            }
                        })
                        .show(getSupportFragmentManager(), null);
                return false;
            } else {
                finish();
            }
        }
        return true;
    }

    /**
     * 判断是否编辑过数据
     *
     * @return boolean
     */
    private boolean editDate() {
        // Returns true at the first non-empty field among the two dates and three texts; all empty
        // means there is nothing to lose.
        if (StringUtils2.isNotEmpty(tv_train_time_left.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(tv_train_time_right.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(et_train_name.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(et_train_institution.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(et_train_content.getText().toString())) {
            return true;
        }
        return false;
    }

    @Override
    public void getDialogDate(String date, int type) {
        // The type matches the code sent by clickTime, and any other type is ignored. An empty
        // date clears the field, which makes saveDate ask for that time again.
        switch (type) {
            case 16145://培训时间-起
                if (StringUtils2.isNotEmpty(date)) {
                    tv_train_time_left.setText(date);
                } else {
                    tv_train_time_left.setText("");
                }
                break;
            case 16146://培训时间-止
                if (StringUtils2.isNotEmpty(date)) {
                    tv_train_time_right.setText(date);
                } else {
                    tv_train_time_right.setText("");
                }
                break;
        }
    }
}
