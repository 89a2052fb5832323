/*
 * Checks the raw HTTP text the Presenter sends for each kind of request, without a NoteServer.
 * capture binds a loopback socket, points note.base_url at it, runs one Presenter call, reads the
 * request head plus a Content-Length body, and answers with a fixed 200 JSON reply. Each test
 * matches the method, path, query, content type and body against exact strings. setUp keeps the
 * previous note.base_url and tearDown restores it after idling the looper, so tests that run later
 * still find their server.
 */
package com.melvetix.note.mvpandrequest;

import android.os.Build;

import com.melvetix.note.utils.PsqUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Presenter's request shapes as they reach the server: path, form fields, query, multipart "file" part. */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest {
    private String baseUrl;
    private Presenter presenter;

    @Before
    public void setUp() {
        // Null when no earlier test in this JVM set the property; tearDown then leaves the
        // property as capture set it.
        baseUrl = System.getProperty("note.base_url");
        presenter = new Presenter(RuntimeEnvironment.getApplication(), new Iview() {
            @Override
            public void onUpdateView(int reqId, Object object) {
            }

            @Override
            public void tokenInvalid(int code, String message) {
            }
        });
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        if (baseUrl != null) {
            System.setProperty("note.base_url", baseUrl);
        }
    }

    /** Sends one request of the Presenter to a socket here and gives it back as text (head and body). */
    private static String capture(Runnable call) throws Exception {
        // A backlog of one on the loopback address is enough because only a single request is
        // expected.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("note.base_url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            // A call that never connects makes accept throw SocketTimeoutException after 10
            // seconds instead of blocking the test.
            socket.setSoTimeout(10000);
            // The call only queues the request and returns; the connection waits in the backlog
            // until accept below.
            call.run();
            try (Socket client = socket.accept()) {
                client.setSoTimeout(10000);
                InputStream in = client.getInputStream();
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                // Reads one byte at a time and checks for the blank line before each read, so
                // reading stops exactly at the end of the head.
                for (int b; !raw.toString("ISO-8859-1").contains("\r\n\r\n") && (b = in.read()) >= 0; ) {
                    raw.write(b);
                }
                String head = raw.toString("ISO-8859-1");
                // The header name is matched in lower case; for example, "Content-Length: 27"
                // gives 27 body bytes, and a missing header gives an empty body.
                int length = head.toLowerCase().contains("content-length: ")
                        ? Integer.parseInt(head.toLowerCase().split("content-length: ")[1].split("\r\n")[0].trim()) : 0;
                for (int i = 0; i < length; i++) {
                    raw.write(in.read());
                }
                // A complete 200 JSON reply lets the client finish the call normally.
                byte[] answer = "{\"code\":200,\"msg\":\"ok\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nConnection: close\r\nContent-Length: "
                        + answer.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(answer);
                out.flush();
                // The whole request is decoded as UTF-8, so multi-byte field values in query or
                // body compare as the characters the test wrote.
                return raw.toString("UTF-8");
            }
        }
    }

    private static File image() throws Exception {
        File file = File.createTempFile("page", ".jpg");
        // A five-byte file, so its multipart part is expected to carry Content-Length: 5.
        Files.write(file.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        return file;
    }

    @Test
    public void formFieldsUnderTheirKeys() throws Exception {
        String request = capture(() -> presenter.getRemoveRack("tok", "4,9", 13));
        assertTrue(request.startsWith("POST /api/remove/rack HTTP/1.1\r\n"));
        assertTrue(request.contains("Content-Type: application/x-www-form-urlencoded"));
        // Fields are form-encoded in the order given, with the comma in "4,9" sent as %2C.
        assertTrue(request.endsWith("\r\n\r\naccesstoken=tok&ids=4%2C9"));
    }

    @Test
    public void queryWithTheFilePart() throws Exception {
        File file = image();
        String request = capture(() -> presenter.getCreateNote("tok", "想法", file, "12", "3", 18));
        // The text fields go percent-encoded in the query string, and only the file is sent as the
        // multipart body.
        assertTrue(request.startsWith("POST /api/create/note?accesstoken=tok&idea=%E6%83%B3%E6%B3%95&page_number=12&book_id=3 HTTP/1.1"));
        assertTrue(request.contains("Content-Type: multipart/form-data; boundary="));
        assertTrue(request.contains("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: image/*\r\nContent-Length: 5\r\n\r\n"));
    }

    @Test
    public void feedbackTextOnlyInTheQueryWithTheFixedFields() throws Exception {
        String request = capture(() -> presenter.getSendFeedbackMsg("dev1", "hello", 2));
        // Besides the device id and message, the query carries type=1, the device model, the
        // system release, the app's version name and an empty info, and the body is empty.
        assertTrue(request.startsWith("POST /api/send/feedback?unique_code=dev1&msg=hello&type=1&model=" + Build.MODEL
                + "&systen_version=" + Build.VERSION.RELEASE + "&app_version="
                + PsqUtils.getAppVersionName(RuntimeEnvironment.getApplication()) + "&info= HTTP/1.1"));
        assertTrue(request.contains("\r\nContent-Length: 0\r\n"));
    }

    @Test
    public void userInfoEditSendsOnlyGivenFieldsAsFormOrMultipart() throws Exception {
        // An empty nickname and a null file path are left out, so the body is a plain form with
        // only accesstoken and gender.
        String form = capture(() -> presenter.getUserInfoEdit("tok", "", "2", null, 5));
        assertTrue(form.startsWith("POST /api/user/info/edit HTTP/1.1"));
        assertTrue(form.endsWith("\r\n\r\naccesstoken=tok&gender=2"));

        File file = image();
        // A file path switches the request to multipart, and the empty gender is left out; the
        // nickname's Content-Length of 6 is the UTF-8 size of its two characters, three bytes
        // each.
        String multipart = capture(() -> presenter.getUserInfoEdit("tok", "新名", "", file.getPath(), 5));
        assertTrue(multipart.contains("name=\"accesstoken\"\r\nContent-Length: 3\r\n\r\ntok\r\n"));
        assertTrue(multipart.contains("name=\"nickname\"\r\nContent-Length: 6\r\n\r\n新名\r\n"));
        assertTrue(multipart.contains("name=\"file\"; filename=\"" + file.getName() + "\"\r\nContent-Type: image/*"));
        assertFalse(multipart.contains("name=\"gender\""));
    }

    @Test
    public void baiduTokenInTheQueryAndImageInTheForm() throws Exception {
        String token = capture(() -> presenter.getBaiDuApiToken("client_credentials", "id", "secret", 1));
        assertTrue(token.startsWith("POST /oauth/2.0/token?grant_type=client_credentials&client_id=id&client_secret=secret HTTP/1.1"));
        // The image value is form-encoded, so +, / and = become %2B, %2F and %3D.
        String ocr = capture(() -> presenter.getBaiDuApi("t", "a+b/c=", "true", 2));
        assertTrue(ocr.startsWith("POST /rest/2.0/ocr/v1/accurate HTTP/1.1"));
        assertTrue(ocr.endsWith("\r\n\r\naccess_token=t&image=a%2Bb%2Fc%3D&paragraph=true"));
    }
}
