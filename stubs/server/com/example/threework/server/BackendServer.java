// Stand-in for the ThreeWork backend server (the real one can't be had): a small in-memory HTTP server
// on 127.0.0.1 (JDK com.sun.net.httpserver) that answers every endpoint the app calls with
// {"code":..,"msg":..,"data":..} (Store does the work), keeps sessions in two cookies set at login,
// serves uploaded images, and lets tests and runs enter what the rest of the real system does
// (workers applying and checking in, messages to a user) through its public methods.
package com.example.threework.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Requests run on daemon threads of a cached pool, and every read or write of the Store, whether
 * from HTTP or from the public hooks, happens inside synchronized(store), so calls are handled one
 * at a time. serve sends paths under img/ to the uploaded-image map. Otherwise it merges query,
 * urlencoded or multipart fields into one map, where a part named pic becomes the file, drops app
 * and sign, and finds the user from both cookies. Login is handled here because it must set the
 * cookies, and logout just drops the session. Other paths go to Store.call, and a Biz or
 * RuntimeException becomes the code and msg of an HTTP 200 reply.
 */
public class BackendServer {

    static final String SID = "tw_sid", UID = "tw_uid";

    private final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService pool;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for the app's threework.server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("threework.port", 8010));
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- what the rest of the system does

    /** The last SMS code sent to this mobile (null when none is pending). */
    public String lastCode(String mobile) {
        synchronized (store) {
            return store.lastCode(mobile);
        }
    }

    /** A worker (known by mobile) applies to a task station: a pending person (status 3). Returns taskPersonId. */
    public long applyWorker(long taskStationId, String name, String sex, int age, String mobile) {
        synchronized (store) {
            return store.apply(taskStationId, name, sex, age, mobile);
        }
    }

    /** A person checks in at their station at a time ("yyyy-MM-dd HH:mm:ss") and place. */
    public void checkIn(long taskPersonId, String time, String address, double latitude, double longitude) {
        synchronized (store) {
            store.checkIn(taskPersonId, time, address, latitude, longitude);
        }
    }

    /** The backend sends the user of this mobile a message in the named group. Returns the group id. */
    public long sendMessage(String mobile, String groupName, String content) {
        synchronized (store) {
            return store.message(mobile, groupName, content);
        }
    }

    /** The id of the station with this trade name in the task of this name, or null. */
    public Long findStation(String taskName, String stationName) {
        synchronized (store) {
            return store.findStation(taskName, stationName);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("img/")) {
            serveImage(ex, path.substring(4));
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = null;
        String fileType = null;
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            for (Part part : parseMultipart(body, type)) {
                if ("pic".equals(part.name)) {
                    file = part.data;
                    fileType = part.type;
                } else if (part.fileName == null) {
                    params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
        }
        params.remove("app");
        params.remove("sign");
        Map<String, String> cookies = cookies(ex.getRequestHeaders().get("Cookie"));

        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("msg", "");
        answer.put("data", null);
        synchronized (store) {
            try {
                Store.Req r = new Store.Req(params, store.sessionUser(cookies.get(SID), cookies.get(UID)),
                        file, fileType, baseUrl());
                if (path.equals("v1/login")) {
                    Store.User u = store.login(r);
                    String sid = store.openSession(u);
                    ex.getResponseHeaders().add("Set-Cookie", SID + "=" + sid + "; Path=/; HttpOnly");
                    ex.getResponseHeaders().add("Set-Cookie", UID + "=" + u.id + "; Path=/");
                    answer.put("data", Store.obj("name", u.name, "mobile", u.mobile));
                } else if (path.equals("v1/logout")) {
                    store.logout(cookies.get(SID));
                } else {
                    answer.put("data", store.call(path, r));
                }
            } catch (Store.Biz e) {
                answer.put("code", e.code);
                answer.put("msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer.put("code", 500);
                answer.put("msg", "服务器内部错误");
            }
        }
        byte[] out = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json;charset=UTF-8", out);
    }

    private void serveImage(HttpExchange ex, String id) throws IOException {
        Object[] image;
        synchronized (store) {
            image = id.matches("\\d+") ? store.images.get(Long.valueOf(id)) : null;
        }
        if (image == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, (String) image[1], (byte[]) image[0]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> cookies(List<String> headers) {
        Map<String, String> out = new HashMap<>();
        if (headers != null) {
            for (String h : headers) {
                for (String c : h.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) {
                        out.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                    }
                }
            }
        }
        return out;
    }

    /** k=v&k2=v2 with + as space; a % not followed by two hex digits is kept as it is. */
    static void parseForm(String s, Map<String, String> out) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            char c = s.charAt(i);
            if (c == '+') {
                out.write(' ');
                i++;
            } else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16));
                i += 3;
            } else {
                int cp = s.codePointAt(i);
                byte[] b = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i += Character.charCount(cp);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static class Part {
        String name, fileName, type;
        byte[] data;
    }

    /** The parts of a multipart/form-data body. */
    static List<Part> parseMultipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] delim = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2; // past the boundary and its CRLF
            int end = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (end < 0 || headEnd < 0 || headEnd > end) {
                break;
            }
            Part p = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = attribute(line, "name");
                    p.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.type = line.substring(13).trim();
                }
            }
            p.data = Arrays.copyOfRange(body, headEnd + 4, end - 2); // the part ends with CRLF
            parts.add(p);
            at = end;
        }
        return parts;
    }

    private static String attribute(String header, String key) {
        for (String item : header.split(";")) {
            String t = item.trim();
            if (t.startsWith(key + "=")) {
                return t.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
