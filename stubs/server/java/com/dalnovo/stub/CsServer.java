// Stand-in for the customer-service server (HTTP API and IM WebSocket), run in-process on 127.0.0.1.
package com.dalnovo.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Players register with a signed request and get a session token. The token opens the help
 * articles, the ticket categories and forms (images are uploaded first, then the ticket is
 * applied), the chat state and the IM socket, where one agent answers each message by relaying it.
 * Everything is kept in memory.
 */
public class CsServer {
    /** Chat states of /Chat/status: 0 FAQ, 1 waiting for an agent, 2 chatting, 3 closing, 4 feedback. */
    public static final int WAITTING = 1;
    public static final int CHATTING = 2;
    public static final String AGENT = "kf1";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<Article> articles = new ArrayList<>();
    private final List<Category> helpCategories = new ArrayList<>();
    private final List<TicketClass> ticketClasses = new ArrayList<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final List<Map<String, String>> tickets = new CopyOnWriteArrayList<>();
    private final Map<String, String> feedbackReasons = new LinkedHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();

    /** A player's session. */
    public static class Session {
        public final String token;
        public final String playerId;
        public final String nick;
        public final String language;
        public final String imId;
        public volatile int status = WAITTING;
        public volatile WebSocket socket;
        public volatile boolean socketClosed;
        public final AtomicInteger pings = new AtomicInteger();
        public final List<JSONObject> received = new CopyOnWriteArrayList<>();

        Session(String token, String playerId, String nick, String language, String imId) {
            this.token = token;
            this.playerId = playerId;
            this.nick = nick;
            this.language = language;
            this.imId = imId;
        }
    }

    static class Article {
        final String id, title, content;
        final int[] votes = new int[2];

        Article(String id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }

    static class Category {
        final String id, title;
        final List<Article> articles = new ArrayList<>();

