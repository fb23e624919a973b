package com.evdanix.specialarea.model.bean;

/**
 * The logged-in user as the special-area (zone) module knows it: id, name and picture.
 */
public class UserBean {

    private final int userId;
    private final String userName;
    private final String picUrl;

    public UserBean(int userId, String userName, String picUrl) {
        this.userId = userId;
        this.userName = userName;
        this.picUrl = picUrl;
    }

    public int getUserId() {
        return userId;
    }
}
