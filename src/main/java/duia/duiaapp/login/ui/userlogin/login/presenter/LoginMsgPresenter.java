/*
 * Runs verification-code login. sendCode checks the phone and asks the model to send a code over a
 * chosen type and channel. login() first reports registration statistics through
 * XnTongjiUtils.setRegisterParams, then submits the code login. reportRegisterParams takes scene
 * and position from one of three sources, in order of preference: the cached bundle in
 * LoginCacheHelper, the JSON kept by PrivacyCheckHelper, or fixed defaults. How a failed login is
 * handled depends on LoginConfig.faceLoginEnabled: some state codes go to ContactHelper or the
 * view's singleSignOn, and a successful result can set the static LoginConfig.singleSignOnRequired
 * flag.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.evdanix.frame.AppEnvironment;
import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.model.BaseMvpModel;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.xntongji.XnTongjiUtils;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.config.LoginConfig;
import duia.duiaapp.login.core.config.RequestParamsHelper;
import duia.duiaapp.login.core.helper.ClientInfoHelper;
import duia.duiaapp.login.core.helper.ContactHelper;
import duia.duiaapp.login.core.helper.DeviceHelper;
import duia.duiaapp.login.core.helper.LoginCacheHelper;
import duia.duiaapp.login.core.helper.LoginFailureHelper;
import duia.duiaapp.login.core.model.OnekeyUserInfoEntity;
import duia.duiaapp.login.core.model.TongjiParamsEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.bean.LoginResponse;
import duia.duiaapp.login.ui.userlogin.login.model.LoginMsgModel;
import duia.duiaapp.login.ui.userlogin.login.view.LoginViewContract.LoginMsgView;

/**
 * 验证码登录的P层
 */

public class LoginMsgPresenter extends BasePresenter<LoginMsgView, LoginMsgModel> {
  /**
   * Stores the view in BasePresenter so that getView() returns it in the callbacks.
   */
  public LoginMsgPresenter(LoginMsgView loginVerifyView) {
    super(loginVerifyView);
  }

  protected LoginMsgModel createModel() {
    return new LoginMsgModel();
  }

  @Override
  protected BaseMvpModel initModel() {
    return createModel();
  }

  //发送验证码
  public void sendCode(final int type, final int channel) {
    // An invalid phone only raises a toast; unlike LoginIdentityVerifyPresenter, no view error
    // method is called.
    boolean isPhoneNumber = StringUtils2.isPhone(getView().getInputPhone());
    if (!isPhoneNumber) {
      ToastHelper.showToast(AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_errophone));
      return;
    }
    // type and channel go to the model and are echoed back to the view in sendSucess on success.
    getModel().sendCode(getView().getInputPhone(), type, channel, new MVPModelCallbacks<LoginResponse>() {
      @Override
      public void onSuccess(LoginResponse o) {
        handleSuccess(o);
      }

      @Override
      public void onException(BaseModel model) {
        ToastHelper.showToast(model.getStateInfo());
        // A failed code send is recorded under the same tag as a failed login.
        LoginFailureHelper.record("验证码登录失败");
        Log.e("login模块", "登录-->验证码登录-->LoginMsgPresenter-->sendCode-->onException:"+model.getStateInfo());
      }

      @Override
      public void onError(Throwable e) {
        LoginFailureHelper.record("验证码登录失败");
        ToastHelper.showToast(AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
        Log.e("login模块", "登录-->验证码登录-->LoginMsgPresenter-->sendCode-->onError:"+e.getMessage());
      }

      public void handleSuccess(LoginResponse loginResponse) {
        getView().sendSucess(type, channel);
      }

    });

  }

  /**
   * reportRegisterParams runs in full before verifyCodeLogin starts the request, so the statistics
   * are set before any response arrives.
   */
  public void login() {
    reportRegisterParams();
    verifyCodeLogin();
  }