        Category(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    static class TicketClass {
        final String id, pid, text;
        final List<TicketClass> children = new ArrayList<>();
        final List<JSONObject> form = new ArrayList<>();

        TicketClass(String id, String pid, String text) {
            this.id = id;
            this.pid = pid;
            this.text = text;
        }
    }

    public CsServer(String appid, String appkey) {
        apps.put(appid, appkey);
        Category account = new Category("1", "Account");
        account.articles.add(article("11", "Forgot password", "Open the login screen and choose Forgot password to set a new one."));
        account.articles.add(article("12", "Bind a phone", "Open the user center, then Security, then Phone to bind a phone number."));
        Category pay = new Category("2", "Payment");
        pay.articles.add(article("21", "Top-up not received", "Top-ups arrive within five minutes. Otherwise send a ticket with the order number."));
        helpCategories.add(account);
        helpCategories.add(pay);

        TicketClass game = new TicketClass("1", "0", "Game problems");
        TicketClass bug = new TicketClass("11", "1", "Bug report");
        bug.form.add(field("desc", "2", "1", "Describe the problem", "What happened?"));
        bug.form.add(field("contact", "1", "0", "Contact", "Phone or e-mail"));
        bug.form.add(field("pictures", "3", "0", "Screenshots", "jpg or png"));
        bug.form.add(field("time", "4", "0", "When", "yyyy-MM-dd HH:mm"));
        game.children.add(bug);
        TicketClass payment = new TicketClass("2", "0", "Payment problems");
        TicketClass missing = new TicketClass("21", "2", "Missing order");
        missing.form.add(field("order", "1", "1", "Order number", ""));
        payment.children.add(missing);
        ticketClasses.add(game);
        ticketClasses.add(payment);

        feedbackReasons.put("1", "Too slow");
        feedbackReasons.put("2", "Not solved");
        feedbackReasons.put("3", "Unfriendly");
    }

    private Article article(String id, String title, String content) {
        Article a = new Article(id, title, content);
        articles.add(a);
        return a;
    }

    private static JSONObject field(String id, String type, String must, String label, String remark) {
        JSONObject f = new JSONObject(true);
        f.put("id", id);
        f.put("type", type);
        f.put("must", must);
        f.put("label", label);
        f.put("remark", remark);
        return f;
    }

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return handle(request);
                } catch (RuntimeException | IOException e) {
                    return json(reply(500, e.toString()));
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public void shutdown() throws IOException {
        for (Session s : sessions.values()) {
            if (s.socket != null) s.socket.close(1001, "server shutdown");
        }
        server.shutdown();
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public String imUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/im";
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public int sessionCount() {
        return sessions.size();
    }

    /** Helpful / not helpful votes of an article. */
    public int[] votes(String articleId) {
        for (Article a : articles) if (a.id.equals(articleId)) return a.votes.clone();
        return null;
    }

    public List<Map<String, String>> tickets() {
        return Collections.unmodifiableList(tickets);
    }

    /** The agent writes to a player who is connected. */
    public void agentSays(String token, String text) {
        Session s = sessions.get(token);
        if (s != null && s.socket != null) s.socket.send(frame("text", AGENT, s.imId, text).toJSONString());
    }

    private MockResponse handle(RecordedRequest request) throws IOException {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/im")) {
            return new MockResponse().withWebSocketUpgrade(new ImListener());
        }
        if (path.startsWith("/img/")) {
            byte[] img = images.get(path.substring(5));
            if (img == null) return new MockResponse().setResponseCode(404);
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(img));
        }
        Map<String, Object> p = params(request);
        if (path.equals("/Auth/register")) return json(register(p));
        Session s = sessions.get(str(p, "token"));
        if (s == null) return json(reply(401, "invalid token"));
        switch (path) {
            case "/QA/QAClassList":
                return json(ok(helpTree()));
            case "/QA/QA":
                return json(articleReply(str(p, "id")));
            case "/QA/helpful":
                return json(helpful(p));
            case "/QA/search":
                return json(ok(search(str(p, "keyword"))));
            case "/Ticket/questClassList":
                return json(ok(ticketTree(ticketClasses)));
            case "/Ticket/form":
                TicketClass leaf = ticketClass(str(p, "id"));
                return json(ok(leaf == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(leaf.form))));
            case "/Ticket/uploadImg":
                return json(upload(p));
            case "/Ticket/apply":
                return json(apply(s, p));
            case "/Config/getConfig":
                return json(config());
            case "/Ticket/feedback":
                return json(feedback(s, p));
            case "/Chat/status":
                JSONObject data = new JSONObject(true);
                data.put("status", s.status);
                data.put("from", s.imId);
                data.put("to", s.status == CHATTING ? AGENT : "");
                return json(ok(data));
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private JSONObject register(Map<String, Object> p) {
        String appid = str(p, "appid");
        String playerId = str(p, "playerid");
        String appkey = apps.get(appid);
        if (appkey == null) return reply(403, "unknown app");
        if (playerId.isEmpty()) return reply(400, "playerid required");
        String sign = md5(appid + str(p, "gameid") + playerId + str(p, "serverid") + str(p, "timeStamp") + appkey);
        if (!sign.equals(str(p, "sign"))) return reply(401, "bad sign");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(token, playerId, str(p, "nick"), str(p, "language"), "u" + counter.incrementAndGet()));
        JSONObject data = new JSONObject();
        data.put("token", token);
        return ok(data);
    }

    private JSONArray helpTree() {
        JSONArray list = new JSONArray();
        for (Category c : helpCategories) {
            JSONObject item = new JSONObject(true);
            item.put("id", c.id);
            item.put("title", c.title);
            JSONArray child = new JSONArray();
            for (Article a : c.articles) child.add(articleItem(a));
            item.put("child", child);
            list.add(item);
        }
        return list;
    }

    private static JSONObject articleItem(Article a) {
        JSONObject item = new JSONObject(true);
        item.put("id", a.id);
        item.put("title", a.title);
        return item;
    }

    private JSONObject articleReply(String id) {
        for (Article a : articles) {
            if (a.id.equals(id)) {
                JSONObject data = new JSONObject(true);
                data.put("title", a.title);
                data.put("content", a.content);
                return ok(data);
            }
        }
        return reply(404, "no such article");
    }

