/*
 * A checked exception that carries only an int reason code. ExceptionHandle reads the code through
 * getCode to choose the message shown to the user.
 */
package com.melvetix.note.mvpandrequest.utils;

/**
 * 请求在发出前或处理时出错的原因码，例如 3 = 没有网络（FilterSubscriber）。
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code) {
        super("ApiException code " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
