package com.melvetix.note.bean;

/**
 * 发送反馈后服务器返回的记录（api/send/feedback），字段与读取反馈的记录相同。
 */
public class SendFeedbackBean extends ReadFeedBackBean {
}
