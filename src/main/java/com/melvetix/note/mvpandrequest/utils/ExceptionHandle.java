/*
 * Maps any throwable from a request to a ResponeThrowable. The code and the user-facing Chinese
 * text are chosen by exception type, and the branches are checked in order. HTTP errors keep their
 * status code except 5xx; ApiException keeps its own code; anything unmatched becomes UNKNOWN. The
 * original exception is kept as the cause.
 */
package com.melvetix.note.mvpandrequest.utils;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 把请求异常统一转换为带错误码和提示语的 ResponeThrowable。
 */
public class ExceptionHandle {

    /** 未知错误 */
    public static final int UNKNOWN = 1000;
    /** 解析错误 */
    public static final int PARSE_ERROR = 1001;
    /** 网络错误 */
    public static final int NETWORK_ERROR = 1002;
    /** 连接超时 */
    public static final int TIMEOUT_ERROR = 1006;
    /** 服务器错误：所有 5xx 都归为 500，NetHelper 只提示这一种 */
    public static final int SERVER_ERROR = 500;
    /** 没有网络（ApiException） */
    public static final int NO_NETWORK = 3;

    /**
     * retrofit2.HttpException is also the superclass of the older retrofit2.adapter.rxjava one,
     * so both are caught.
     */
    public static ResponeThrowable handleException(Throwable e) {
        ResponeThrowable ex;
        if (e instanceof HttpException) {
            int httpCode = ((HttpException) e).code();
            // Every 5xx collapses to 500; for example, 503 gives code 500 and "服务器异常".
            if (httpCode >= 500) {
                ex = new ResponeThrowable(e, SERVER_ERROR);
                ex.message = "服务器异常";
            } else {
                // Other statuses keep their own code; 404 gets its own text, while 401 gives code
                // 401 and "网络错误（401）".
                ex = new ResponeThrowable(e, httpCode);
                ex.message = httpCode == 404 ? "请求的地址不存在" : "网络错误（" + httpCode + "）";
            }
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof java.text.ParseException || e instanceof android.net.ParseException) {
            ex = new ResponeThrowable(e, PARSE_ERROR);
            ex.message = "数据解析错误";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponeThrowable(e, TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponeThrowable(e, NETWORK_ERROR);
            ex.message = "连接服务器失败";
        } else if (e instanceof ApiException) {
            int code = ((ApiException) e).getCode();
            ex = new ResponeThrowable(e, code);
            // Any ApiException code other than 3 keeps that code but shows the generic "请求失败".
            ex.message = code == NO_NETWORK ? "网络不可用，请检查网络设置" : "请求失败";
        } else {
            ex = new ResponeThrowable(e, UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /**
     * 带错误码的请求异常；getMessage() 返回给用户看的 message。
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        public ResponeThrowable(Throwable throwable, int code) {
            // The original throwable is kept as the cause, so its stack trace survives even though
            // getMessage is replaced.
            super(throwable);
            this.code = code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
