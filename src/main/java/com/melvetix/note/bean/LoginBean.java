/*
 * Holds the user data from the login reply; the string fields start empty and the ints start at 0,
 * so a missing gender reads as not set.
 */
package com.melvetix.note.bean;

/**
 * 登录结果（api/user/login 的 data）。user_access_token 是之后请求里的 accesstoken。
 */
public class LoginBean {

    private String user_access_token = "";
    private String headimgurl = "";
    private String username = "";
    private String uid = "";
    /**
     * "1" means the app should offer to upload the books and notes kept locally while signed out.
     */
    private String status = "";
    /**
     * 1 男，2 女，0 未设置
     */
    private int gender;
    /**
     * user_id is an int kept alongside the string uid; each is stored as the server sends it.
     */
    private int user_id;

    public String getUser_access_token() {
        return user_access_token;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUsername() {
        return username;
    }

    public String getUid() {
        return uid;
    }

    public String getStatus() {
        return status;
    }

    public int getGender() {
        return gender;
    }

    public int getUser_id() {
        return user_id;
    }
}
