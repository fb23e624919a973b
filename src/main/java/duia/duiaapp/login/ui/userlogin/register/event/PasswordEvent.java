/*
 * Carries one password between steps in a public mutable field.
 */
package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * 注册流程中前一步填好的密码
 */
public class PasswordEvent {

    public String password;

    public PasswordEvent(String password) {
        this.password = password;
    }
}
