/*
 * Holds the account deletion response, read only through getters.
 */
package duia.duiaapp.login.core.model;

/**
 * 注销账号：验证方式（logoutMode 1 刷脸，其它短信验证码）、剩余刷脸次数，及注销是否提交成功
 */
public class DelUserModeEntity {

    /**
     * Starts at -1, so a response without this field reads as a non-face mode.
     */
    private int logoutMode = -1;
    private int checkNum;
    private boolean deleteStatus;

    public int getLogoutMode() {
        return logoutMode;
    }

    public int getCheckNum() {
        return checkNum;
    }

    public boolean getDeleteStatus() {
        return deleteStatus;
    }
}
