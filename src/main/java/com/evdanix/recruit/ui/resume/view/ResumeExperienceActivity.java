/*
 * Creates a new work or internship entry for a resume, or edits an existing one. When the screen
 * is started with a serialized "date" extra, the form is filled from that bean and a delete icon
 * is added; without it the form starts empty. Month pickers from WheelDialogHelper write "yyyy-MM"
 * text back through getDialogDate, keyed by a position code. getNewDate rebuilds a bean from the
 * current field texts, and both the checks in saveDate and the unsaved-change test in isLeave rely
 * on it. The presenter saves or deletes and reports back through showWait and hideWait, where an
 * empty error message closes the screen and posts a refresh event.
 */
package com.evdanix.recruit.ui.resume.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.recruit.R;
import com.evdanix.recruit.api.WheelDialogCallBack;
import com.evdanix.recruit.dialog.TwoBtTitleDialog;
import com.evdanix.recruit.entity.ResumeWorkExperienceBean;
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
 * 实习经历、工作经历
 */

public class ResumeExperienceActivity extends DActivity implements WheelDialogCallBack, IResumeItemContract.View {
    private TitleView title_view;
    private EditText et_work_content;
    private EditText et_work_position;
    private EditText et_work_name;
    private TextView tv_content_num;
    private TextView tv_work_time_left;
    private TextView tv_work_time_right;
    private View tv_save;
    private ResumeItemPresenter presenter;
    /**
     * The bean being edited, or null when adding. It decides whether the form is prefilled,
     * whether the delete icon appears and which unsaved-change test isLeave uses.
     */
    private ResumeWorkExperienceBean oldDate;
    private ProgressDialog dialog;

