/*
 * Carries one verification code between steps in a public mutable field.
 */
package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * 注册流程中前一步填好的验证码
 */
public class CodeEvent {

    public String code;

    public CodeEvent(String code) {
        this.code = code;
    }
}
