/*
 * Sends three requests through a real Presenter and records what reaches the Iview: a 200 reply
 * reaches onUpdateView with its reqId, a rejected token reaches tokenInvalid, and both a non-200
 * reply and an HTTP 500 only show a toast. For the 500 case, note.base_url is briefly pointed at a
 * one-shot socket and restored in a finally block.
 */
package com.melvetix.note.mvpandrequest;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.base.BaseResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** NetHelper's handling of a reply: 200, another code, token invalid, and a server error. */
public class NetHelperTest extends AppTestBase {

    private final List<String> calls = new ArrayList<>();
    private final Presenter presenter = new Presenter(RuntimeEnvironment.getApplication(), new Iview() {
        @Override
        public void onUpdateView(int reqId, Object object) {
            calls.add(reqId + ":" + ((BaseResponse) object).code);
        }

        @Override
        public void tokenInvalid(int code, String message) {
            calls.add("invalid:" + code + ":" + message);
        }
    });

    @Test
    public void repliesReachTheScreenByCode() throws Exception {
        presenter.getCaptcha("13800000001", 5);
        waitFor(() -> calls.size() == 1);
        assertEquals("5:200", calls.get(0));

        // A malformed number gets a non-200 reply, which shows as a toast and adds nothing to
        // calls.
        presenter.getCaptcha("123", 5);
        waitFor(() -> "手机号格式错误".equals(ShadowToast.getTextOfLatestToast()));
        presenter.getBookRack("bogus", 12);
        waitFor(() -> calls.size() == 2);
        assertEquals("invalid:401:token invalid", calls.get(1));

        try (ServerSocket socket = new ServerSocket(0)) {
            Thread thread = new Thread(() -> {
                try (Socket s = socket.accept(); OutputStream out = s.getOutputStream()) {
                    // The request is read once before the reply is written, so the client is not
                    // reset mid-send.
                    s.getInputStream().read(new byte[8192]);
                    out.write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            thread.start();
            System.setProperty("note.base_url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            presenter.getCaptcha("13800000001", 5);
            waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
            thread.join();
        } finally {
            // Restored even if the wait fails, so later tests reach the class's server again.
            System.setProperty("note.base_url", server.baseUrl());
        }
        ShadowLooper.idleMainLooper();
        // Exactly two callbacks and two toasts: the non-200 reply and the server error each
        // produced a toast, and neither reached onUpdateView.
        assertEquals(2, calls.size());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
