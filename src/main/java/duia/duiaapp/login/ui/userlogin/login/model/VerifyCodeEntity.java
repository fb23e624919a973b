package duia.duiaapp.login.ui.userlogin.login.model;

import java.io.Serializable;

/**
 * 发送验证码接口的返回
 */
public class VerifyCodeEntity implements Serializable {
}
