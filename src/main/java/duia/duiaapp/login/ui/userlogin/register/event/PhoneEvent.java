/*
 * Carries one phone number between steps in a public mutable field.
 */
package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * 注册流程中前一步填好的手机号
 */
public class PhoneEvent {

    public String phone;

    public PhoneEvent(String phone) {
        this.phone = phone;
    }
}
