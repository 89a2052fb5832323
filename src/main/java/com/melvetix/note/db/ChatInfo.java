/*
 * Immutable holder for one feedback chat message. FeedBackActivity builds one from each server
 * record, and the feedback list reads it back through the three getters.
 */
package com.melvetix.note.db;

/**
 * 反馈页的一条聊天消息。role 1 为客服回复（左侧），2 为自己发的（右侧）；
 * tv_msg 是文字，img 是图片地址，两者通常只有一个。
 */
public class ChatInfo {

    private int role;
    private String tv_msg;
    private String img;

    public ChatInfo(int role, String tv_msg, String img) {
        this.role = role;
        this.tv_msg = tv_msg;
        this.img = img;
    }

    public int getRole() {
        return role;
    }

    public String getTv_msg() {
        return tv_msg;
    }

    public String getImg() {
        return img;
    }
}
