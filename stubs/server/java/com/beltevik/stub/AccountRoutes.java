// Stand-in for the SDK account server's login endpoints (config, login, user detail, real name, whitelist, phone bind).
package com.beltevik.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.helper.IdCardValidator;
import com.obrelin.wb.util.LYSDKLayoutTool;

/**
 * The routes of the login path. Answers are computed from the request and the store.
 */
class AccountRoutes {

    static void addTo(final AccountServer server) {
        final AccountStore store = server.store;

        // pack config of the app id
        server.route("/keys/v3", call -> {
            if (!store.appId.equals(call.param("clientId"))) {
                return AccountServer.fail(105, "appid error");
            }
            store.packConfig().put("server_time", System.currentTimeMillis() / 1000);
            return AccountServer.ok(store.packConfig());
        });

        // user name / phone login: sign is the encoded saved account {username, password}
        server.route("/Api/Oauth/quickLogin", call -> {
            JSONObject account;
            try {
                account = JSON.parseObject(LYSDKLayoutTool.a(call.param("sign"), Integer.MAX_VALUE));
            } catch (Exception e) {
                return AccountServer.fail(101, "sign error");
            }
            return login(store, call, account.getString("username"), account.getString("password"));
        });

        // e-mail login
        server.route("/account/user/session", call ->
                login(store, call, call.param("email"), call.param("password")));

        server.route("/Oauth/User/detail", call -> {
            AccountStore.User user = call.user();
            if (user == null) {
                return AccountServer.fail(303, "user not login");
            }
            return AccountServer.ok(user.detail());
        });

        // real-name status: 200 verified, 201 not yet (no text, nothing to show)
        server.route("/nppa/authentication/query", call -> {
            AccountStore.User user = call.user();
            if (user == null) {
                return AccountServer.fail(303, "user not login");
            }
            return "1".equals(user.verify) ? AccountServer.ok(null) : AccountServer.fail(201, "");
        });

        // real-name check: an 18-digit ID number with its check digit
        server.route("/nppa/authentication/check", call -> {
            AccountStore.User user = call.user();
            if (user == null) {
                return AccountServer.fail(303, "user not login");
            }
            String idCard = call.param("idCard");
            String realName = call.param("realName");
            if (realName.isEmpty() || !validId(idCard)) {
                return AccountServer.fail(104, "idcard error");
            }
            synchronized (store) {
                user.realname = realName;
                user.idcard = idCard;
                user.verify = "1";
                user.age = new IdCardValidator().ageOf(idCard);
            }
            return AccountServer.ok(null);
        });

        server.route("/security/getRealnameInfo.do", call -> {
            AccountStore.User user = call.user();
            if (user == null) {
                return AccountServer.fail(303, "user not login");
            }
            JSONObject data = new JSONObject();
            data.put("verify", Integer.parseInt(user.verify));
            data.put("realname", user.realname);
            data.put("idcard", user.idcard);
            return AccountServer.ok(data);
        });

        // activation code: puts the account on the whitelist
        server.route("/account/whitelist", call -> {
            if (!store.activate(call.param("username"), call.param("activationCode"))) {
                return AccountServer.fail(810, "invalid activation code");
            }
            return AccountServer.ok("activated");
        });

        // SMS code for a phone; the last code sent is the one that verifies
        server.route("/account/code/sms", call -> {
            AccountStore.User user = call.user();
            if (user == null) {
                return AccountServer.fail(303, "user not login");
            }
            String phone = call.param("phone");
            if (!phone.matches("1\\d{10}")) {
                return AccountServer.fail(104, "phone error");
            }
            AccountStore.User owner = store.find(phone);
            if ("BIND_PHONE".equals(call.param("purpose")) && owner != null && owner != user) {
                return AccountServer.fail(311, "mobile exists");
            }
            store.newCode(phone, call.param("purpose"));
            return AccountServer.ok(null);
        });

        server.route("/account/phone", call -> {
            AccountStore.User user = call.user();
            if (user == null) {
                return AccountServer.fail(303, "user not login");
            }
            String phone = call.param("phone");
            if (!store.useCode(phone, "BIND_PHONE", call.param("code"))) {
                return AccountServer.fail(312, "verification code error");
            }
            synchronized (store) {
                user.phone = phone;
            }
            return AccountServer.ok(null);
        });
    }

    private static String login(AccountStore store, AccountServer.Call call, String account, String password) {
        if (!store.appId.equals(call.params.containsKey("clientId") ? call.param("clientId") : call.param("client_id"))) {
            return AccountServer.fail(105, "appid error");
        }
        AccountStore.User user = store.find(account);
        if (user == null) {
            return AccountServer.fail(300, "user not exist");
        }
        if (!user.password.equals(password)) {
            return AccountServer.fail(301, "user password error");
        }
        int activation = store.activationNeeded(user);
        if (activation != 0) {
            return AccountServer.fail(activation, "");
        }
        JSONObject data = new JSONObject();
        data.put("access_token", store.newSession(user));
        data.put("app_session", user.uid);
        return AccountServer.ok(data);
    }

    /** 18 digits (last may be X) with the mainland check digit. */
    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11);
    }
}
