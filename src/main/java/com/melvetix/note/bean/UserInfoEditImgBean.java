/*
 * Holds the avatar URL returned after an upload; it is empty by default.
 */
package com.melvetix.note.bean;

/**
 * 上传头像的结果：新头像地址。
 */
public class UserInfoEditImgBean {

    private String headimgurl = "";

    public String getHeadimgurl() {
        return headimgurl;
    }
}
