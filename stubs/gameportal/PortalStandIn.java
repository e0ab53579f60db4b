/*
 * Stand-in for the game portal (https://game-portal.example/) that AuthClient and AuthWorker call:
 * a small in-memory HTTP server on 127.0.0.1. It answers the member API (join, login, logined,
 * logined-detail), the explore register, the leaderboard page and the join web form. No real
 * portal is rebuilt here. It only lets the app's code run on this machine.
 *
 * The join form (GET member/rest-client/join?redirect=/success-callback) posts the fields
 * email, password, nickname and a hidden redirect to the same path. The answer is a 302 to
 * <base>success-callback?token=<token>.
 */
package gameportal;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PortalStandIn {
    public static final String FORM_PATH = "member/rest-client/join";

    private static class Account {
        final String email, password, nickname;
        Account(String email, String password, String nickname) {
            this.email = email; this.password = password; this.nickname = nickname;
        }
    }

    private static class Explore {
        final Account account; final int floor;
        Explore(Account account, int floor) { this.account = account; this.floor = floor; }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<Explore> explores = new ArrayList<>();
    private final HttpServer server;

    /** Binds 127.0.0.1:port (0 = a free port) and starts serving. */
    public PortalStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:PORT/", the stand-in for "https://game-portal.example/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String body = readBody(ex.getRequestBody());
            Account me;
            synchronized (this) {
                me = tokens.get(ex.getRequestHeaders().getFirst("X-Auth-Token"));
            }
            if (path.equals("/" + FORM_PATH)) {
                if (method.equals("POST")) submitForm(ex, body); else sendForm(ex, query(ex), "");
            } else if (path.equals("/dungeon/a/leader-board")) {
                send(ex, 200, "text/html", leaderBoard(me));
            } else if (!method.equals("POST")) {
                send(ex, 404, "text/plain", "not found");
            } else if (path.equals("/member/api/join")) {
                JsonObject o = json(body);
                json(ex, join(str(o, "email"), str(o, "password"), str(o, "nickname")));
            } else if (path.equals("/member/api/login")) {
                JsonObject o = json(body);
                String token = login(str(o, "email"), str(o, "password"));
                json(ex, token == null ? Boolean.FALSE : (Object) token);
            } else if (path.equals("/member/api/logined")) {
                json(ex, me != null);
            } else if (path.equals("/member/api/logined-detail")) {
                if (me == null) { send(ex, 401, "application/json", "false"); return; }
                JsonObject o = new JsonObject();
                o.addProperty("email", me.email);
                o.addProperty("nickname", me.nickname);
                json(ex, o);
            } else if (path.equals("/dungeon/a/member-access/register-history")) {
                JsonObject o = json(body);
                boolean ok = me != null && o.has("explore");
                if (ok) synchronized (this) { explores.add(new Explore(me, o.get("explore").getAsInt())); }
                json(ex, ok);
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private synchronized boolean join(String email, String password, String nickname) {
        if (email == null || password == null || nickname == null || email.isEmpty()
                || password.isEmpty() || nickname.isEmpty() || accounts.containsKey(email)) return false;
        accounts.put(email, new Account(email, password, nickname));
        return true;
    }

    private synchronized String login(String email, String password) {
        Account a = email == null ? null : accounts.get(email);
        if (a == null || !a.password.equals(password)) return null;
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        return token;
    }

    private void sendForm(HttpExchange ex, Map<String, String> q, String error) throws IOException {
        String redirect = q.get("redirect") == null ? "/success-callback" : q.get("redirect");
        send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Join</title></head><body>"
                + "<h1>Join</h1>" + (error.isEmpty() ? "" : "<p class=\"error\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"/" + FORM_PATH + "\">"
                + "<input type=\"hidden\" name=\"redirect\" value=\"" + esc(redirect) + "\">"
                + "<p>Email <input type=\"text\" name=\"email\"></p>"
                + "<p>Password <input type=\"password\" name=\"password\"></p>"
                + "<p>Nickname <input type=\"text\" name=\"nickname\"></p>"
                + "<p><button type=\"submit\">Join</button></p></form></body></html>");
    }

    /** Makes the account (or logs in an existing one with the same password) and redirects with the token. */
    private void submitForm(HttpExchange ex, String body) throws IOException {
        Map<String, String> f = parseForm(body);
        Map<String, String> q = query(ex);
        if (f.get("redirect") != null) q.put("redirect", f.get("redirect"));
        join(f.get("email"), f.get("password"), f.get("nickname"));
        String token = login(f.get("email"), f.get("password"));
        if (token == null) { sendForm(ex, q, "Join failed: fill every field, or use another email."); return; }
        String redirect = q.get("redirect") == null ? "/success-callback" : q.get("redirect");
        if (!redirect.startsWith("/")) redirect = "/" + redirect;
        ex.getResponseHeaders().set("Location", getBaseUrl() + redirect.substring(1)
                + (redirect.contains("?") ? "&" : "?") + "token=" + URLEncoder.encode(token, "UTF-8"));
        ex.sendResponseHeaders(302, -1);
    }

    private synchronized String leaderBoard(Account me) {
        List<Explore> rows = new ArrayList<>(explores);
        rows.sort((a, b) -> Integer.compare(b.floor, a.floor));
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Leader board</title>"
                + "<style>tr.me{font-weight:bold;background:#ffd}</style></head><body><h1>Leader board</h1>"
                + "<table><tr><th>#</th><th>Nickname</th><th>Floor</th></tr>");
        for (int i = 0; i < rows.size(); i++) {
            Explore e = rows.get(i);
            sb.append(e.account == me ? "<tr class=\"me\">" : "<tr>").append("<td>").append(i + 1)
                    .append("</td><td>").append(esc(e.account.nickname)).append("</td><td>").append(e.floor)
                    .append("</td></tr>");
        }
        if (rows.isEmpty()) sb.append("<tr><td colspan=\"3\">No explores yet</td></tr>");
        return sb.append("</table></body></html>").toString();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject json(String body) {
        JsonObject o = body.trim().isEmpty() ? null : new Gson().fromJson(body, JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        return parseForm(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            m.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void json(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json", new Gson().toJson(value));
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
