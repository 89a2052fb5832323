/*
 * OkHttp interceptor that logs each call through PsqLogUtil and returns the chain's response
 * unchanged.
 */
package com.melvetix.note.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求日志：记录每个请求的方法、地址、响应码和耗时，请求本身原样放行。
 * Only the path is logged: query strings carry the accesstoken and the Baidu keys.
 */
public class PsqInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // The query is stripped from the logged address. The time covers only chain.proceed, up to
        // the response headers; if proceed throws, only the request line is logged.
        String path = request.url().newBuilder().query(null).build().toString();
        PsqLogUtil.i("request " + request.method() + " " + path);
        Response response = chain.proceed(request);
        PsqLogUtil.i("response " + response.code() + " " + path
                + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
