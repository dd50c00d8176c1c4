// Stand-in for the SDK account server's data: users, sessions, codes, orders and the pack config, in memory.
package com.beltevik.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Accounts of the stand-in server, seeded from accounts.json next to this file. Every method is
 * synchronized: the server answers on its own threads while the test reads and changes the store.
 */
public class AccountStore {

    /** One account. extra holds fields other areas keep (nickname, sex, questions...). */
    public static class User {
        public String id;
        public String uid;
        public String username;
        public String password;
        public String phone = "";
        public String email = "";
        public String realname = "";
        public String idcard = "";
        public String verify = "0";
        public int age;
        public String userType = "NORMAL";
        public int isUpgrade;
        public String money = "0";
        public String payPassword = "";
        public final Map<String, Object> extra = new HashMap<>();

        /** The user detail (/Oauth/User/detail data). */
        public JSONObject detail() {
            JSONObject o = new JSONObject();
            o.put("id", id);
            o.put("uid", uid);
            o.put("username", username);
            o.put("phone", phone);
            o.put("email", email);
            o.put("money", money);
            o.put("pay_password", payPassword.isEmpty() ? "0" : "1");
            o.put("idcard", idcard);
            o.put("verify", verify);
            o.put("realname", realname);
            o.put("isUpgrade", isUpgrade);
            o.put("userType", userType);
            o.put("age", age);
            return o;
        }
    }

    public final String appId;
    private final JSONObject packConfig;
    private final JSONObject activation;
    private final JSONObject games;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> activationCodes = new HashSet<>();
    private final Set<String> whitelist = new HashSet<>();
    private final List<PayEndpoints.Order> orders = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    public AccountStore() {
        JSONObject seed = JSON.parseObject(readSeed());
        appId = seed.getString("appId");
        packConfig = seed.getJSONObject("packConfig");
        activation = seed.getJSONObject("activation");
        games = seed.getJSONObject("games");
        activationCodes.addAll(seed.getJSONArray("activationCodes").toJavaList(String.class));
        JSONArray list = seed.getJSONArray("users");
        for (int i = 0; i < list.size(); i++) {
            JSONObject u = list.getJSONObject(i);
            User user = addUser(u.getString("username"), u.getString("password"));
            user.phone = u.getString("phone");
            user.email = u.getString("email");
            user.age = u.getIntValue("age");
            if (u.containsKey("realname")) {
                user.realname = u.getString("realname");
                user.idcard = u.getString("idcard");
                user.verify = u.getString("verify");
            }
        }
    }

    private static String readSeed() {
        try {
            File file = new File("stubs/server/java/com/beltevik/stub/accounts.json");
            if (file.exists()) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
            try (InputStream in = AccountStore.class.getResourceAsStream("accounts.json")) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException("accounts.json not readable", e);
        }
    }

    public synchronized User addUser(String username, String password) {
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.uid = "u" + user.id;
        user.username = username;
        user.password = password;
        users.add(user);
        return user;
    }

    /** By user name, phone or e-mail; null when none matches. */
    public synchronized User find(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (User u : users) {
            if (account.equals(u.username) || account.equals(u.phone) || account.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    public synchronized String newSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    public synchronized User userByToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Ends every session of the user (the next call with its token gets a session error). */
    public synchronized void endSessions(User user) {
        sessions.values().removeIf(u -> u == user);
    }

    /** A new 6-digit code for a phone or e-mail and purpose; the same pair verifies it. */
    public synchronized String newCode(String target, String purpose) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(target + "|" + purpose, code);
        return code;
    }

    public synchronized String lastCode(String target, String purpose) {
        return codes.get(target + "|" + purpose);
    }

    /** True once for the code last sent to target for purpose. */
    public synchronized boolean useCode(String target, String purpose, String code) {
        String key = target + "|" + purpose;
        if (code != null && code.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    /** Keeps an order the order routes created and numbers it. */
    public synchronized void addOrder(PayEndpoints.Order order) {
        order.id = orders.size() + 1;
        orders.add(order);
    }

    /** The orders kept so far, oldest first (a copy). */
    public synchronized List<PayEndpoints.Order> orders() {
        return new ArrayList<>(orders);
    }

    /** The name of the game of a pack key (seed "games"). */
    public synchronized String gameName(String packKey) {
        return games.getString(packKey);
    }

    /** The pack config answered to /keys/v3 (tests may change it). */
    public synchronized JSONObject packConfig() {
        return packConfig;
    }

    public synchronized JSONObject commonConfig() {
        return packConfig.getJSONObject("common_config");
    }

    /** Makes the pack ask for an activation code before a non-whitelisted account logs in. */
    public synchronized void requireActivation(boolean on) {
        if (on) {
            packConfig.put("activationMethod", activation);
        } else {
            packConfig.remove("activationMethod");
        }
    }

    /** The errno a login answers when the account still needs activation; 0 when not asked. */
    public synchronized int activationNeeded(User user) {
        JSONObject method = packConfig.getJSONObject("activationMethod");
        if (method == null || whitelist.contains(user.username)) {
            return 0;
        }
        return method.getIntValue("activationMethodCode");
    }

    public synchronized String activationMessage() {
        return activation.getString("msg");
    }

    public synchronized boolean activate(String username, String code) {
        User user = find(username);
        if (user == null || !activationCodes.contains(code)) {
            return false;
        }
        whitelist.add(user.username);
        return true;
    }
}
