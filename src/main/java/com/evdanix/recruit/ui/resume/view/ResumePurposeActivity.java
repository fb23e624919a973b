/*
 * Edits the job-intention section of a resume: expected job, province and city, and salary. The
 * starting data is the bean passed in the intent under "date". When "wherefrom" is not "resume", a
 * network fetch for the current user replaces that bean if it succeeds. initDataAfterView copies
 * the bean into three TextViews, and wheel-dialog picks come back through getDialogDate, which
 * rewrites those TextViews and jobIds. getNewDate rebuilds a bean from the TextViews; saveDate
 * validates it and hands it to ResumeItemPresenter, whose results return through showWait and
 * hideWait. isLeave compares the rebuilt bean with oldDate to decide whether to ask before
 * leaving.
 */
package com.evdanix.recruit.ui.resume.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.frame.AccountManager;
import com.evdanix.recruit.R;
import com.evdanix.recruit.api.RestRecruitApi;
import com.evdanix.recruit.api.WheelDialogCallBack;
import com.evdanix.recruit.dialog.TwoBtTitleDialog;
import com.evdanix.recruit.entity.ResumeJobIntensionBean;
import com.evdanix.recruit.ui.resume.contract.IResumeItemContract;
import com.evdanix.recruit.ui.resume.other.EventRefreshBean;
import com.evdanix.recruit.ui.resume.presenter.ResumeItemPresenter;
import com.evdanix.recruit.utils.JobListHelper;
import com.evdanix.recruit.utils.MapJsonHelper;
import com.evdanix.recruit.utils.WheelDialogHelper;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.UrlConfig;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.TitleView;

/**
 * describe  "期望职业"
 */
public class ResumePurposeActivity extends DActivity implements WheelDialogCallBack, IResumeItemContract.View {

    /**
     * Built with 2, the same section number that getResumeInfo sends below.
     */
    ResumeItemPresenter presenter;//mvp架构
    /**
     * Created on the first showWait call and reused for every later wait.
     */
    private ProgressDialog dialog;

    private TitleView title_view;//标题
    private TextView tv_purpose_job_content;//期望职业内容
    private TextView tv_purpose_city_content;//所在城市内容
    private TextView tv_purpose_money_content;//期望薪资内容
    private View v_replace_job;//期望职业
    private View v_replace_city;//所在地区
    private View v_replace_money;//期望薪资
    private TextView tv_save;//保存 or 提交
    private View tv_recruit_tip;//投递提示
    /**
     * Baseline for the leave check and the delete button. It stays null when nothing was passed
     * and the fetch has not yet returned a bean.
     */
    private ResumeJobIntensionBean oldDate;//原始的数据
    /**
     * True only when the "wherefrom" extra equals "resume". It hides the delivery tip, offers
     * delete, labels the button "保存" and makes a successful hideWait post a refresh event.
     */
    private boolean isFrowResume;//是否来自我的简历

