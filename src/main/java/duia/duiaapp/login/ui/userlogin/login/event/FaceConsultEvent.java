package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * 刷脸失败后去咨询：人脸结果页收到后结束
 */
public class FaceConsultEvent {
}
