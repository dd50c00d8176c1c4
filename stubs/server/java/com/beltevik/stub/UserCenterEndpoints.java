// Stand-in for the SDK account server's user-center part: profile, wallet and pay password, orders, phone/e-mail binding and password change, all from the AccountStore.
package com.beltevik.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;

/**
 * The user-center routes (host Constant.CenterhttpsHost, form posts with accessToken). Per-user
 * profile fields live in {@code User.extra}: nickname, sex, birthday, province, city, avatarPath,
 * isNamed, level, question, answer; the balance is {@code User.money} (yuan) and is answered in
 * cents. Orders are the store's, made by the order routes (PayEndpoints).
 */
public class UserCenterEndpoints {

    /** The security questions (the id bound in User.extra "question"); id n is at index n-1. */
    public static final String[] QUESTIONS = {"Your first school?", "Your favourite food?", "Your pet's name?", "Your home town?"};

    /** The pay method shown for an order's channel. */
    private static final Map<String, String> PAY_METHODS = Map.of("alipayquick", "Alipay", "weixin", "WeChat", "upmp", "UnionPay", "ilypay", "Coins");

    public static AccountServer addTo(AccountServer server) {
        final AccountStore store = server.store;

        // ---- home and profile
        route(server, "/account/accountHome.do", (call, u) -> {
            JSONObject data = new JSONObject();
            data.put("money", cents(u.money));
            data.put("identSecurity", u.phone.isEmpty() ? 0 : 1);
            data.put("identInformation", "1".equals(u.verify));
            return AccountServer.ok(data);
        });
        route(server, "/account/getAccountInformation.do", (call, u) -> {
            JSONObject data = new JSONObject();
            data.put("userName", u.username);
            data.put("nickName", str(u, "nickname", u.username));
            data.put("avatarPath", str(u, "avatarPath", ""));
            data.put("uid", u.uid);
            data.put("sex", str(u, "sex", "0"));
            data.put("birthday", str(u, "birthday", "null"));
            data.put("province", str(u, "province", ""));
            data.put("city", str(u, "city", "null"));
            data.put("level", str(u, "level", "1"));
            data.put("isNamed", str(u, "isNamed", "1"));
            return AccountServer.ok(data);
        });
        route(server, "/account/updateNickname.do", (call, u) -> {
            String nick = call.param("nickname").trim();
            if (nick.isEmpty() || nick.length() > 16) {
                return AccountServer.fail(104, "nickname error");
            }
            u.extra.put("nickname", nick);
            return AccountServer.ok(null);
        });
        route(server, "/account/updateSex.do", (call, u) -> {
            String sex = call.param("sex");
            if (!sex.matches("[123]")) {
                return AccountServer.fail(104, "sex error");
            }
            u.extra.put("sex", sex);
            return AccountServer.ok(null);
        });
        // multipart: text part accessToken, file part file (kept and served at the avatarPath)
        server.route("/account/uploadAvatar.do", call -> {
            Map<String, byte[]> parts = parts(call);
            AccountStore.User u = parts.containsKey("accessToken")
                    ? store.userByToken(new String(parts.get("accessToken"), StandardCharsets.UTF_8)) : null;
            if (u == null) {
                return AccountServer.fail(303, "user not login");
            }
            if (!parts.containsKey("file")) {
                return AccountServer.fail(104, "no file");
            }
            int count = u.extra.containsKey("avatars") ? (Integer) u.extra.get("avatars") + 1 : 1;
            u.extra.put("avatars", count);
            String path = "/avatar/" + u.uid + "_" + count + ".png";
            server.files.put(path, parts.get("file"));
            u.extra.put("avatarPath", server.url() + path);
            return AccountServer.ok(null);
        });

        // ---- wallet and pay password
        route(server, "/account/payHome.do", (call, u) -> {
            JSONObject data = new JSONObject();
            data.put("money", cents(u.money));
            data.put("payPassword", u.payPassword.isEmpty() ? 0 : 1);
            data.put("bindMobild", u.phone.isEmpty() ? 0 : 1);
            return AccountServer.ok(data);
        });
        route(server, "/verificationController/verifyPayPassword.do", (call, u) -> {
            if (u.payPassword.isEmpty() || !u.payPassword.equals(call.param("payPassword"))) {
                return AccountServer.fail(111, "pay password error");
            }
            u.extra.put("payUnlocked", true);
            return AccountServer.ok(null);
        });
        route(server, "/security/smsPayCode.do", (call, u) -> {
            if (u.phone.isEmpty()) {
                return AccountServer.fail(314, "no mobile bound");
            }
            store.newCode(u.phone, "PAY_PASSWORD");
            return AccountServer.ok(null);
        });
        route(server, "/verificationController/verifyPayMobileCode.do", (call, u) -> {
            if (!store.useCode(u.phone, "PAY_PASSWORD", call.param("mobileCode"))) {
                return AccountServer.fail(312, "verification code error");
            }
            u.extra.put("payUnlocked", true);
            return AccountServer.ok(null);
        });
        // a set pay password changes only after the old one or an SMS code was verified
        route(server, "/account/updatePayPassword.do", (call, u) -> {
            String pwd = call.param("payPassword");
            if (!pwd.matches("\\d{6}")) {
                return AccountServer.fail(104, "pay password error");
            }
            if (!u.payPassword.isEmpty() && u.extra.remove("payUnlocked") == null) {
                return AccountServer.fail(313, "verify first");
            }
            u.payPassword = pwd;
            return AccountServer.ok(null);
        });

        // ---- orders
        server.route("/account/getOrder.do", call -> {
            AccountStore.User u = call.user();
            JSONObject o = new JSONObject(true);
            o.put("code", u == null ? 303 : 200);
            JSONArray list = new JSONArray();
            for (PayEndpoints.Order order : store.orders()) {
                if (u != null && order.userId.equals(u.id)) {
                    list.add(detail(store, order));
                }
            }
            o.put("data", list);
            return o.toJSONString();
        });
        route(server, "/account/OrderInformation.do", (call, u) -> {
            for (PayEndpoints.Order order : store.orders()) {
                if (order.userId.equals(u.id) && String.valueOf(order.id).equals(call.param("orderId"))) {
                    return AccountServer.ok(detail(store, order));
                }
            }
            return AccountServer.fail(404, "order not exist");
        });

        // ---- login password
        route(server, "/verificationController/verificationPassword.do", (call, u) -> {
            if (!u.password.equals(call.param("password"))) {
                return AccountServer.fail(301, "verification password error");
            }
            u.extra.put("passwordUnlocked", true);
            return AccountServer.ok(null);
        });
        route(server, "/account/updatePassword.do", (call, u) -> {
            String pwd = call.param("password");
            if (pwd.length() < 6 || pwd.length() > 16) {
                return AccountServer.fail(104, "password error");
            }
            if (u.extra.remove("passwordUnlocked") == null) {
                return AccountServer.fail(301, "verify first");
            }
            u.password = pwd;
            return AccountServer.ok(null);
        });

        // ---- security home, phone and e-mail
        route(server, "/security/securityHome.do", (call, u) -> {
            JSONObject data = new JSONObject();
            data.put("bindEmail", !u.email.isEmpty());
            data.put("bindQuestion", u.extra.containsKey("question"));
            data.put("bindMobile", !u.phone.isEmpty());
            return AccountServer.ok(data);
        });
        route(server, "/security/verifyMobile.do", (call, u) -> {
            JSONObject data = new JSONObject();
            data.put("mobile", u.phone);
            return AccountServer.ok(data);
        });
        route(server, "/security/verifyEmail.do", (call, u) -> {
            if (u.email.isEmpty()) {
                return AccountServer.ok(null);
            }
            JSONObject data = new JSONObject();
            data.put("email", u.email);
            return AccountServer.ok(data);
        });
        // code to the current phone (verify before changing it)
        route(server, "/security/smsCode.do", (call, u) -> {
            String phone = call.param("phoneNum");
            if (!phone.matches("1\\d{10}")) {
                return AccountServer.fail(104, "phone error");
            }
            if (!u.phone.isEmpty() && !u.phone.equals(phone)) {
                return AccountServer.fail(104, "not your phone");
            }
            store.newCode(phone, "VERIFY_PHONE");
            return AccountServer.ok(null);
        });
        route(server, "/verificationController/verifyMobileCode.do", (call, u) -> {
            if (!store.useCode(call.param("phoneNum"), "VERIFY_PHONE", call.param("mobileCode"))) {
                return AccountServer.fail(312, "verification code error");
            }
            return AccountServer.ok(null);
        });
        // e-mail codes: "EMAIL" proves the current address, "EMAIL_BIND" a new one
        route(server, "/security/sendEmail.do", (call, u) -> sendMail(store, u, call.param("email"), "EMAIL"));
        route(server, "/security/sendBindEmail.do", (call, u) -> sendMail(store, u, call.param("email"), "EMAIL_BIND"));
        route(server, "/verificationController/verifyEmailCode.do", (call, u) -> {
            String email = call.param("email");
            if (!u.email.isEmpty() && !u.email.equalsIgnoreCase(email)) {
                return AccountServer.fail(104, "not your e-mail");
            }
            if (!store.useCode(email, "EMAIL", call.param("emailCode"))) {
                return AccountServer.fail(312, "verification code error");
            }
            return AccountServer.ok(null);
        });
        route(server, "/security/bindEmail.do", (call, u) -> {
            String email = call.param("email");
            if (!store.useCode(email, "EMAIL_BIND", call.param("emailCode"))) {
                return AccountServer.fail(312, "verification code error");
            }
            u.email = email;
            return AccountServer.ok(null);
        });

        return server;
    }