    /**
     * Holds {cateId, sationId}, where 0 means unset. It is seeded from oldDate, replaced after
     * each job pick, passed to showJobDialog as the current choice, and copied into the saved
     * bean.
     */
    private int[] jobIds = {0, 0};//记录返回的期望职业id

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.recruit_activity_resume_purpose;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new ResumeItemPresenter(this, 2);
        // Called on the class itself, so it acts on state WheelDialogHelper keeps statically,
        // before any wheel dialog opens from this screen.
        WheelDialogHelper.resetIndex();
        //是否来自我的简历
        Intent intent = getIntent();
        oldDate = (ResumeJobIntensionBean) intent.getSerializableExtra("date");
        String wherefrom = intent.getStringExtra("wherefrom");
        // The isNotEmpty check runs before equals. A missing extra or any other value leaves the
        // flag false.
        if (StringUtils2.isNotEmpty(wherefrom) && wherefrom.equals("resume")) {
            isFrowResume = true;
        }
        // Outside the resume flow, any bean from the intent is overwritten by the fetched one when
        // the request succeeds.
        if (!isFrowResume) {
            //申聘请求
            getResumePurposeByNet();
        }
    }

    /**
     * describe 网络请求我的简历内期望职业的模块信息
     */
    public void getResumePurposeByNet() {
        // Requests section 2 for the logged-in user. Only a non-null success stores the bean and
        // reruns initDataAfterView to refill the fields. Errors fall through to the BaseObserver
        // defaults and leave the screen unchanged.
        ServiceGenerator.getCustomService(UrlConfig.getKetangApiUrl(), RestRecruitApi.class)
                .getResumeInfo(AccountManager.getUserId(), 2)
                .compose(RxSchedulers.<BaseModel<ResumeJobIntensionBean>>compose())
                .subscribe(new BaseObserver<ResumeJobIntensionBean>() {

                    @Override
                    protected void onSuccess(ResumeJobIntensionBean t) {
                        if (t != null) {
                            oldDate = t;
                            initDataAfterView();
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    @Override
    public void findView(View view, Bundle bundle) {
        tv_purpose_job_content = (TextView) FBIA(R.id.tv_purpose_job_content);
        v_replace_job = FBIA(R.id.v_replace_job);
        title_view = (TitleView) FBIA(R.id.title_view);
        tv_purpose_city_content = (TextView) FBIA(R.id.tv_purpose_city_content);
        tv_purpose_money_content = (TextView) FBIA(R.id.tv_purpose_money_content);
        v_replace_city = FBIA(R.id.v_replace_city);
        v_replace_money = FBIA(R.id.v_replace_money);
        tv_save = (TextView) FBIA(R.id.tv_save);
        tv_recruit_tip = FBIA(R.id.tv_recruit_tip);
    }

    @Override
    public void initDataAfterView() {
        if (oldDate != null) {
            // A zero in either id counts as no saved job, so neither the label nor jobIds are
            // filled.
            if (oldDate.getCateId() != 0 && oldDate.getSationId() != 0) {
                String[] strs = JobListHelper.getInstance().getDateById(oldDate.getCateId(), oldDate.getSationId());
                jobIds[0] = oldDate.getCateId();
                jobIds[1] = oldDate.getSationId();
                // If the lookup fails, jobIds still hold the ids but the label stays empty.
                // getNewDate then leaves the job out, because it copies ids only when the label
                // has text.
                if (strs != null) {
                    tv_purpose_job_content.setText(strs[1]);
                }
            }
            // The label is "province city" joined by one space, which is the format getNewDate
            // splits on.
            if (StringUtils2.isNotEmpty(oldDate.getProvince()) && StringUtils2.isNotEmpty(oldDate.getCity())) {
                tv_purpose_city_content.setText(oldDate.getProvince() + " " + oldDate.getCity());
            }
            // Runs even when the other fields are empty. getNewDate calls the same getDate with
            // the shown text and code 12034 to convert back.
            tv_purpose_money_content.setText(MapJsonHelper.getInstance().getDate(oldDate.getSalary(), 12034));
        }
    }

    @Override
    public void initView(View view, Bundle bundle) {
        title_view.setLeftButton(R.drawable.recruit_v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                isLeave();
            }
        }).setTitle(getString(R.string.resume_purpose), 18, R.color.cl_333333);
        // The delete button appears only if oldDate exists when initView runs.
        if (isFrowResume) {
            //隐藏投递提示
            tv_recruit_tip.setVisibility(View.GONE);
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
                                        // The outcome of the delete arrives through hideWait, like
                                        // a save.
                                        presenter.delDate(oldDate);
                                    }
                                }).show(getSupportFragmentManager(), null);
                    }
                });
            }
            tv_save.setText("保存");
        } else {
            tv_recruit_tip.setVisibility(View.VISIBLE);
            tv_save.setText("提交");
        }
    }

    @Override
    public void initListener() {
        // Every view here routes to onClick, which dispatches on the view id.
        ViewClickHelper.setClickListener(v_replace_city, this);
        ViewClickHelper.setClickListener(v_replace_money, this);
        ViewClickHelper.setClickListener(tv_save, this);
        ViewClickHelper.setClickListener(v_replace_job, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.v_replace_city) {//所在城市
            String cityStr = tv_purpose_city_content.getText().toString();
            // The current label is passed so the dialog can start at the shown choice.
            WheelDialogHelper.getInstance().showCityDialog(this, cityStr, this);

        } else if (id == R.id.v_replace_job) {//期望职业
            // The dialog receives both jobIds and the current label as its starting selection.
            WheelDialogHelper.getInstance().showJobDialog(this, jobIds, this, tv_purpose_job_content.getText().toString());

        } else if (id == R.id.v_replace_money) {
            //期望薪资
            String salaryStr = tv_purpose_money_content.getText().toString();
            WheelDialogHelper.getInstance().showMoneyDialog(this, salaryStr, this);

        } else if (id == R.id.tv_save) {
            //保存接口
            saveDate();

        }
    }

    /**
     * describe 封装最新的数据
     */
    private ResumeJobIntensionBean getNewDate() {
        // id and type come from oldDate, or 0 when there is none, which marks a new section.
        ResumeJobIntensionBean newDate = new ResumeJobIntensionBean();
        //填充不变的数据
        newDate.setId(oldDate == null ? 0 : oldDate.getId());
        newDate.setType(oldDate == null ? 0 : oldDate.getType());
        //填充变化的数据
        //期望职业
        String jobstr = tv_purpose_job_content.getText().toString().trim();
        // Job name and both ids are copied only when the label has text. Otherwise getJob stays at
        // the bean's default, and saveDate rejects it.
        if (StringUtils2.isNotEmpty(jobstr)) {
            newDate.setJob(jobstr);
            newDate.setCateId(jobIds[0]);
            newDate.setSationId(jobIds[1]);
        }
        //期望薪资
        String salaryStr = tv_purpose_money_content.getText().toString();
        if (StringUtils2.isNotEmpty(salaryStr)) {
            newDate.setSalary(MapJsonHelper.getInstance().getDate(salaryStr, 12034));
        }
        //所在城市
        String cityStr = tv_purpose_city_content.getText().toString();
        if (StringUtils2.isNotEmpty(cityStr)) {
            // Splits on a single space, so the label "P C" yields province "P" and city "C".
            String[] city = cityStr.split(" ");
            newDate.setProvince(city[0]);
            newDate.setCity(city[1]);
        }
        return newDate;
    }

    /**
     * describe 保存请求
     */
    private void saveDate() {
        ResumeJobIntensionBean newDate = getNewDate();
        // The job is checked on the rebuilt bean, while city and salary are checked on their
        // TextViews.
        if (!StringUtils2.isNotEmpty(newDate.getJob())) {
            ToastHelper.show("请选择期望职位");
            return;
        }
        if (!StringUtils2.isNotEmpty(tv_purpose_city_content.getText().toString())) {
            ToastHelper.show("请选择所在地区");
            return;
        }
        if (!StringUtils2.isNotEmpty(tv_purpose_money_content.getText().toString())) {
            ToastHelper.show("请选择期望薪资");
            return;
        }
        //根据省市名称填充省市id
        String[] cityCode = WheelDialogHelper.getCityIdDate(newDate.getProvince(), newDate.getCity());
        if (cityCode != null) {
            newDate.setPid(cityCode[0]);
            newDate.setCid(cityCode[1]);
        }
        // The presenter's progress and result come back through showWait and hideWait.
        presenter.saveDate(newDate);
    }

    @Override
    public void showWait(String tip) {
        // Because the dialog is made once, only the first call's tip sets the message.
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
        // A non-empty tip is shown as a toast and the screen stays open. An empty tip finishes the
        // screen and, in the resume flow, posts EventRefreshBean(1). Saves and deletes both end
        // here.
        if (StringUtils2.isNotEmpty(tip)) {
            ToastHelper.show(tip);
        } else {
            finish();
            if (isFrowResume) {
                EventBusHelper.post(new EventRefreshBean(1));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press is handled. When isLeave opens the confirm
        // dialog it returns false, so true is returned and the key is consumed. When isLeave has
        // already finished the activity, false is returned.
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
            // oldDate and any field has text. The left button discards and finishes; the right one
            // saves, and hideWait finishes on success.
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
     * describe 输入框内容是否不全为空
     */
    private boolean editDate() {
        // True as soon as any of the three labels has text.
        if (StringUtils2.isNotEmpty(tv_purpose_job_content.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(tv_purpose_city_content.getText().toString())) {
            return true;
        }
        if (StringUtils2.isNotEmpty(tv_purpose_money_content.getText().toString())) {
            return true;
        }
        return false;
    }

    @Override
    public void getDialogDate(String date, int type) {
        // Dialog type codes select which field to update; unknown codes are ignored.
        switch (type) {
            case 12051:
                if (StringUtils2.isNotEmpty(date)) {
                    // Expects "category-job". For example, "A-B" looks up ids for ("A", "B") and
                    // shows "B".
                    String[] subStr = date.split("-");
                    jobIds = JobListHelper.getInstance().getId(subStr[0], subStr[1]);
                    tv_purpose_job_content.setText(subStr[1]);
                } else {
                    tv_purpose_job_content.setText("");
                }
                break;
            case 12048:
                if (StringUtils2.isNotEmpty(date)) {
                    // Stored as given. getNewDate later splits this text on a space into province
                    // and city.
                    tv_purpose_city_content.setText(date);
                } else {
                    tv_purpose_city_content.setText("");
                }
                break;
            case 12034:
                if (StringUtils2.isNotEmpty(date)) {
                    tv_purpose_money_content.setText(date);
                } else {
                    tv_purpose_money_content.setText("");
                }
                break;
        }
    }
}
