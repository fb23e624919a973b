/*
 * Presenter for the forgot-password flow, tied to a GetPwContract.PhoneView and to a GetPwModel it
 * creates through newModel. Each action first validates the phone typed into the view, then calls
 * the model. It turns the callbacks into view calls and toasts: sendSucce or forgetSuccess on
 * success, error toasts otherwise.
 */
package duia.duiaapp.login.ui.getpw;

import com.evdanix.tool_core.base.basemvp.BaseMvpPresenter;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.StringUtils2;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.login.model.VerifyCodeEntity;

/**
 * 忘记密码界面：mvp
 */
public class GetPwPresenter extends BaseMvpPresenter {

    public GetPwPresenter(GetPwContract.PhoneView mvpView) {
        super(mvpView);
    }

    @Override
    protected com.evdanix.tool_core.base.mvp.IBaseModel createModel() {
        return newModel();
    }

    /**
     * 获取验证码
     * @param type
     */

    public void sendVerifyCode(final int type) {
        // An invalid phone stops here with a toast and onError, so no request is made.
        if (!StringUtils2.isPhone(((GetPwContract.PhoneView) getView()).getInputPhone())) {
            ToastHelper.showToast(AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_errophone));
            ((GetPwContract.PhoneView) getView()).onError();
            return;
        }
        ((GetPwModel) getModel()).getVerifyCode(
                ((GetPwContract.PhoneView) getView()).getInputPhone(),
                type,
                new MVPModelCallbacks<VerifyCodeEntity>() {
                    @Override
                    public void onSuccess(VerifyCodeEntity mode) {
                        onSendSuccess(mode);
                    }

                    // The phone is read from the view again at success time, and the same type is
                    // echoed back so the view knows which kind of code was sent.
                    private void onSendSuccess(VerifyCodeEntity mode) {
                        Log.e("","");
                        ((GetPwContract.PhoneView) getView()).sendSucce(((GetPwContract.PhoneView) getView()).getInputPhone(),type);
                    }

                    @Override
                    public void onException(BaseModel mode) {
                        // Both failure paths toast and call onError, so the view hears of every
                        // failed send.
                        ToastHelper.showToast(mode.getStateInfo());
                        ((GetPwContract.PhoneView) getView()).onError();
                        Log.e("",""+mode.getStateInfo());
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastHelper.showToast((CharSequence) AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                        ((GetPwContract.PhoneView) getView()).onError();
                        Log.e("",""+ex.getMessage());
                    }
                }
        );

    }

    /**
     * 设置密码
     */
    public void forgetPassword(String phoneNumber,String newPassword,String verifiCode) {

        // Validation checks the view's current phone input, not the phoneNumber argument, which is
        // the value actually sent.
        if (!StringUtils2.isPhone(((GetPwContract.PhoneView) getView()).getInputPhone())) {
            ToastHelper.showToast(AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_errophone));
            ((GetPwContract.PhoneView) getView()).onError();
            return;
        }
        ((GetPwModel) getModel()).resetPassword(
                phoneNumber,
                newPassword,
                verifiCode,
                new MVPModelCallbacks<String>() {

                    public void onSuccess(String s) {
                        onForgetSuccess(s);
                    }


                    private void onForgetSuccess(String s) {
                        Log.e("","");
                        ((GetPwContract.PhoneView) getView()).forgetSuccess();
                    }

                    @Override
                    public void onException(BaseModel recShareInfoModel) {
                        // Unlike sendVerifyCode, reset failures only toast and log; the view's
                        // onError is not called.
                        ToastHelper.showToast(recShareInfoModel.getStateInfo());
                        Log.e("","");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastHelper.showToast((CharSequence) AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                        Log.e("","");
                    }
                });
    }



    /**
     * Factory for the model; the casts to GetPwModel in both actions rely on it returning one.
     */
    protected GetPwModel newModel()
    {
        return new GetPwModel();
    }
}