    /** An order as the user center reads it (status 200 = paid). */
    private static JSONObject detail(AccountStore store, PayEndpoints.Order o) {
        JSONObject order = new JSONObject(true);
        order.put("id", o.id);
        order.put("createTime", o.createTime);
        order.put("productName", o.productName);
        order.put("amount", o.amount);
        order.put("status", o.paid ? 200 : 1);
        order.put("gameName", store.gameName(o.packKey));
        order.put("finishTime", o.finishTime);
        order.put("payMethod", PAY_METHODS.get(o.channel));
        order.put("outTradeNo", o.outTradeNo);
        order.put("orderType", o.appOrderId.endsWith("recharge") ? "recharge" : "game");
        return order;
    }

    private interface UserRoute {
        String answer(AccountServer.Call call, AccountStore.User user) throws Exception;
    }

    /** A route that needs a session: no user → 303, else the answer under the store's lock. */
    private static void route(AccountServer server, String path, UserRoute route) {
        server.route(path, call -> {
            AccountStore.User user = call.user();
            if (user == null) {
                return AccountServer.fail(303, "user not login");
            }
            synchronized (server.store) {
                return route.answer(call, user);
            }
        });
    }

    private static String sendMail(AccountStore store, AccountStore.User u, String email, String purpose) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return AccountServer.fail(104, "e-mail error");
        }
        AccountStore.User owner = store.find(email);
        if ("EMAIL_BIND".equals(purpose) && owner != null && owner != u) {
            return AccountServer.fail(311, "e-mail exists");
        }
        if ("EMAIL".equals(purpose) && !u.email.isEmpty() && !u.email.equalsIgnoreCase(email)) {
            return AccountServer.fail(104, "not your e-mail");
        }
        store.newCode(email, purpose);
        return AccountServer.ok(null);
    }

    private static String str(AccountStore.User u, String key, String def) {
        Object v = u.extra.get(key);
        return v == null ? def : String.valueOf(v);
    }

    /** Yuan text → cents as integer text. */
    private static String cents(String yuan) {
        return new java.math.BigDecimal(yuan == null || yuan.isEmpty() ? "0" : yuan).movePointRight(2).setScale(0, java.math.RoundingMode.DOWN).toPlainString();
    }

    /** The parts of a multipart body by name, as bytes. */
    private static Map<String, byte[]> parts(AccountServer.Call call) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        MultipartReader reader = new MultipartReader(call.request.getBody(),
                MediaType.get(call.request.getHeader("Content-Type")).parameter("boundary"));
        for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part.headers().get("Content-Disposition"));
            if (m.find()) {
                parts.put(m.group(1), part.body().readByteArray());
            }
        }
        return parts;
    }
}