    /**
     * Content length limit shown in the counter. Typing past it is allowed; the counter turns red
     * and saveDate refuses to save.
     */
    private final int MAX_NUM=1500;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.recruit_activity_resume_experience;
    }

    @Override
    public void initDataBeforeView() {
        // The presenter gets this activity as its view so it can call showWait and hideWait back.
        presenter=new ResumeItemPresenter(this,3);
        WheelDialogHelper.resetIndex();
        // If the extra is absent this is null, and the screen runs in add mode.
        oldDate = (ResumeWorkExperienceBean) getIntent().getSerializableExtra("date");
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        et_work_content = FBIA(R.id.et_work_content);
        title_view = FBIA(R.id.title_view);
        tv_content_num = FBIA(R.id.tv_content_num);
        tv_work_time_left = FBIA(R.id.tv_work_time_left);
        tv_work_time_right = FBIA(R.id.tv_work_time_right);
        et_work_name = FBIA(R.id.et_work_name);
        et_work_position = FBIA(R.id.et_work_position);
        tv_save = FBIA(R.id.tv_save);
    }

    @Override
    public void initDataAfterView() {
        if (oldDate != null) {
            //1.公司||学校名称
            if (StringUtils2.isNotEmpty(oldDate.getCompany())) {
                et_work_name.setText(oldDate.getCompany());
            }

            //2.职位
            if (StringUtils2.isNotEmpty(oldDate.getPosition())) {
                et_work_position.setText(oldDate.getPosition());
            }

            //3.工作||院系内容
            if (StringUtils2.isNotEmpty(oldDate.getContent())) {
                // Stored content uses <br> for line breaks, so they are turned back into newlines
                // before display. The counter then counts the same text the user edits.
                String con=ResumeUtils.replaceBrToN(oldDate.getContent());
                et_work_content.setText(con);
                tv_content_num.setText(con.length()+"/"+MAX_NUM);
            }else {
                tv_content_num.setText("0/"+MAX_NUM);
            }

            //4.在职时间-起
            tv_work_time_left.setText(DateUtils2.formatDate(oldDate.getStartDate(),"yyyy-MM"));

            // An empty end date is shown as the literal "至今". clickTimeRight, getNewDate and
            // saveDate all compare against that exact text.
            if (!StringUtils2.isNotEmpty(oldDate.getEndDate())) {
                tv_work_time_right.setText("至今");
            } else {
                // The end date is kept as a numeric string and parsed to long before formatting. A
                // non-numeric value would throw NumberFormatException here.
                long time=Long.valueOf(oldDate.getEndDate());
                tv_work_time_right.setText(DateUtils2.formatDate(time,"yyyy-MM"));
            }
        }else {
            tv_content_num.setText("0/"+MAX_NUM);
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        title_view.setLeftIcon(R.drawable.recruit_v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                isLeave();
            }
        }).setTitle(getString(R.string.resume_experience), 18, R.color.cl_333333);


        //编辑时显示删除按钮
        if (oldDate != null) {
            // The delete icon exists only in edit mode. The presenter's delDate runs only after
            // the user confirms with the dialog's right button.
            title_view.setRightIcon(R.drawable.recruit_v3_0_mynews_del, 19, 19, new TitleView.OnTitleClickListener() {
                @Override
                public void onClick(View v) {
                    TwoBtTitleDialog.getInstance(true,true,17)
                            .setTitleTv(getString(R.string.resume_del_tip))
                            .setActionLeftTv(getString(R.string.resume_del_left))
                            .setActionRightTv(getString(R.string.resume_del_right))
                            .setOnRightClickListener(new BaseUiListeners.ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    presenter.delDate(oldDate);
                                }
                            })
                            .show(getSupportFragmentManager(),null);
                }
            });
        }

    }

    @Override
    public void initListener() {
        // All three clickable views route to this activity's onClick.
        ViewClickHelper.setOnClickListener(tv_work_time_left, this);
        ViewClickHelper.setOnClickListener(tv_work_time_right, this);
        ViewClickHelper.setOnClickListener(tv_save, this);

        // setFilters replaces any filters already on the field, so EditInputFilter is the only
        // filter on each of the three inputs.
        et_work_position.setFilters(new InputFilter[]{new EditInputFilter()});
        et_work_name.setFilters(new InputFilter[]{new EditInputFilter()});

        //禁止edittext 跟scrollview手势冲突
        et_work_content.setOnTouchListener(touchListener);
        et_work_content.setFilters(new InputFilter[]{new EditInputFilter()});
        et_work_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str=s.toString();
                if (str!=null){
                    int len=str.length();
                    // Over the limit, for example 1501 characters, the counter shows "1501/1500"
                    // with the number in red and the limit in grey.
                    if (len>MAX_NUM){
                        tv_content_num.setText(Html.fromHtml("<font color='#F85959'>"+len+"</font><font color='#cccccc'>/"+MAX_NUM+"</font>"));
                    }else{
                        tv_content_num.setText(len+"/"+MAX_NUM);
                    }
                }else {
                    tv_content_num.setText("0/"+MAX_NUM);
                }
            }
        });



    }


    /**
     * Called at the start of every click, so a picker or a save starts with no field focused and
     * the keyboard hidden. The cursor is moved to the start only in non-empty fields.
     */
    private void removeFocus(){
        et_work_position.clearFocus();
        et_work_name.clearFocus();
        et_work_content.clearFocus();

        if (StringUtils2.isNotEmpty( et_work_position.getText().toString())){
            et_work_position.setSelection(0);
        }
        if (StringUtils2.isNotEmpty(et_work_name.getText().toString())){
            et_work_name.setSelection(0);
        }
        if (StringUtils2.isNotEmpty(et_work_content.getText().toString())){
            et_work_content.setSelection(0);
        }
        StringUtils2.hideSoftInput(this);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        removeFocus();
        if (i == R.id.tv_work_time_left) {
            clickTime();
        } else if (i == R.id.tv_work_time_right) {
            clickTimeRight();
        } else if (i == R.id.tv_save) {
            saveDate();
        }
    }

    /**
     * Reopens the end picker at the month currently shown. "至今" passes the true flag with no
     * preset month; otherwise the "yyyy-MM" text is split into year and month for preselection.
     */
    private void clickTimeRight() {
        String wortTime = tv_work_time_right.getText().toString();
        if (StringUtils2.isNotEmpty(wortTime)) {
            if (wortTime.equals("至今")) {
                WheelDialogHelper.getInstance().showTodayDialog(this, null, null, "在职时间-止", true, this);
            } else {
                String[] array = wortTime.split("-");
                WheelDialogHelper.getInstance().showTodayDialog(this, array[0], array[1], "在职时间-止", false, this);
            }
        } else {
            WheelDialogHelper.getInstance().showTodayDialog(this, null, null, "在职时间-止", false, this);
        }
    }

    private void clickTime() {
        String wortTime = tv_work_time_left.getText().toString();
        if (StringUtils2.isNotEmpty(wortTime)) {
            String[] array = wortTime.split("-");
            // 16145 is the code that getDialogDate uses to write the chosen month into the start
            // field.
            WheelDialogHelper.getInstance().showTimeNowDialog(this, array[0], array[1], "在职时间-起", 16145, this);
        } else {
            WheelDialogHelper.getInstance().showTimeNowDialog(this, null, null, "在职时间-起", 16145, this);
        }
    }



    /**
     * Builds a bean from the form. Id and type come from oldDate, or are 0 for a new entry. Text
     * is trimmed and content newlines become <br>. An end of "至今" gives a null end date, while an
     * empty end field leaves the end date unset.
     */
    private ResumeWorkExperienceBean getNewDate(){
        ResumeWorkExperienceBean bean = new ResumeWorkExperienceBean();
        bean.setId(oldDate==null?0:oldDate.getId());
        bean.setType(oldDate==null?0:oldDate.getType());
        //公司名称
        bean.setCompany(et_work_name.getText().toString().trim());
        //职位
        bean.setPosition(et_work_position.getText().toString().trim());
        //描述
        bean.setContent(ResumeUtils.replaceNToBr(et_work_content.getText().toString().trim()));
        bean.setStartDate(DateUtils2.parseDate(tv_work_time_left.getText().toString(), "yyyy-MM"));

        String time = tv_work_time_right.getText().toString();
        if (StringUtils2.isNotEmpty(time)) {
            if (time.equals("至今")) {
                bean.setEndDate(null);
            } else {
                bean.setEndDate(DateUtils2.parseDate(time, "yyyy-MM")+"");
            }
        }
        return bean;
    }

    /**
     * Checks run in this order: start, end, time order, company (at most 30 characters), position
     * (at most 20), then content (non-empty, at most MAX_NUM). The first failure shows one toast
     * and returns; only a fully valid bean reaches the presenter.
     */
    private void saveDate(){

        ResumeWorkExperienceBean bean = getNewDate();
        if (!StringUtils2.isNotEmpty(tv_work_time_left.getText().toString())) {
            ToastHelper.show("请选择在职开始时间");
            return;
        }
        String time = tv_work_time_right.getText().toString();
        if (!StringUtils2.isNotEmpty(time)) {
            ToastHelper.show("请选择在职结束时间");
            return;
        }
        //时间前后验证
        if (!time.equals("至今")) {
            // Only a strictly later start is rejected, so a start and end in the same month parse
            // to equal values and pass.
            if (bean.getStartDate() > Long.valueOf(bean.getEndDate())) {
                ToastHelper.show("结束时间需晚于开始时间");
                return;
            }
        }

        //公司名称
        String companyName = bean.getCompany();
        if (!StringUtils2.isNotEmpty(companyName)) {
            ToastHelper.show("请输入公司名称");
            return;
        }
        // Counted in chars on the trimmed text.
        if (companyName.length()>30){
            ToastHelper.show("公司名称不能超过30个字");
            return;
        }
        //职位
        String workName = bean.getPosition();
        if (!StringUtils2.isNotEmpty(workName)) {
            ToastHelper.show("请输入职位名称");
            return;
        }
        if (workName.length()>20){
            ToastHelper.show("职位名称不能超过20个字");
            return;
        }

        String content = bean.getContent();
        if (!StringUtils2.isNotEmpty(content)) {
            ToastHelper.show("请输入工作内容");
            return;
        }

        // Measured with <br> turned back into newlines, as the counter counts them.
        if (ResumeUtils.replaceBrToN(content).length()>MAX_NUM){
            ToastHelper.show("工作内容最多输入"+MAX_NUM+"字");
            return;
        }

        // The outcome arrives through showWait and hideWait.
        presenter.saveDate(bean);
    }

    @Override
    public void showWait(String msg) {
        // The dialog is created once, and its message is fixed on that first call; later messages
        // are ignored.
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
    public void hideWait(String errorMsg) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // An empty error message means success: the screen closes and an EventRefreshBean is
        // posted through the event bus.
        if (StringUtils2.isNotEmpty(errorMsg)) {
            ToastHelper.show(errorMsg);
        } else {
            finish();
            EventBusHelper.post(new EventRefreshBean(2));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press goes through isLeave. It is consumed when the leave prompt is
        // shown; when there is nothing to keep, finish has already run and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return !isLeave();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isLeave() {


        // In edit mode, changes are detected by comparing oldDate with a freshly built bean via
        // isSame; in add mode, by any non-empty field.
        if ((oldDate != null && !oldDate.isSame(getNewDate())) || (oldDate == null && editDate())) {
            TwoBtTitleDialog.getInstance(true,true,17)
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
                            // Saving can still fail validation, in which case a toast is shown and
                            // the screen stays open.
                            saveDate();
                        }
                    })
                    .show(getSupportFragmentManager(),null);
            return false;
        } else {
            finish();
            return true;
        }
    }


    //新增时是否已填写内容
    private boolean editDate(){
        if (StringUtils2.isNotEmpty(tv_work_time_left.getText().toString())) {
            return true;
        }

        if (StringUtils2.isNotEmpty(tv_work_time_right.getText().toString())) {
            return true;
        }

        if (StringUtils2.isNotEmpty(et_work_name.getText().toString())) {
            return true;
        }

        if (StringUtils2.isNotEmpty(et_work_position.getText().toString())) {
            return true;
        }

        if (StringUtils2.isNotEmpty(et_work_content.getText().toString())) {
            return true;
        }
        return false;
    }


    @Override
    public void getDialogDate(String time, int position) {
        // Code 16145 targets the start field and 16146 the end field; any other code is ignored.
        // An empty time clears the target field.
        switch (position) {
            case 16145:
                if (StringUtils2.isNotEmpty(time)) {
                    tv_work_time_left.setText(time);
                } else {
                    tv_work_time_left.setText("");
                }
                break;

            case 16146:
                if (StringUtils2.isNotEmpty(time)) {
                    tv_work_time_right.setText(time);
                } else {
                    tv_work_time_right.setText("");
                }
                break;
        }
    }



   /**
    * While a finger is down or moving on the content field, the parent is told not to intercept,
    * so the field scrolls instead of the outer layout. Interception is allowed again on ACTION_UP.
    * Returning false lets the EditText still handle the event.
    */
   private View.OnTouchListener touchListener = new View.OnTouchListener() {
       @Override
       public boolean onTouch(View v, MotionEvent event) {
           if (event.getAction() == MotionEvent.ACTION_DOWN
                   || event.getAction() == MotionEvent.ACTION_MOVE) {
               v.getParent().requestDisallowInterceptTouchEvent(true);
           }
           if (event.getAction() == MotionEvent.ACTION_UP) {
               v.getParent().requestDisallowInterceptTouchEvent(false);
           }
           return false;
       }
   };
}