    private JSONObject helpful(Map<String, Object> p) {
        String helpful = str(p, "helpful");
        if (!helpful.equals("1") && !helpful.equals("0")) return reply(400, "helpful is 1 or 0");
        for (Article a : articles) {
            if (a.id.equals(str(p, "id"))) {
                synchronized (a) {
                    a.votes[helpful.equals("1") ? 0 : 1]++;
                }
                return ok(null);
            }
        }
        return reply(404, "no such article");
    }

    private JSONArray search(String keyword) {
        JSONArray list = new JSONArray();
        String k = keyword.toLowerCase(Locale.ROOT);
        if (k.isEmpty()) return list;
        for (Article a : articles) {
            if (a.title.toLowerCase(Locale.ROOT).contains(k) || a.content.toLowerCase(Locale.ROOT).contains(k)) {
                list.add(articleItem(a));
            }
        }
        return list;
    }

    private static JSONArray ticketTree(List<TicketClass> classes) {
        JSONArray list = new JSONArray();
        for (TicketClass c : classes) {
            JSONObject item = new JSONObject(true);
            item.put("id", c.id);
            item.put("pid", c.pid);
            item.put("quest_id_text", c.text);
            item.put("isAdd", false);
            if (!c.children.isEmpty()) item.put("child", ticketTree(c.children));
            list.add(item);
        }
        return list;
    }

    private TicketClass ticketClass(String id) {
        for (TicketClass c : ticketClasses) {
            if (c.id.equals(id)) return c;
            for (TicketClass leaf : c.children) if (leaf.id.equals(id)) return leaf;
        }
        return null;
    }

    private JSONObject upload(Map<String, Object> p) {
        Object pic = p.get("pic");
        if (!(pic instanceof byte[])) return reply(400, "pic required");
        byte[] bytes = (byte[]) pic;
        String ext = isPng(bytes) ? ".png" : isJpeg(bytes) ? ".jpg" : null;
        if (ext == null) return reply(415, "not a jpg or png image");
        String name = counter.incrementAndGet() + ext;
        images.put(name, bytes);
        JSONObject r = reply(200, "ok");
        r.put("data", apiUrl() + "/img/" + name);
        return r;
    }

    private JSONObject apply(Session s, Map<String, Object> p) {
        TicketClass leaf = ticketClass(str(p, "quest_class_lv2"));
        if (leaf == null || !leaf.pid.equals(str(p, "quest_class_lv1")) || !leaf.children.isEmpty()) {
            return reply(400, "unknown question class");
        }
        JSONObject content;
        try {
            content = JSON.parseObject(str(p, "content"));
        } catch (RuntimeException e) {
            return reply(400, "content is not JSON");
        }
        if (content == null) content = new JSONObject();
        Map<String, String> ticket = new LinkedHashMap<>();
        for (JSONObject f : leaf.form) {
            String id = f.getString("id");
            String value = id.equals("contact") || id.equals("pictures") ? str(p, id) : content.getString(id);
            if (value == null) value = "";
            if (f.getString("must").equals("1") && value.trim().isEmpty()) return reply(400, f.getString("label") + " required");
            if (f.getString("type").equals("3") && !value.isEmpty()) {
                for (String img : value.split(",")) {
                    if (!img.startsWith(apiUrl() + "/img/") || !images.containsKey(img.substring((apiUrl() + "/img/").length()))) {
                        return reply(400, "unknown image " + img);
                    }
                }
            }
            ticket.put(id, value);
        }
        String serial = "T" + counter.incrementAndGet();
        ticket.put("serial", serial);
        ticket.put("player", s.playerId);
        ticket.put("class", leaf.id);
        tickets.add(ticket);
        JSONObject data = new JSONObject();
        data.put("serial", serial);
        return ok(data);
    }

    private JSONObject config() {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : feedbackReasons.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("id", e.getKey());
            item.put("name", e.getValue());
            list.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("feedback", list);
        return ok(data);
    }

