/*
 * Stand-in for the reading-notes app's server (every api/... path of ApiService) and for the two
 * Baidu OCR calls the app sends to the same base URL (oauth/2.0/token, rest/2.0/ocr/v1/accurate).
 * State lives in memory for the run. Uploaded files go to a temp folder and are served at
 * files/<name>. The SMS captcha is written to the log instead of being sent; OCR runs tesseract.
 * Replies: {"code":200,"msg":...,"data":...}; an unknown accesstoken gets
 * {"code":401,"msg":"token invalid","data":null}; a refused request gets code 400 and a msg.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NoteServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Set<String> TOKEN_PATHS = new HashSet<>(Arrays.asList("api/user/info/edit",
            "api/book/rack", "api/book/create", "api/book/rack/create", "api/remove/rack", "api/create/note",
            "api/book/note/edit", "api/remove/note", "api/book/note/info", "api/book/rack/info"));
    private static String ocrLang;

    static class Book { String book_id, isbn = "", book_name, author_name, press, publish_year, cover; }
    static class Catalog { List<Book> books; }
    static class User { int id; String mobile, name, head = ""; int gender; }
    static class Note { int id, user; String book, idea, digest, pic, page, created; }
    static class Msg { int type; String msg, img, created; boolean read; }

    private final NanoHTTPD http;
    private final Path dir;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextFile = new AtomicInteger(1);
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>();
    private final Set<String> ocrTokens = new HashSet<>();
    private final Map<String, Book> books = new LinkedHashMap<>();
    private final Map<Integer, Set<String>> racks = new HashMap<>();
    private final Map<Integer, Note> notes = new LinkedHashMap<>();
    private final Map<String, List<Msg>> feedback = new HashMap<>();
    private int nextBook = 1, nextNote = 1;

    /** Listens on 127.0.0.1; port 0 picks a free port. */
    public NoteServer(int port) {
        this("127.0.0.1", port);
    }

    public NoteServer(String host, int port) {
        http = new NanoHTTPD(host, port) {
            @Override
            public Response serve(IHTTPSession session) {
                return NoteServer.this.serve(session);
            }
        };
        try {
            dir = Files.createTempDirectory("note-server");
            Catalog c = GSON.fromJson(new InputStreamReader(resource("catalog.json"), StandardCharsets.UTF_8), Catalog.class);
            for (Book b : c.books) {
                try (InputStream in = resource("covers/" + b.cover)) {
                    Files.copy(in, dir.resolve(b.cover));
                }
                books.put(b.book_id, b);
                nextBook = Math.max(nextBook, Integer.parseInt(b.book_id) + 1);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void start() {
        try {
            http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop();
        File[] left = dir.toFile().listFiles();
        for (File f : left == null ? new File[0] : left) f.delete();
        dir.toFile().delete();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getListeningPort() + "/";
    }

    /** The last captcha made for this number (what the SMS would have carried), or null. */
    public synchronized String captchaFor(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Support staff answer the device's feedback thread; the reply stays unread until read/feedback. */
    public synchronized void reply(String uniqueCode, String text) {
        thread(uniqueCode).add(msg(1, text, null));
    }

    /** Runs alone: args [port (default 8080)] [bind address (default 127.0.0.1)]; stops when killed. */
    public static void main(String[] args) throws Exception {
        NoteServer s = new NoteServer(args.length > 1 ? args[1] : "127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("[NoteServer] listening at " + s.baseUrl() + " (files in " + s.dir + ")");
        Thread.currentThread().join();
    }

    private Response serve(IHTTPSession s) {
        String path = s.getUri().replaceAll("^/+", "");
        try {
            if (path.startsWith("files/")) return file(path.substring(6));
            Map<String, String> files = new HashMap<>();
            // NanoHTTPD decodes multipart text fields with the request's charset (ASCII when unnamed).
            String type = s.getHeaders().get("content-type");
            if (type != null && type.startsWith("multipart/") && !type.contains("charset")) s.getHeaders().put("content-type", type + "; charset=UTF-8");
            if (s.getMethod() == NanoHTTPD.Method.POST || s.getMethod() == NanoHTTPD.Method.PUT) s.parseBody(files);
            Req r = new Req(s, files);
            Object out = path.equals("rest/2.0/ocr/v1/accurate") ? ocr(r) : api(path, r);
            return out == null ? json(Status.NOT_FOUND, res(404, "not found", null)) : json(Status.OK, out);
        } catch (Exception e) {
            e.printStackTrace();
            return json(Status.INTERNAL_ERROR, res(500, String.valueOf(e), null));
        }
    }

    private synchronized Object api(String path, Req r) throws IOException {
        switch (path) {
            case "api/get/captcha": {
                String m = r.p("mobile");
                if (!m.matches("1\\d{10}")) return res(400, "手机号格式错误", null);
                String c = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                codes.put(m, c);
                lastCodes.put(m, c);
                System.out.println("[NoteServer] SMS captcha for " + m + ": " + c);
                return ok(null);
            }
            case "api/user/login": {
                String m = r.p("mobile"), c = codes.get(m);
                if (c == null || !c.equals(r.p("captcha").trim())) return res(400, "验证码错误", null);
                codes.remove(m);
                User u = users.get(m);
                boolean first = u == null;
                if (first) {
                    u = new User();
                    u.id = users.size() + 1;
                    u.mobile = m;
                    u.name = "读者" + m.substring(7);
                    users.put(m, u);
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, u);
                Map<String, Object> d = user(u, r);
                d.put("user_access_token", token);
                d.put("status", first ? "1" : "0");
                return ok(d);
            }
            case "api/book/search": {
                List<Object> hits = new ArrayList<>();
                for (Book b : search(r.p("search_name"))) hits.add(book(b, r));
                return ok(map("data", page(hits, r), "total", hits.size()));
            }
            case "api/book/search/relation": {
                Set<String> names = new LinkedHashSet<>();
                if (!r.p("search_name").trim().isEmpty()) for (Book b : search(r.p("search_name"))) names.add(b.book_name);
                List<Object> out = new ArrayList<>();
                for (String n : names) if (out.size() < 10) out.add(map("book_name", n));
                return ok(out);
            }
            case "api/send/feedback": {
                String code = r.p("unique_code"), text = r.p("msg"), f = r.file("feedback");
                if (code.isEmpty()) return res(400, "缺少设备标识", null);
                if (f == null && text.trim().isEmpty()) return res(400, "内容不能为空", null);
                thread(code).add(msg(2, f == null ? text : "", f));
                return ok(thread(code, r));
            }
            case "api/read/feedback": {
                for (Msg m : thread(r.p("unique_code"))) m.read = true;
                return ok(thread(r.p("unique_code"), r));
            }
            case "api/unread/feedback": {
                int n = 0;
                for (Msg m : thread(r.p("unique_code"))) if (m.type == 1 && !m.read) n++;
                return ok(n);
            }
            case "oauth/2.0/token": {
                // Any non-empty client_id and client_secret get a token here, where Baidu's token
                // endpoint refuses a client id it does not know with invalid_client.
                if (!"client_credentials".equals(r.p("grant_type")) || r.p("client_id").isEmpty() || r.p("client_secret").isEmpty())
                    return map("error", "invalid_client", "error_description", "unknown client id");
                String t = "24." + UUID.randomUUID().toString().replace("-", "");
                ocrTokens.add(t);
                // Baidu's reply also carries refresh_token, scope and session fields; this one has
                // only access_token and expires_in (2592000 s, 30 days), and the token stays in
                // ocrTokens for the whole run, so it never lapses as Baidu's does.
                return map("access_token", t, "expires_in", 2592000);
            }
            default:
                if (!TOKEN_PATHS.contains(path)) return null;
                User u = tokens.get(r.p("accesstoken"));
                return u == null ? res(401, "token invalid", null) : userApi(path, u, r);
        }
    }

    private Object userApi(String path, User u, Req r) throws IOException {
        Set<String> rack = racks.get(u.id);
        if (rack == null) racks.put(u.id, rack = new LinkedHashSet<>());
        Book b = books.get(r.p("book_id"));
        Note n = notes.get(r.i("id", 0));
        if (n != null && n.user != u.id) n = null;
        switch (path) {
            case "api/user/info/edit": {
                String f = r.file("avatar"), nick = r.p("nickname").trim(), g = r.p("gender").trim();
                if (f == null && nick.isEmpty() && g.isEmpty()) return res(400, "没有要修改的内容", null);
                if (!g.isEmpty() && !g.matches("[012]")) return res(400, "性别错误", null);
                if (!g.isEmpty()) u.gender = Integer.parseInt(g);
                if (!nick.isEmpty()) u.name = nick;
                if (f != null) u.head = f;
                return ok(user(u, r));
            }
            case "api/book/rack": {
                List<Object> out = new ArrayList<>();
                for (String id : rack) {
                    Map<String, Object> m = book(books.get(id), r);
                    m.put("total", notesOf(u, id).size());
                    out.add(m);
                }
                Collections.reverse(out);
                return ok(out);
            }
            case "api/book/create": {
                if (r.p("book_name").trim().isEmpty()) return res(400, "书名不能为空", null);
                String f = r.file("cover");
                if (f == null) return res(400, "请上传封面", null);
                b = new Book();
                b.book_id = String.valueOf(nextBook++);
                b.book_name = r.p("book_name").trim();
                b.author_name = r.p("author_name");
                b.press = r.p("press");
                b.publish_year = r.p("publish_year");
                b.cover = f;
                books.put(b.book_id, b);
                rack.add(b.book_id);
                return ok(map("book_id", b.book_id));
            }
            case "api/book/rack/create":
                if (b == null) return res(400, "书籍不存在", null);
                rack.add(b.book_id);
                return ok(map("book_id", b.book_id));
            case "api/remove/rack": {
                if (r.p("ids").trim().isEmpty()) return res(400, "请选择书籍", null);
                for (String id : r.p("ids").split(",")) {
                    rack.remove(id.trim());
                    for (Note x : notesOf(u, id.trim())) notes.remove(x.id);
                }
                return ok(null);
            }
            case "api/create/note":
                if (b == null) return res(400, "书籍不存在", null);
                n = new Note();
                n.user = u.id;
                n.book = b.book_id;
                n.created = now();
                // fall through: the fields are set as an edit sets them
            case "api/book/note/edit": {
                if (n == null) return res(400, "笔记不存在", null);
                String f = r.file("note"), idea = r.p("idea"), digest = f == null ? r.p("digest") : "";
                if (idea.trim().isEmpty() && digest.trim().isEmpty() && f == null) return res(400, "笔记内容不能为空", null);
                n.idea = idea;
                n.digest = digest;
                n.pic = f == null ? "" : f;
                n.page = r.p("page_number");
                if (n.id == 0) {
                    n.id = nextNote++;
                    notes.put(n.id, n);
                    rack.add(n.book);
                }
                return ok(note(n, r));
            }
            case "api/remove/note":
                if (n == null) return res(400, "笔记不存在", null);
                notes.remove(n.id);
                return ok(null);
            case "api/book/note/info":
                return n == null ? res(400, "笔记不存在", null) : ok(note(n, r));
            case "api/book/rack/info": {
                if (b == null) return res(400, "书籍不存在", null);
                List<Object> all = new ArrayList<>();
                for (Note x : notesOf(u, b.book_id)) all.add(note(x, r));
                Collections.reverse(all);
                return ok(map("book", book(b, r), "note", map("data", page(all, r), "total", all.size())));
            }
            default:
                return null;
        }
    }

    /** Baidu's answer: words_result one entry per line, paragraphs_result split at blank lines. */
    private Object ocr(Req r) throws IOException, InterruptedException {
        synchronized (this) {
            if (!ocrTokens.contains(r.p("access_token"))) return map("error_code", 110, "error_msg", "Access token invalid or no longer valid");
        }
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(r.p("image").replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        if (img.length == 0) return map("error_code", 216201, "error_msg", "image format error");
        Path f = Files.createTempFile(dir, "ocr", ext(img));
        String text;
        try {
            Files.write(f, img);
            text = run("tesseract", f.toString(), "stdout", "-l", ocrLang());
        } finally {
            Files.deleteIfExists(f);
        }
        // Lines come from a local tesseract run, so each words_result entry has only its words,
        // without the location box that Baidu's accurate endpoint returns with every line.
        List<Object> words = new ArrayList<>(), paras = new ArrayList<>();
        List<Integer> cur = new ArrayList<>();
        for (String line : (text + "\n\n").split("\\r?\\n", -1)) {
            String w = line.replace("\f", "").trim()
                    .replaceAll("(?<=[\\u3000-\\u303f\\u4e00-\\u9fff\\uff00-\\uffef])\\s+(?=[\\u3000-\\u303f\\u4e00-\\u9fff\\uff00-\\uffef])", "");
            if (!w.isEmpty()) {
                cur.add(words.size());
                words.add(map("words", w));
            } else if (!cur.isEmpty()) {
                paras.add(map("words_result_idx", cur));
                cur = new ArrayList<>();
            }
        }
        // paragraphs_result is always sent here, while Baidu adds it only when the request asks
        // for paragraphs.
        return map("log_id", Math.abs(random.nextLong()), "words_result_num", words.size(), "words_result", words,
                "paragraphs_result_num", paras.size(), "paragraphs_result", paras);
    }

    private static synchronized String ocrLang() throws IOException, InterruptedException {
        if (ocrLang == null) ocrLang = run("tesseract", "--list-langs").contains("chi_sim") ? "chi_sim+eng" : "eng";
        return ocrLang;
    }

    private static String run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int k; (k = in.read(buf)) > 0; ) out.write(buf, 0, k);
        }
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new IOException(cmd[0] + " timed out");
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private Response file(String name) throws IOException {
        Path f = name.matches("[\\w.-]+") ? dir.resolve(name) : null;
        if (f == null || !Files.isRegularFile(f)) return json(Status.NOT_FOUND, res(404, "not found", null));
        return NanoHTTPD.newFixedLengthResponse(Status.OK, NanoHTTPD.getMimeTypeForFile(name), Files.newInputStream(f), Files.size(f));
    }

    private List<Book> search(String term) {
        String q = term.trim().toLowerCase(Locale.ROOT);
        List<Book> out = new ArrayList<>();
        for (Book b : books.values()) {
            if (b.book_name.toLowerCase(Locale.ROOT).contains(q) || b.author_name.toLowerCase(Locale.ROOT).contains(q)
                    || (!q.isEmpty() && b.isbn.contains(q))) out.add(b);
        }
        return out;
    }

    private List<Note> notesOf(User u, String bookId) {
        List<Note> out = new ArrayList<>();
        for (Note x : notes.values()) if (x.user == u.id && x.book.equals(bookId)) out.add(x);
        return out;
    }

    private List<Msg> thread(String code) {
        List<Msg> t = feedback.get(code);
        if (t == null) feedback.put(code, t = new ArrayList<>());
        return t;
    }

    private List<Object> thread(String code, Req r) {
        List<Object> out = new ArrayList<>();
        for (Msg m : thread(code)) out.add(map("type", m.type, "msg", m.msg, "img", m.img == null ? null : r.url(m.img), "created_at", m.created));
        return out;
    }

    private static Msg msg(int type, String text, String img) {
        Msg m = new Msg();
        m.type = type;
        m.msg = text;
        m.img = img;
        m.created = now();
        m.read = type == 2;
        return m;
    }

    private static Map<String, Object> user(User u, Req r) {
        return map("user_id", u.id, "uid", String.valueOf(100000 + u.id), "username", u.name, "gender", u.gender, "headimgurl", r.url(u.head));
    }

    private static Map<String, Object> book(Book b, Req r) {
        return map("book_id", b.book_id, "book_name", b.book_name, "book_pic", r.url(b.cover), "author_name", b.author_name,
                "press", b.press, "publish_year", b.publish_year, "isbn", b.isbn);
    }

    private static Map<String, Object> note(Note n, Req r) {
        return map("note_id", String.valueOf(n.id), "book_id", n.book, "page_number", n.page, "idea", n.idea, "digest", n.digest,
                "digest_pic", r.url(n.pic), "created_at", n.created);
    }

    private static List<Object> page(List<Object> all, Req r) {
        int size = Math.max(1, r.i("page_size", 10)), from = (Math.max(1, r.i("page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> res(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> ok(Object data) {
        return res(200, "success", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Response json(Status status, Object body) {
        return NanoHTTPD.newFixedLengthResponse(status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String ext(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return ".png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return ".gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return ".webp";
        return ".jpg";
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = NoteServer.class.getResourceAsStream(name);
        if (in == null) throw new IOException("missing class path resource stubs/server/" + name);
        return in;
    }

    /** One request: its parameters (query, form or multipart fields) and its "file" part. */
    private final class Req {
        final IHTTPSession s;
        final Map<String, String> files;
        final String base;

        Req(IHTTPSession s, Map<String, String> files) {
            this.s = s;
            this.files = files;
            String host = s.getHeaders().get("host");
            base = host == null ? baseUrl() : "http://" + host + "/";
        }

        String p(String key) {
            List<String> v = s.getParameters().get(key);
            return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Full URL of a stored file, "" for none. */
        String url(String name) {
            return name == null || name.isEmpty() ? "" : base + "files/" + name;
        }

        /** Keeps the uploaded "file" part (NanoHTTPD deletes its temp copy) and gives its stored name, or null. */
        String file(String prefix) throws IOException {
            String tmp = files.get("file");
            if (tmp == null) return null;
            byte[] b = Files.readAllBytes(Paths.get(tmp));
            if (b.length == 0) return null;
            String name = prefix + "_" + nextFile.getAndIncrement() + ext(b);
            Files.write(dir.resolve(name), b);
            return name;
        }
    }
}
