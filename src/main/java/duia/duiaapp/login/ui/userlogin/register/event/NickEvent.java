/*
 * Carries one nickname between steps in a public mutable field.
 */
package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * 注册流程中前一步填好的昵称
 */
public class NickEvent {

    public String nick;

    public NickEvent(String nick) {
        this.nick = nick;
    }
}