  public void reportRegisterParams(){
    // The bundle is used only when it exists and both scene and position are non-empty. If either
    // one is empty, the method falls back to the JSON and then to the defaults.
    Bundle bundle = LoginCacheHelper.getInstance().getBundle();
    if (bundle == null || TextUtils.isEmpty(bundle.getString("scene"))||TextUtils.isEmpty(bundle.getString("position"))) {
      if (!TextUtils.isEmpty(PrivacyCheckHelper.getRegisterParamsJson())){
        // The stored JSON is parsed with Gson into TongjiParamsEntity, which supplies sku, scene,
        // position, chatId and optionIds.
        TongjiParamsEntity paramsEntity = new Gson().fromJson(PrivacyCheckHelper.getRegisterParamsJson(), TongjiParamsEntity.class);
        XnTongjiUtils.setRegisterParams(
          AppContextHelper.getContext(),
          paramsEntity.getSku(),
          paramsEntity.getScene(),
          paramsEntity.getPosition(),
          ClientInfoHelper.getClientInfo(),
          "-1",
          getView().getInputPhone(),
          "-1",
          -1,
          paramsEntity.getChatId(),
          paramsEntity.getOptionIds());
        // Debug-only toast and log showing the chosen scene and position. The prefixes 22, 33 and
        // 11 mark the JSON source, the defaults and the bundle.
        if (AppEnvironment.isDebug()) {
          Toast.makeText(AppContextHelper.getContext(),"22>>scene:" + paramsEntity.getScene() + ">>position:" + paramsEntity.getPosition(), Toast.LENGTH_LONG).show();
          Log.e("login模块", "注册-->场景位置-->22>>scene:" + paramsEntity.getScene() + ">>position:" + paramsEntity.getPosition());
        }
        Log.e("login模块", "注册-->用户注册-->RegisterPlanPresenter-->LoginIntentHelper.getInstance().getBundle() 为空");
      }else {
        // Last fallback when neither source is usable: sku -1, scene "other", position "r_other",
        // and empty chatId and optionIds.
        XnTongjiUtils.setRegisterParams(
          AppContextHelper.getContext(),
          -1,
          "other",
          "r_other",
          ClientInfoHelper.getClientInfo(),
          "-1",
          getView().getInputPhone(),
          "-1",
          -1,
          "","");
        if (AppEnvironment.isDebug()) {
          Toast.makeText(AppContextHelper.getContext(), "33>>scene:other>>position:r_other"  , Toast.LENGTH_LONG).show();
          Log.e("login模块", "注册-->场景位置-->22>>scene:other>>position:r_other" );
        }
        Log.e("login模块", "注册-->用户注册-->RegisterPlanPresenter-->LoginIntentHelper.getInstance().getBundle() 为空");
      }
    } else {
      if (AppEnvironment.isDebug()) {
        Toast.makeText(AppContextHelper.getContext(), "11>>scene:" + bundle.getString("scene") + ">>position:" + bundle.getString("position"), Toast.LENGTH_LONG).show();
        Log.e("login模块", "注册-->场景位置-->11>>scene:" + bundle.getString("scene") + ">>position:" + bundle.getString("position"));
      }
      // Bundle.getInt returns 0 when "sku" is missing, so a bundle without sku reports 0, not the
      // -1 used by the default path.
      XnTongjiUtils.setRegisterParams(
        AppContextHelper.getContext(),
        bundle.getInt("sku"),
        bundle.getString("scene"),
        bundle.getString("position"),
        ClientInfoHelper.getClientInfo(),
        "-1",
        getView().getInputPhone(),
        "-1",
        -1,
        bundle.getString("chatId"),
        bundle.getString("optionIds"));
      Log.e("login模块", "注册-->用户注册-->RegisterPlanPresenter-->getWX:" + (-1) + ",getIsPlan:" + (-1));

    }
  }

