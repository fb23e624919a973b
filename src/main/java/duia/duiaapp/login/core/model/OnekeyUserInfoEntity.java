/*
 * Response pair of the logged-in user and a result type code.
 */
package duia.duiaapp.login.core.model;

/**
 * 验证码登录的返回：用户（手机号 Base64）与登录结果类型（2 需单点登录）
 */
public class OnekeyUserInfoEntity {
    public UserInfoEntity users;
    public int resultType;
}
