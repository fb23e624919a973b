package duia.duiaapp.login.api;

import com.evdanix.tool_core.net.BaseModel;

import duia.duiaapp.login.core.model.OnekeyUserInfoEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.bean.LoginResponse;
import duia.duiaapp.login.ui.userlogin.login.model.VerifyCodeEntity;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 登录模块接口（上课接口域名）；手机号、密码已由调用方 URL 编码
 */
public interface LoginApi {

    /**
     * 发送验证码
     *
     * @param platform 1 Android
     * @param sendType 1 短信 2 语音
     * @param codeType 用途：2 找回密码
     */
    @FormUrlEncoded
    @POST("login/sendVerifyCode")
    Observable<BaseModel<VerifyCodeEntity>> requestVerifyCode(@Field(value = "mobile", encoded = true) String mobile,
                                                              @Field("platform") int platform,
                                                              @Field("sendType") int sendType,
                                                              @Field("codeType") int codeType);

    /** 用验证码重设密码 */
    @FormUrlEncoded
    @POST("login/findPassword")
    Observable<BaseModel<String>> findPassword(@Field(value = "mobile", encoded = true) String mobile,
                                               @Field(value = "password", encoded = true) String password,
                                               @Field("code") String code);

    /** 发送登录验证码（codeType 11 登录，3 新设备验证） */
    @FormUrlEncoded
    @POST("login/sendVerifyCode")
    Observable<BaseModel<LoginResponse>> sendLoginCode(@Field(value = "mobile", encoded = true) String mobile,
                                                       @Field("platform") int platform,
                                                       @Field("sendType") int sendType,
                                                       @Field("codeType") int codeType);

    /** 验证码登录，未注册的手机号即注册；新设备登录时 state 为 -4 */
    @FormUrlEncoded
    @POST("login/codeLogin")
    Observable<BaseModel<OnekeyUserInfoEntity>> codeLogin(@Field(value = "mobile", encoded = true) String mobile,
                                                          @Field("code") String code,
                                                          @Field("checkFace") int checkFace,
                                                          @Field("params") String params,
                                                          @Field("deviceId") String deviceId,
                                                          @Field("sourceType") int sourceType);

    /** 新设备验证通过后登录 */
    @FormUrlEncoded
    @POST("login/changeLogin")
    Observable<BaseModel<UserInfoEntity>> changeLogin(@Field(value = "mobile", encoded = true) String mobile,
                                                      @Field("code") String code,
                                                      @Field("params") String params,
                                                      @Field("deviceId") String deviceId);

    /** 账号密码登录 */
    @FormUrlEncoded
    @POST("login/passwordLogin")
    Observable<BaseModel<UserInfoEntity>> login(@Field(value = "mobile", encoded = true) String mobile,
                                                @Field("platform") int platform,
                                                @Field(value = "password", encoded = true) String password,
                                                @Field("params") String params,
                                                @Field("deviceId") String deviceId,
                                                @Field("loginType") int loginType);

    /** 一键登录：运营商的 loginToken 换出手机号并登录（loginMode 1 极光，2 闪验） */
    @FormUrlEncoded
    @POST("login/oneKeyLogin")
    Observable<BaseModel<UserInfoEntity>> oneKeyLogin(@Field("loginToken") String loginToken,
                                                      @Field("loginMode") int loginMode,
                                                      @Field("params") String params,
                                                      @Field("deviceId") String deviceId);
}
