package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * 登录成功：登录流程中的页面收到后关闭；它也是 LoginSuccessEvent，一键登录页随之结束
 */
public class LoginSuccessEvent2 extends LoginSuccessEvent {
}
