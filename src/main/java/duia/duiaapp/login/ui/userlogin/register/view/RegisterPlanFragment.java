/*
 * Runs the last step of phone registration, where the user chooses whether to get a custom plan
 * before the account is created. Phone and code come from the launching intent or from event-bus
 * events, and password and nickname come only from events. A click records the plan choice and,
 * for a custom plan, asks for a WeChat ID in a dialog. The presenter reads every value back
 * through the getters, and its callbacks either save the user and hand off to the login router or
 * close the loading dialog.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.mars.xlog.Log;

import com.evdanix.statistics.user.UserStatistics;
import com.evdanix.tracking.ViewingTracker;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.base.host.MvpHost;
import duia.duiaapp.login.core.base.basemvp.MvpFragment;
import duia.duiaapp.login.core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.view.PerfectWeixinDialog;
import com.evdanix.tool_core.view.ProgressDialog;
import duia.duiaapp.login.core.view.RecommendDialog;
import duia.duiaapp.login.ui.userlogin.login.router.LoginRouter;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper;
import duia.duiaapp.login.ui.userlogin.register.event.CodeEvent;
import duia.duiaapp.login.ui.userlogin.register.event.NickEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PasswordEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PhoneEvent;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterPlanFragment extends MvpFragment<RegisterPresenter> implements RegisterContract.RegisterView {
    /**
     * Static, so once any instance has been shown and tracked it stays true for the rest of the
     * process, and later instances skip tracking.
     */
    static boolean isTongji;
    private TextView mTv_not_custom;
    private TextView mTv_need_custom;
    private ProgressDialog mDialog;
    private String mPhone;
    private String mCode;
    private String mPassword;
    private String mInputNick;
    /**
     * Sent to the presenter unchanged when no WeChat ID was entered, which happens whenever plan 1
     * is chosen.
     */
    private String mWX = "-1";
    /**
     * Stays -1 until a click decides it: 1 means no custom plan and 2 means a custom plan with
     * WeChat input.
     */
    private int mIsPlan = -1;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_register_plan;
    }

    @Override
    public void findView(View view, Bundle bundle) {
        mTv_not_custom = (TextView) FBIF(R.id.tv_not_custom);
        mTv_need_custom = (TextView) FBIF(R.id.tv_need_custom);
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initDataAfterView() {
        mDialog = new ProgressDialog();
        // Both extras must be non-empty; if either is missing, neither field is set here, and
        // phone and code are left to the PhoneEvent and CodeEvent subscribers.
        if (TextUtils.isEmpty(getActivity().getIntent().getStringExtra("phone")) ||
                TextUtils.isEmpty(getActivity().getIntent().getStringExtra("code")))return;
        mPhone = getActivity().getIntent().getStringExtra("phone");
        mCode = getActivity().getIntent().getStringExtra("code");
    }

    @Override
    public void initView(View view, Bundle bundle) {

    }

    @Override
    public void initListener() {
        ViewClickHelper.bindClick(mTv_need_custom, this);
        ViewClickHelper.bindClick(mTv_not_custom, this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.tv_not_custom) {
            // Declining opens a second dialog: choosing custom there sets plan 2 and asks for
            // WeChat, while declining again sets plan 1 and registers at once with the default
            // WeChat value.
            RecommendDialog instance = RecommendDialog.getInstance();
            instance.setOnIsNeedCustom(new RecommendDialog.OnNeedCustomListener() {
                @Override
                public void onNeedCustom() {
                    mIsPlan = 2;
                    nextRegister();
                }

                @Override
                public void onNotNeedCustom() {
                    mIsPlan = 1;
                    getPresenter().register();
                }
            });
            instance.show(getFragmentManager(), null);

        } else if (i == R.id.tv_need_custom) {
            mIsPlan = 2;
            nextRegister();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Registration waits for the WeChat dialog to report input, so if that dialog is dismissed
     * without finishing, this path never registers.
     */
    private void nextRegister() {
        PerfectWeixinDialog instance = PerfectWeixinDialog.getInstance();
        instance.setOnInputWxFinishi(new PerfectWeixinDialog.OnWxInputListener() {
            @Override
            public void onInputFinish(String wx) {
                mWX = wx;
                getPresenter().register();
            }
        });
        instance.show(getFragmentManager(), null);
    }

    /**
     * Priority 100 and main-thread delivery make these subscribers run ahead of lower-priority
     * ones and write fields on the UI thread; empty values are ignored, so an earlier value is
     * kept.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPassword(PasswordEvent passwordEvent) {
        if (passwordEvent.password == null || TextUtils.isEmpty(passwordEvent.password))return;
        mPassword = passwordEvent.password;
    }
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(PhoneEvent phoneEvent) {
        if (phoneEvent==null||TextUtils.isEmpty(phoneEvent.phone))return;
        mPhone = phoneEvent.phone;
    }
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCode(CodeEvent codeEvent) {
        if (codeEvent==null||TextUtils.isEmpty(codeEvent.code))return;
        mCode = codeEvent.code;
    }

    /**
     * This overloads getCode by parameter type, and EventBus routes by event class, so it receives
     * only NickEvent.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCode(NickEvent nickEvent) {
        if (nickEvent==null||TextUtils.isEmpty(nickEvent.nick))return;
        mInputNick = nickEvent.nick;
    }

    @Override
    protected RegisterPresenter createPresenter(MvpHost host) {
        return new RegisterPresenter(this);
    }

    @Override
    public String getInputNick() {
        return mInputNick;
    }

    @Override
    public void registerSuccess(UserInfoEntity entity) {
        ToastHelper.showMessage("手机号注册成功");
        UserStatistics.reportUser(entity.getId(), entity.getMobile(), entity.getEmail(), entity.getStudentName(), entity.username, "", "", "", "", "");
        // The user is saved before the router call, so the stored info is in place when
        // login-success handling runs.
        LoginHelper.getInstance().saveUserInfo(getActivity(), entity);
        LoginRouter.getInstance().onLoginSuccess(getActivity());
    }

    @Override
    public String getPW() {
        return mPassword;
    }

    @Override
    public String getPhone() {
        return mPhone;
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public String getWX() {
        return mWX;
    }

    @Override
    public int getIsPlan() {
        return mIsPlan;
    }

    @Override
    public void showLoading() {
        // Before initDataAfterView creates the dialog, a loading request is ignored.
        if (mDialog == null)return;
        mDialog.show(getFragmentManager(), null);
    }

    @Override
    public void registerError() {
        // Any exception from dismissing is caught and printed, including the case where the dialog
        // was never created, so the error callback cannot crash the screen.
        try {
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the first visible hint across all instances logs and tracks viewing; the super call
        // runs in every case.
        if (isVisibleToUser&&!isTongji){
            Log.d("ActivityViewingHours",getClass().getName()+" 显示在用户眼前了");
            new ViewingTracker().track(this);
            isTongji=true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
