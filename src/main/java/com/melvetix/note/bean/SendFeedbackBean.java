package com.melvetix.note.bean;

/**
 * 发送反馈后服务器返回的记录（api/send/feedback）。type 1 为客服的回复，2 为自己发的；
 * msg 是文字，img 是图片地址（文字消息时为 null）。
 */
public class SendFeedbackBean {

    private int type;
    private String msg;
    private String img;
    private String created_at;

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getImg() {
        return img;
    }

    public String getCreated_at() {
        return created_at;
    }
}
