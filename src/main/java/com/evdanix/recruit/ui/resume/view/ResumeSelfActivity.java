/*
 * Edits the self-introduction section of a resume as free text checked against MAX_NUM characters.
 * Existing content comes from the intent under "date" and is shown with <br> turned into line
 * breaks. getNewDate trims the text and converts line breaks back before the bean goes to
 * ResumeItemPresenter. A TextWatcher keeps a live character count that turns red past the limit,
 * while saveDate rejects empty or over-limit text. Presenter results return through showWait and
 * hideWait, and isLeave uses oldDate.isSame to decide whether to confirm before leaving.
 */
package com.evdanix.recruit.ui.resume.view;

import android.content.Intent;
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

import com.evdanix.recruit.R;
import com.evdanix.recruit.dialog.TwoBtTitleDialog;
import com.evdanix.recruit.entity.ResumeIntroduceBean;
import com.evdanix.recruit.ui.resume.contract.IResumeItemContract;
import com.evdanix.recruit.ui.resume.other.EventRefreshBean;
import com.evdanix.recruit.ui.resume.presenter.ResumeItemPresenter;
import com.evdanix.recruit.ui.resume.utils.ResumeUtils;
import com.evdanix.recruit.utils.EditInputFilter;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.TitleView;

/**
 * describe  "自我介绍"
 */
