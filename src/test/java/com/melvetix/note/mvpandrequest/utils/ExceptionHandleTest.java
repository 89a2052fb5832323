/*
 * Checks how ExceptionHandle.handleException turns each kind of failure into a ResponeThrowable
 * code. It also checks that FilterSubscriber.onError passes a Throwable that is not an Exception
 * on to onErrors. code() keeps only the resulting code, and http() wraps an empty text body in a
 * Retrofit HttpException with the chosen status.
 */
package com.melvetix.note.mvpandrequest.utils;

import com.google.gson.JsonParseException;
import com.melvetix.note.mvpandrequest.FilterSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

/** ExceptionHandle's codes for each kind of failure, and FilterSubscriber's wrap of a non-Exception. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionHandleTest {

    private static int code(Throwable e) {
        return ExceptionHandle.handleException(e).code;
    }

    private static HttpException http(int status) {
        return new HttpException(Response.error(status, ResponseBody.create(MediaType.parse("text/plain"), "")));
    }

    @Test
    public void failuresMapToTheirCodes() {
        // A 503 comes back as 500 while 404 stays 404, so the test pins both the shared
        // server-error code and the separate not-found code.
        assertEquals(500, code(http(503)));
        assertEquals("服务器异常", ExceptionHandle.handleException(http(500)).getMessage());
        assertEquals(404, code(http(404)));
        assertEquals(ExceptionHandle.PARSE_ERROR, code(new JsonParseException("bad")));
        assertEquals(ExceptionHandle.NETWORK_ERROR, code(new ConnectException()));
        assertEquals(ExceptionHandle.TIMEOUT_ERROR, code(new SocketTimeoutException()));
        assertEquals(3, code(new ApiException(3)));
        assertEquals(ExceptionHandle.UNKNOWN, code(new IllegalStateException()));

        // A one-element array lets the anonymous subscriber hand back what it received, because a
        // captured local must stay effectively final.
        ExceptionHandle.ResponeThrowable[] seen = new ExceptionHandle.ResponeThrowable[1];
        new FilterSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onErrors(ExceptionHandle.ResponeThrowable t) {
                seen[0] = t;
            }

            @Override
            public void onCompleted() {
            }
        }.onError(new OutOfMemoryError("full"));
        // An OutOfMemoryError is an Error, not an Exception, yet it still reaches onErrors with
        // code 1000 and keeps its own message.
        assertEquals(1000, seen[0].code);
        assertEquals("full", seen[0].getMessage());
    }
}