  private void verifyCodeLogin() {
    // The third argument is 1 when face login is enabled and 2 otherwise. Phone and code come from
    // the view; the source type comes from LoginConfig.
    getModel().verifyCodeLogin(getView().getInputPhone(), getView().getInputCode(), LoginConfig.faceLoginEnabled ? 1 : 2, RequestParamsHelper.getRequestParams(), DeviceHelper.getDeviceId(), LoginConfig.sourceType, new MVPModelCallbacks<OnekeyUserInfoEntity>() {
      @Override
      public void onSuccess(OnekeyUserInfoEntity o) {
        handleSuccess(o);
      }

      @Override
      public void onException(BaseModel model) {
        // Every server-reported failure is recorded before the state code is examined.
        LoginFailureHelper.record("验证码登录失败");
        if (LoginConfig.faceLoginEnabled) {
          // Face mode sends -6 and -5 to ContactHelper.handleState and -4 to the view's
          // singleSignOn. Any other state only shows the server message. In each special branch,
          // resInfo is cast to OnekeyUserInfoEntity and the users mobile is Base64-decoded in
          // place, so the handler receives the decoded value.
          if (model.getState() == -6) {
            UserInfoEntity users = ((OnekeyUserInfoEntity) model.getResInfo()).users;
            if (users != null && users.getMobile() != null) {
              // new String(bytes) uses the platform default charset; the null checks skip decoding
              // when users or its mobile is missing.
              users.setMobile(new String(Base64.decode(users.getMobile(), Base64.NO_WRAP)));
            }
            ContactHelper.getInstance().handleState(model.getState(), users);
          } else if (model.getState() == -5) {
            UserInfoEntity users = ((OnekeyUserInfoEntity) model.getResInfo()).users;
            if (users != null && users.getMobile() != null) {
              users.setMobile(new String(Base64.decode(users.getMobile(), Base64.NO_WRAP)));
            }
            ContactHelper.getInstance().handleState(model.getState(), users);
          } else if (model.getState() == -4) {
            UserInfoEntity users = ((OnekeyUserInfoEntity) model.getResInfo()).users;
            if (users != null && users.getMobile() != null) {
              users.setMobile(new String(Base64.decode(users.getMobile(), Base64.NO_WRAP)));
            }
            getView().singleSignOn(model.getState(), users);
          } else {
            ToastHelper.showToast(model.getStateInfo());
          }
          // In face mode every exception is logged, including those routed to handlers.
          Log.e("login模块", "登录-->人脸验证码登录-->LoginMsgPresenter-->verifyCodeLogin-->onException:"+model.getStateInfo());
        } else {
          // Without face login, only -4 is handled specially; -5 and -6 fall through to the toast
          // like any other state.
          if (model.getState() == -4) {
            UserInfoEntity users = ((OnekeyUserInfoEntity) model.getResInfo()).users;
            if (users != null && users.getMobile() != null) {
              users.setMobile(new String(Base64.decode(users.getMobile(), Base64.NO_WRAP)));
            }
            getView().singleSignOn(model.getState(), users);
          } else {
            ToastHelper.showToast(model.getStateInfo());
            Log.e("login模块", "登录-->验证码登录-->LoginMsgPresenter-->verifyCodeLogin-->onException:"+model.getStateInfo());
          }
        }
      }

      @Override
      public void onError(Throwable e) {
        // A transport failure is recorded and shows the generic error string, whatever the login
        // mode.
        LoginFailureHelper.record("验证码登录失败");
        ToastHelper.showToast((AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_erroinfo)));
        Log.e("login模块", "登录-->验证码登录-->LoginMsgPresenter-->verifyCodeLogin-->onError:"+e.getMessage());
      }

      // The view receives the users first. The flag is then set only when resultType is 2. Because
      // the flag lives in static config, it stays set for later readers and is never cleared here.
      public void handleSuccess(OnekeyUserInfoEntity loginResponse) {
        getView().codeLoginSucess(loginResponse.users);
        if (loginResponse.resultType == 2){
          LoginConfig.singleSignOnRequired = true;
        }
      }

    });
  }
}
