/*
 * Declares the view callbacks the forgot-password presenter uses to read the phone and report
 * results.
 */
package duia.duiaapp.login.ui.getpw;

/**
 * 忘记密码界面：mvp
 */
public class GetPwContract {

    public interface PhoneView extends com.evdanix.tool_core.base.mvp.MvpBaseArgs{
        String getInputPhone();
        void forgetSuccess();
        void sendSucce(String phoneNum,int type);
        void onError();
    }
}
