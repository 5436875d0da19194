// Stand-in for the app's backend server (SERVER_BASE, http://127.0.0.1:18080/): a small in-process
// HTTP server that answers the paths the app calls from its own small data set and what the app
// sends it. It is not the real service and issues no chart licence and takes no payment.
package com.android.jietian.seaeasily.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One dispatcher: the path (without the leading slash) picks a handler; query and form
 * parameters are merged. {@link #start()} / {@link #stop()} bring it up and down in-process.
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 18080;
    /** Port of the AIS Wi-Fi box stand-in handed out by seaBaseData/getAisWifi. */
    public static final int AIS_BOX_PORT = 18081;

    /** A handler answers a request with the object written back as JSON (or raw bytes). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by {@link Req#account()} for a missing or unknown token: answered with error_code 90. */
    static final class TokenError extends RuntimeException {
        TokenError() {
            super("token", null, false, false);
        }
    }

    /** Raw reply (files, images) written as given. */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static int port = DEFAULT_PORT;
    private static final Map<String, Handler> handlers = new HashMap<>();
    static StandInState state;

    private StandInServer() {
    }

    /** Starts on 127.0.0.1 at the port of system property {@code standin.server.port}, else 18080. */
    public static synchronized void start() throws IOException {
        start(Integer.getInteger("standin.server.port", DEFAULT_PORT));
    }

    /** Starts on 127.0.0.1:port with a fresh in-memory state; a running server is stopped first. */
    public static synchronized void start(int port) throws IOException {
        stop();
        state = new StandInState(StandInData.load());
        // optional accounts held from the start: -Dstandin.server.accounts=phone:password,...
        for (String pair : System.getProperty("standin.server.accounts", "").split(",")) {
            if (pair.indexOf(':') > 0) {
                state.account(pair.substring(0, pair.indexOf(':'))).password = pair.substring(pair.indexOf(':') + 1);
            }
        }
        handlers.clear();
        AccountHandlers.register(handlers);
        DataHandlers.register(handlers);
        UserDataHandlers.register(handlers);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer.port = server.getAddress().getPort();
        server.createContext("/", StandInServer::dispatch);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    public static int port() {
        return port;
    }

    /** The base URL with a trailing slash, as SERVER_BASE holds it. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /**
     * Holds an account as app/register would (for a start command or a test that needs a
     * registered phone); the app still signs in through app/login1_0.
     */
    public static synchronized void addAccount(String phone, String password) {
        state.account(phone).password = password;
    }

    /** A copy of the SOS record held for sosCode (with its members, messages and reports), or null. */
    public static JSONObject sosRecord(String sosCode) {
        synchronized (state) {
            JSONObject s = state.sosByCode(sosCode);
            return s == null ? null : StandInData.copy(s);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.server.port", DEFAULT_PORT));
        System.out.println("stand-in server on " + baseUrl());
    }

    // ---- envelope ----

    static JSONObject ok(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", 0);
        o.put("reason", "成功");
        o.put("result", result);
        return o;
    }

    static JSONObject fail(int code, String reason) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", code);
        o.put("reason", reason);
        o.put("result", null);
        return o;
    }

    /** A result holder with the success flag and message most of the app's beans read. */
    static JSONObject done(boolean success, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("msg", msg);
        o.put("message", msg);
        return o;
    }

    // ---- dispatch ----

    private static void dispatch(HttpExchange ex) throws IOException {
        Object reply;
        int status = 200;
        try {
            Req req = new Req(ex);
            Handler h = handlers.get(req.path);
            if (h == null && req.path.indexOf('/') > 0) {
                // a family answered as a whole: pay/*, files/*
                h = handlers.get(req.path.substring(0, req.path.indexOf('/')) + "/*");
            }
            if (h == null) {
                status = 404;
                reply = fail(404, "no such path: " + req.path);
            } else {
                try {
                    reply = h.handle(req);
                } catch (TokenError e) {
                    reply = fail(90, "用户token错误");
                }
                // a missing file goes out as HTTP 404, not as a JSON body a download would save
                if (reply instanceof JSONObject && ((JSONObject) reply).getIntValue("error_code") == 404) {
                    status = 404;
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = fail(500, String.valueOf(e));
        }
        byte[] body;
        String type;
        if (reply instanceof Raw) {
            body = ((Raw) reply).body;
            type = ((Raw) reply).type;
        } else {
            body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its path and the merged query/form parameters. */
    static final class Req {
        final String path;
        final String method;
        final Map<String, String> params = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            String p = ex.getRequestURI().getPath();
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            path = p;
            method = ex.getRequestMethod();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0) {
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type, params);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
            }
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        double d(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        int i(String name, int def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        }

        /** The account of the token, or a {@link TokenError}. */
        StandInState.Account account() {
            StandInState.Account a = state.byToken(p("token"));
            if (a == null) {
                throw new TokenError();
            }
            return a;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts of a multipart/form-data body. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            into.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