public class ResumeSelfActivity extends DActivity implements IResumeItemContract.View {
    /**
     * Built with section number 7.
     */
    private ResumeItemPresenter presenter;
    private ProgressDialog dialog;
    private TitleView title_view;//标题
    private EditText et_self_content;//自我介绍的内容
    private TextView tv_content_num;//字数
    private View tv_save;//保存 or 提交
    private ResumeIntroduceBean oldDate;//原始的数据
    /**
     * Used as the bean id only when no oldDate was passed; the default is 0.
     */
    private int resumeId;
    /**
     * The limit for the counter and for saveDate. The "/500" literals in initDataAfterView and the
     * toast text repeat it, so they must change with it.
     */
    private final int MAX_NUM = 500;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.recruit_activity_resume_self;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new ResumeItemPresenter(this, 7);
        Intent intent = getIntent();
        oldDate = (ResumeIntroduceBean) intent.getSerializableExtra("date");
        resumeId = intent.getIntExtra("resumeId", 0);
    }

    @Override
    public void findView(View view, Bundle bundle) {
        et_self_content = (EditText) FBIA(R.id.et_self_content);
        title_view = (TitleView) FBIA(R.id.title_view);
        tv_save = FBIA(R.id.tv_save);
        tv_content_num = (TextView) FBIA(R.id.tv_content_num);
    }

    @Override
    public void initDataAfterView() {
        if (oldDate != null) {
            if (StringUtils2.isNotEmpty(oldDate.getContent())) {
                //将<br>转换为换行符
                String content = ResumeUtils.replaceBrToN(oldDate.getContent());
                et_self_content.setText(content);
                // Counts the converted text, matching what the TextWatcher measures later.
                tv_content_num.setText(content.length() + "/500");
            } else {
                tv_content_num.setText("0/500");
            }
        } else {
            tv_content_num.setText("0/500");
        }
    }

    @Override
    public void initView(View view, Bundle bundle) {
        title_view.setLeftButton(R.drawable.recruit_v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                isLeave();
            }
        }).setTitle(getString(R.string.resume_self), 18, R.color.cl_333333);
        // Deleting is offered only when an existing section was passed in.
        if (oldDate != null) {
            title_view.setRightButton(R.drawable.recruit_v3_0_mynews_del, 19, 19, new TitleView.OnTitleClickListener() {
                @Override
                public void onClick(View v) {
                    TwoBtTitleDialog.getInstance(true, true, Gravity.CENTER)
                            .setTitleTv(getString(R.string.resume_del_tip))
                            .setActionLeftTv(getString(R.string.resume_del_left))
                            .setActionRightTv(getString(R.string.resume_del_right))
                            .setOnRightClickListener(new BaseUiListeners.ClickListener() {
                                @Override
                                public void onClick(View view_) {
                                    presenter.delDate(oldDate);
                                }
                            }).show(getSupportFragmentManager(), null);
                }
            });
        }
    }

    @Override
    public void initListener() {

        ViewClickHelper.setClickListener(tv_save, this);
        //设置输入过滤器
        et_self_content.setFilters(new InputFilter[]{new EditInputFilter()});
        //这里用来设置EditText可以滑动
        et_self_content.setOnTouchListener(touchListener);
        // Counts the raw, untrimmed text. Typing past MAX_NUM is not blocked, only shown in red,
        // so saveDate enforces the limit.
        et_self_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text != null) {
                    int textLength = text.length();
                    if (textLength > MAX_NUM) {
                        tv_content_num.setText(Html.fromHtml("<font color='#F85959'>" + textLength + "</font><font color='#cccccc'>/" + MAX_NUM + "</font>"));
                    } else {
                        tv_content_num.setText(textLength + "/" + MAX_NUM);
                    }
                } else {
                    tv_content_num.setText("0/" + MAX_NUM);
                }
            }
        });


    }

    /**
     * Drops focus, moves the caret to the start when there is text, and hides the keyboard.
     */
    private void removeFocus() {
        et_self_content.clearFocus();

        if (StringUtils2.isNotEmpty(et_self_content.getText().toString())) {
            et_self_content.setSelection(0);
        }

        StringUtils2.hideSoftInput(this);
    }

    // 触摸输入框时，禁止父控件拦截触摸事件
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View about, MotionEvent event) {
            // On down and move, the parent is asked not to intercept, so the EditText can scroll
            // itself. Up releases that, and returning false leaves the EditText's own handling
            // intact.
            if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
                about.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if ((event.getAction() == MotionEvent.ACTION_UP)) {
                about.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };


    @Override
    public void onClick(View view) {
        int id = view.getId();
        //EditText失去焦点并收起键盘
        removeFocus();
        if (id == R.id.tv_save) {
            //保存接口
            saveDate();

        }
    }

    /**
     * describe 封装最新的数据
     */
    private ResumeIntroduceBean getNewDate() {
        ResumeIntroduceBean newDate = new ResumeIntroduceBean();
        //填充不变的数据
        newDate.setId(oldDate == null ? resumeId : oldDate.getId());
        newDate.setType(oldDate == null ? 0 : oldDate.getType());

        //填充改变的数据
        String content = et_self_content.getText().toString().trim();
        // The text is trimmed before the line-break conversion. Whitespace-only input becomes
        // empty, and saveDate rejects it.
        newDate.setContent(ResumeUtils.replaceNToBr(content));
        return newDate;
    }

    /**
     * describe 保存请求
     */
    private void saveDate() {
        ResumeIntroduceBean newDate = getNewDate();
        String content = newDate.getContent();
        // Checks the converted content, which is empty only when the trimmed input was empty.
        if (!StringUtils2.isNotEmpty(content)) {
            ToastHelper.show("请输入个人介绍");
            return;
        }
        // Measured on the trimmed text before the <br> conversion, so each line break counts as
        // one character.
        if (et_self_content.getText().toString().trim().length() > MAX_NUM) {
            ToastHelper.show("个人介绍最多输入500字");
            return;
        }
        presenter.saveDate(newDate);
    }

    @Override
    public void showWait(String tip) {
        // The dialog is made once, so the first call's tip fixes its message.
        if (dialog == null) {
            dialog = new ProgressDialog();
            if (StringUtils2.isNotEmpty(tip)) {
                dialog.setMessage(tip);
            } else
                dialog.setMessage("保存中...");
        }
        dialog.show(getSupportFragmentManager(), null);

    }

    @Override
    public void hideWait(String tip) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A non-empty tip is toasted and the screen stays open. Otherwise the screen finishes and
        // EventRefreshBean(6) is always posted, after saves and deletes alike.
        if (StringUtils2.isNotEmpty(tip)) {
            ToastHelper.show(tip);
        } else {
            finish();
            EventBusHelper.post(new EventRefreshBean(6));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the confirm dialog is shown, true is returned and the back press is consumed. After
        // a direct finish, false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return !isLeave();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * describe 是否离开当前
     */

    private boolean isLeave() {
        //判断是否做过修改。
        if ((oldDate != null && !oldDate.isSame(getNewDate())) || (oldDate == null && editDate())) {
            // Reached when the rebuilt bean differs from oldDate by isSame, or when there is no
            // oldDate and the box has text. The left button discards and the right one saves.
            TwoBtTitleDialog.getInstance(true, true, Gravity.CENTER)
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
                    saveDate();
                }
            }).show(getSupportFragmentManager(), null);
            return false;
        } else {
            finish();
            return true;
        }
    }

    /**
     * describe 输入框内容是否不为空
     */
    private boolean editDate() {
        // Uses the untrimmed text, so whitespace-only input counts as a change here even though
        // getNewDate trims it away.
        if (StringUtils2.isNotEmpty(et_self_content.getText().toString())) {
            return true;
        }
        return false;
    }

}
