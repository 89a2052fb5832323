/*
 * T is chosen per request, so this one envelope class parses every reply shape.
 */
package com.melvetix.note.base;

/**
 * 服务器统一的回复格式：code 200 为成功，msg 为提示语，data 为各接口自己的数据。
 */
public class BaseResponse<T> {

    public int code;
    public String msg;
    public T data;
}
