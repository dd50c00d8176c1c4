// Stand-in for the analytics (com.weltazo) server and the IP location lookup, run in-process on 127.0.0.1.
package com.weltazo.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.encryption.EncryptionTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weltazo.constant.Constant;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the three calls the analytics code makes:
 * GET /dataserver/server/getServerConfig.do → {"code":0,"serverTime":now};
 * POST {@link Constant#URL_ADD_BASE64} with form field data = Base64(AES(JSON batch)) → decrypts it
 * with the shared key, stores the batch and its event records, answers {"code":0} (code 1 when the
 * body can't be decrypted or parsed);
 * GET /api/v2/ip2region → "country|0|province|city|isp|ip" for the caller's address, from the
 * region table (address prefix → "country|0|province|city|isp").
 */
public class AnalyticsServer implements AutoCloseable {
    private final HttpServer server;
    private final List<JSONObject> batches = new ArrayList<>();
    private final Map<String, String> regions = new LinkedHashMap<>();

    private AnalyticsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/dataserver/server/getServerConfig.do", this::serverConfig);
        server.createContext(Constant.URL_ADD_BASE64, this::upload);
        server.createContext("/api/v2/ip2region", this::ip2region);
        regions.put("127.", "中国|0|本机|本机|内网");
    }

    /** Starts on 127.0.0.1 at a free port. */
    public static AnalyticsServer start() throws IOException {
        AnalyticsServer s = new AnalyticsServer();
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's analytics and location settings at this server. */
    public AnalyticsServer pointAppAtMe() {
        Constant.DataServerUrl = url();
        Constant.ConfigServerUrl = url();
        Constant.LocationServerUrl = url();
        return this;
    }

    /** Sets the region answered for callers whose address starts with prefix. */
    public synchronized void setRegion(String addressPrefix, String region) {
        regions.put(addressPrefix, region);
    }

    /** Decrypted upload batches, oldest first. */
    public synchronized List<JSONObject> batches() {
        return new ArrayList<>(batches);
    }

    /** Every event record received, oldest batch first. */
    public synchronized List<JSONObject> events() {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject batch : batches) {
            JSONArray data = batch.getJSONArray("data");
            for (int i = 0; i < data.size(); i++) {
                all.add(JSON.parseObject(data.getString(i)));
            }
        }
        return all;
    }

    /** The records of one event name. */
    public List<JSONObject> events(String event) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : events()) {
            if (event.equals(record.getString("event"))) found.add(record);
        }
        return found;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void serverConfig(HttpExchange exchange) throws IOException {
        JSONObject body = new JSONObject();
        body.put("code", 0);
        body.put("serverTime", System.currentTimeMillis());
        answer(exchange, 200, body.toJSONString());
    }

    private void upload(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "");
                return;
            }
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String data = null;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "data".equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                    data = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
            JSONObject batch = JSON.parseObject(decrypt(data));
            if (batch.getJSONArray("data") == null) throw new IllegalArgumentException("no data");
            synchronized (this) {
                batches.add(batch);
            }
            answer.put("code", 0);
            answer.put("count", batch.getJSONArray("data").size());
        } catch (Exception e) {
            answer.put("code", 1);
            answer.put("msg", String.valueOf(e.getMessage()));
        }
        answer(exchange, 200, answer.toJSONString());
    }

    private static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(EncryptionTool.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(EncryptionTool.IV.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private void ip2region(HttpExchange exchange) throws IOException {
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        String region = "0|0|0|0|0";
        synchronized (this) {
            for (Map.Entry<String, String> entry : regions.entrySet()) {
                if (ip.startsWith(entry.getKey())) region = entry.getValue();
            }
        }
        answer(exchange, 200, region + "|" + ip);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