    private JSONObject feedback(Session s, Map<String, Object> p) {
        for (Map<String, String> t : tickets) {
            if (t.get("serial").equals(str(p, "id")) && t.get("player").equals(s.playerId)) {
                int score;
                try {
                    score = Integer.parseInt(str(p, "score"));
                } catch (NumberFormatException e) {
                    return reply(400, "score is 0..3");
                }
                if (score < 0 || score > 3) return reply(400, "score is 0..3");
                String reasons = str(p, "feedback");
                if (score < 2 && reasons.isEmpty()) return reply(400, "a reason is needed");
                for (String r : reasons.isEmpty() ? new String[0] : reasons.split(",")) {
                    if (!feedbackReasons.containsKey(r)) return reply(400, "unknown reason " + r);
                }
                t.put("score", String.valueOf(score));
                t.put("feedback", reasons);
                return ok(null);
            }
        }
        return reply(404, "no such ticket");
    }

    /** One player's IM socket: bind with the token, answer pings, relay text and images as the agent. */
    private class ImListener extends WebSocketListener {
        private Session session;

        @Override
        public void onMessage(WebSocket ws, String text) {
            JSONObject msg;
            try {
                msg = JSON.parseObject(text);
            } catch (RuntimeException e) {
                return;
            }
            String type = msg.getString("type");
            if ("bind".equals(type)) {
                Session s = sessions.get(String.valueOf(msg.getString("data")));
                if (s == null) {
                    ws.close(4001, "invalid token");
                    return;
                }
                session = s;
                s.socket = ws;
                s.socketClosed = false;
                ws.send(frame("bind", "sys", s.imId, "ok").toJSONString());
                if (s.status == WAITTING) {
                    s.status = CHATTING;
                    ws.send(frame("connect", AGENT, s.imId, "").toJSONString());
                }
                ws.send(frame("ping", "sys", s.imId, "").toJSONString());
                return;
            }
            if (session == null) return;
            session.received.add(msg);
            if ("ping".equals(type)) {
                session.pings.incrementAndGet();
            } else if ("text".equals(type) || "image".equals(type)) {
                ws.send(frame(type, AGENT, session.imId, msg.getString("data")).toJSONString());
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            if (session != null && session.socket == ws) session.socketClosed = true;
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            if (session != null && session.socket == ws) session.socketClosed = true;
        }
    }

    private static JSONObject frame(String type, String from, String to, String data) {
        JSONObject f = new JSONObject(true);
        f.put("type", type);
        f.put("from", from);
        f.put("to", to);
        f.put("data", data);
        f.put("id", "-1");
        f.put("time", System.currentTimeMillis() / 1000);
        return f;
    }

    /** Query, form and multipart parameters; file parts are kept as bytes. */
    private static Map<String, Object> params(RecordedRequest request) throws IOException {
        Map<String, Object> p = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) p.put(name, url.queryParameter(name));
        String contentType = request.getHeader("Content-Type");
        if (contentType == null) return p;
        Buffer body = request.getBody();
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            String form = body.readUtf8();
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                p.put(key, value);
            }
        } else if (contentType.startsWith("multipart/")) {
            String boundary = MediaType.get(contentType).parameter("boundary");
            try (MultipartReader reader = new MultipartReader(body, boundary)) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    Headers headers = part.headers();
                    String disposition = headers.get("Content-Disposition");
                    String name = between(disposition, "name=\"");
                    byte[] bytes = part.body().readByteArray();
                    boolean isFile = disposition != null && disposition.contains("filename=");
                    p.put(name, isFile ? bytes : new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }

    private static String between(String text, String start) {
        if (text == null) return "";
        int i = text.indexOf(start);
        if (i < 0) return "";
        int j = text.indexOf('"', i + start.length());
        return text.substring(i + start.length(), j < 0 ? text.length() : j);
    }

    private static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static boolean isPng(byte[] b) {
        return b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    private static boolean isJpeg(byte[] b) {
        return b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8;
    }

    private static JSONObject reply(int code, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    private static JSONObject ok(Object data) {
        JSONObject r = reply(200, "ok");
        if (data != null) r.put("data", data);
        return r;
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toJSONString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
