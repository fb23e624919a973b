/*
 * Declares the login service's form-encoded POST requests for Retrofit, each answering with an
 * RxJava Observable of BaseModel; they cover verification codes, the login paths, face checks,
 * registration, account deletion and session refresh. Fields marked encoded = true go out as the
 * caller gives them, and Retrofit does not encode them again. requestVerifyCode and sendLoginCode
 * post to the same path and differ only in how the answer is parsed. The static helpers at the end
 * build face requests on the service from BizTokenApi.api and run them through BizTokenApi.send,
 * so BizTokenApi and this interface call into each other.
 */
package duia.duiaapp.login.api;

import com.evdanix.tool_core.net.BaseModel;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.model.BizToken;
import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.core.model.FaceCheckResult;
import duia.duiaapp.login.core.model.FaceEntity;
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

    /** 活体检测凭证 */
    @FormUrlEncoded
    @POST("login/getBizToken")
    Observable<BaseModel<BizToken>> bizToken(@Field("userId") long userId);

    /** 剩余刷脸次数 */
    @FormUrlEncoded
    @POST("login/getFaceCheckNum")
    Observable<BaseModel<FaceEntity.checkNumEntity>> faceCheckNum(@Field("userId") long userId);

    /** 刷脸登录核验；status 1 活体检测通过，0 未通过 */
    @FormUrlEncoded
    @POST("login/checkFace")
    Observable<BaseModel<FaceCheckResult>> faceCheck(@Field("loginToken") String loginToken,
                                                     @Field("deviceId") String deviceId,
                                                     @Field("status") int status,
                                                     @Field("bizToken") String bizToken);

    /** 注销前的刷脸核验；通过时 code 为注销用的凭证 */
    @FormUrlEncoded
    @POST("login/checkLogoutFace")
    Observable<BaseModel<FaceCheckResult>> logoutFaceCheck(@Field("loginToken") String loginToken,
                                                           @Field("deviceId") String deviceId,
                                                           @Field("status") int status,
                                                           @Field("bizToken") String bizToken);

    /** 录入人脸 */
    @FormUrlEncoded
    @POST("login/registerFace")
    Observable<BaseModel<String>> faceRegister(@Field("loginToken") String loginToken,
                                               @Field("bizToken") String bizToken);

    /** 注销账号的验证方式 */
    @FormUrlEncoded
    @POST("login/delUserMode")
    Observable<BaseModel<DelUserModeEntity>> delUserMode(@Field("userId") long userId);

    /** 核对注销验证码（codeType 8），通过时给出注销用的凭证 */
    @FormUrlEncoded
    @POST("login/checkVerifyCode")
    Observable<BaseModel<String>> checkVerifyCode(@Field(value = "mobile", encoded = true) String mobile,
                                                  @Field("code") String code,
                                                  @Field("codeType") int codeType);

    /** 注销是否在审核中 */
    @FormUrlEncoded
    @POST("login/logoutAudit")
    Observable<BaseModel<Boolean>> logoutAudit(@Field("userId") long userId);

    /** 提交注销；type 0 短信验证，1 刷脸验证 */
    @FormUrlEncoded
    @POST("login/deleteUser")
    Observable<BaseModel<DelUserModeEntity>> deleteUser(@Field("userId") long userId,
                                                        @Field("code") String code,
                                                        @Field("type") int type);

    /** 注册；isPlan 1 不定制学习计划，2 定制 */
    @FormUrlEncoded
    @POST("login/register")
    Observable<BaseModel<UserInfoEntity>> register(@Field(value = "mobile", encoded = true) String mobile,
                                                   @Field("code") String code,
                                                   @Field(value = "password", encoded = true) String password,
                                                   @Field("nick") String nick,
                                                   @Field("wx") String wx,
                                                   @Field("isPlan") int isPlan);

    /** 续期登录：服务端按用户重新给出用户信息（含学员 id）与新的 token */
    @FormUrlEncoded
    @POST("login/refreshSession")
    Observable<BaseModel<UserInfoEntity>> refreshSession(@Field("userId") long userId);

    /**
     * Static interface methods are called as LoginApi.getBizToken(...), not on a Retrofit service.
     * This one only forwards, and BizTokenApi reads the user id from LoginUserInfoHelper.
     */
    static void getBizToken(MVPModelCallbacks<BizToken> callbacks) {
        BizTokenApi.getBizToken(callbacks);
    }

    /**
     * All four values go to faceCheck unchanged; the helper adds nothing.
     */
    static void checkFace(String loginToken, String deviceId, int status, String bizToken,
                          MVPModelCallbacks<FaceCheckResult> callbacks) {
        // Only builds the faceCheck request; BizTokenApi.send passes it and the callbacks on to
        // the shared model's deploy.
        BizTokenApi.send(BizTokenApi.api().faceCheck(loginToken, deviceId, status, bizToken), callbacks);
    }

    /**
     * Takes the same parameters as checkFace, but sends them to the logout face check instead of
     * the login one.
     */
    static void checkLogoutFace(String loginToken, String deviceId, int status, String bizToken,
                                MVPModelCallbacks<FaceCheckResult> callbacks) {
        // Built and sent the same way as in checkFace.
        BizTokenApi.send(BizTokenApi.api().logoutFaceCheck(loginToken, deviceId, status, bizToken), callbacks);
    }

    /**
     * Sends loginToken and bizToken to faceRegister; the callbacks receive its String result.
     */
    static void registerFace(String loginToken, String bizToken, MVPModelCallbacks<String> callbacks) {
        BizTokenApi.send(BizTokenApi.api().faceRegister(loginToken, bizToken), callbacks);
    }
}
