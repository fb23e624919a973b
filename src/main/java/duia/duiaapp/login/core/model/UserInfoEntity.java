/*
 * Serializable user record with public fields and getters. LoginUserInfoHelper keeps it as Gson
 * JSON, counts a user as signed in only when id is above 0, and checks vipSkus and expiredSkus for
 * each sku's state.
 */
package duia.duiaapp.login.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息：登录接口返回、登录模块留存并交给各模块读取
 */
public class UserInfoEntity implements Serializable {

    /**
     * 0 or below means no user: LoginUserInfoHelper then reports signed out, user id 0 and an
     * empty token.
     */
    public int id;
    public int studentId;
    public String username;
    public String mobile;
    public String password;
    public String picUrl;
    public String token;
    public String email;
    public String studentName;
    /** 已开通的 sku */
    public List<Long> vipSkus = new ArrayList<>();
    /** 开通过、已过期的 sku */
    public List<Long> expiredSkus = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getStudentName() {
        return studentName;
    }
}
