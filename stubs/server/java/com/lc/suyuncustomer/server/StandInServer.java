/*
 * Plain stand-in for the app's backend server, written from the app's requests (the request classes in
 * src/main/java/com/lc/suyuncustomer/conn and their callers). It is not the real server. It listens on a loopback
 * port, serves every request under /api/, keeps its state in memory (loaded from stubs/server/seed.json) and
 * computes each answer from that state and the request.
 */
package com.lc.suyuncustomer.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes each request by its path, with the leading /api/ and any trailing slashes removed and the
 * rest lowercased: names under files/ are read from the temporary upload folder, or get a
 * placeholder PNG when they start with seed/; other paths try a registered page handler, then an
 * entry in the state's "pages" object, then a JSON handler, and answer 404 when none matches or
 * 500 when handling throws. The query string and the multipart, JSON or form body are merged into
 * one Req, so a body field replaces a query field of the same name. Page and JSON handlers run
 * while holding this server's monitor, the same lock that reset, state and settlePayment take, so
 * they never see the state mid-change. The account, order and wallet handlers are registered in
 * the constructor before the server starts.
 */
public class StandInServer {

    /** A request: its form fields and uploaded files. A missing field reads as "". */
    public static class Req {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, File> files = new LinkedHashMap<>();

        String s(String key) {
            String v = fields.get(key);
            return v == null ? "" : v.trim();
        }

        String raw(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(s("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    /** A web page computed from the state (body HTML). */
    interface PageHandler {
        String[] page(Req r);
    }

    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2jAAAAKklEQVR42mNw67lDU8QwasGoBaMWjFowasGoBaMWjFowasGoBaMWDBULAJcVuFux7mBoAAAAAElFTkSuQmCC");

    private final HttpServer http;
    private final String seedText;
    private final File uploadDir;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, PageHandler> pageRoutes = new HashMap<>();
    private final OrderApi orders;
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    JSONObject db;
    private int uploadCount;

    private StandInServer(int port, String seedText) throws IOException {
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.uploadDir = Files.createTempDirectory("standin-uploads").toFile();
        this.seedText = seedText.replace("{base}", "http://127.0.0.1:" + http.getAddress().getPort() + "/api/");
        reset();
        new AccountApi(this).install();
        orders = new OrderApi(this);
        orders.install();
        new WalletApi(this).install();
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on any free loopback port with the seed file (see {@link #readSeed()}). */
    public static StandInServer start() {
        return start(0);
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port, readSeed());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /**
     * The seed: system property "standin.seed" (a file path), else stubs/server/seed.json under the working
     * directory (the project root), else the class-path resource /seed.json.
     */
    static String readSeed() throws IOException {
        String prop = System.getProperty("standin.seed");
        File f = prop != null ? new File(prop) : new File("stubs/server/seed.json");
        if (f.isFile()) {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IOException("seed not found: " + f.getAbsolutePath());
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:PORT/api/" — the value for the app.base.url setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** Puts the state back to the seed. */
    public synchronized void reset() {
        db = JSON.parseObject(seedText, Feature.OrderedField);
        smsCodes.clear();
    }

    public void stop() {
        http.stop(0);
        File[] files = uploadDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        uploadDir.delete();
    }

    /** The last SMS code the server sent to that mobile, or null. */
    public String lastCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The live state (for tests that need to look at or arrange it). */
    public synchronized JSONObject state() {
        return db;
    }

    /**
     * What the payment provider's notice would do: marks the payment started for that order number (order,
     * markup order or recharge) as paid and applies it. Only for tests; no app request reaches it.
     */
    public synchronized boolean settlePayment(String orderNum) {
        return orders.settle(orderNum);
    }

    void on(String path, Handler h) {
        routes.put(path.toLowerCase(), h);
    }

    void page(String path, PageHandler h) {
        pageRoutes.put(path.toLowerCase(), h);
    }

    // ---------------------------------------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rel = path.startsWith("/api/") ? path.substring(5) : path.replaceFirst("^/", "");
            String key = rel.replaceAll("/+$", "").toLowerCase();
            if (key.startsWith("files/")) {
                serveFile(ex, rel.substring(6));
                return;
            }
            String[] page = null;
            if (pageRoutes.containsKey(key)) {
                Req r = parse(ex);
                synchronized (this) {
                    page = pageRoutes.get(key).page(r);
                }
            } else {
                synchronized (this) {
                    JSONObject p = db.getJSONObject("pages").getJSONObject(key);
                    if (p != null) {
                        page = new String[]{p.getString("title"), "<p>" + p.getString("body") + "</p>"};
                    }
                }
            }
            if (page != null) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0]
                        + "</title></head><body><h3>" + page[0] + "</h3>" + page[1] + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = routes.get(key);
            if (h == null) {
                sendJson(ex, 404, Api.fail("404", "接口不存在"));
                return;
            }
            Req r = parse(ex);
            JSONObject reply;
            synchronized (this) {
                reply = h.handle(r);
            }
            sendJson(ex, 200, reply);
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, Api.fail("500", "服务器错误"));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(uploadDir, name.replace("/", "_"));
        if (!name.contains("..") && f.isFile()) {
            send(ex, 200, Files.probeContentType(f.toPath()) == null ? "image/jpeg" : Files.probeContentType(f.toPath()),
                    Files.readAllBytes(f.toPath()));
        } else if (name.startsWith("seed/")) {
            send(ex, 200, "image/png", PLACEHOLDER_PNG);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendJson(HttpExchange ex, int status, JSONObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, r);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/")) {
            String boundary = null;
            for (String p : type.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("boundary=")) {
                    boundary = p.substring(9).replace("\"", "");
                }
            }
            if (boundary != null) {
                parseMultipart(body, boundary, r);
            }
        } else if (type.toLowerCase().contains("json") && body.length > 0) {
            JSONObject o = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            for (String k : o.keySet()) {
                Object v = o.get(k);
                r.fields.put(k, v == null ? "" : v.toString());
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r);
        }
        return r;
    }

    private static void parseForm(String s, Req r) throws UnsupportedEncodingException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            r.fields.put(k, v);
        }
    }

    private void parseMultipart(byte[] body, String boundary, Req r) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the boundary
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (name != null) {
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                if (filename != null) {
                    if (data.length > 0) {
                        r.files.put(name, store(data, filename));
                    }
                } else {
                    r.fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private synchronized File store(byte[] data, String filename) throws IOException {
        String ext = filename.lastIndexOf('.') >= 0 ? filename.substring(filename.lastIndexOf('.')) : ".jpg";
        if (!ext.matches("\\.[A-Za-z0-9]{1,5}")) {
            ext = ".jpg";
        }
        File f = new File(uploadDir, "up" + (++uploadCount) + "_" + System.nanoTime() + ext);
        Files.write(f.toPath(), data);
        return f;
    }

    /** The address an uploaded file is served back at. */
    String fileUrl(File f) {
        return baseUrl() + "files/" + f.getName();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    JSONArray list(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            db.put(name, a);
        }
        return a;
    }
}
