// Stand-in for the SDK account server's password recovery and play-time parts: codes by phone and e-mail, security question, password reset, minors' and guests' play time, all from the AccountStore.
package com.beltevik.stub;

import com.alibaba.fastjson.JSONObject;

/**
 * Recovery: a code sent for a phone or e-mail (purpose RESET_PWD, readable by a test with
 * {@code store.lastCode(target, "RESET_PWD")}) is the one that verifies it; the reset takes the
 * code (or the question's answer) again and changes the stored password. The security question is
 * the one bound in the user center ({@code User.extra} "question" id / "answer").
 * Play time: the remaining seconds a minor or guest synced are kept in {@code User.extra}
 * ("childLeftTime", "guestLeftTime").
 */
public class RecoveryEndpoints {

    public static final String PURPOSE = "RESET_PWD";

    public static AccountServer addTo(AccountServer server) {
        final AccountStore store = server.store;

        // ---- codes
        server.route("/V201601/Sms/resetpwd", call -> {
            String mobile = call.param("mobile");
            if (byPhone(store, mobile) == null) {
                return AccountServer.fail(300, "mobile not exists");
            }
            store.newCode(mobile, PURPOSE);
            return AccountServer.ok(null);
        });
        server.route("/api/sendMailCode", call -> {
            String email = call.param("email");
            if (byEmail(store, email) == null) {
                return AccountServer.fail(300, "email not exists");
            }
            store.newCode(email, PURPOSE);
            return AccountServer.ok(null);
        });
        server.route("/V201601/Sms/resetpwdCodeCheck", call -> {
            if (!codeMatches(store, call.param("mobile"), call.param("code"))) {
                return AccountServer.fail(110, "smscode error");
            }
            return AccountServer.ok(null);
        });
        server.route("/api/verifyMailCode", call -> {
            if (!codeMatches(store, call.param("email"), call.param("code"))) {
                return AccountServer.fail(110, "verification code error");
            }
            return AccountServer.ok(null);
        });

        // ---- security question
        server.route("/api/verifyUsername", call -> {
            if (byName(store, call.param("username")) == null) {
                return AccountServer.fail(106, "no this user");
            }
            return AccountServer.ok(null);
        });
        server.route("/api/getQuestionByUsername", call -> {
            AccountStore.User u = byName(store, call.param("username"));
            if (u == null) {
                return AccountServer.fail(106, "no this user");
            }
            if (!u.extra.containsKey("question")) {
                return AccountServer.fail(424, "no question");
            }
            return AccountServer.ok(questionText(u));
        });
        server.route("/api/verifyQuestionAnswer", call -> {
            if (!answerMatches(byName(store, call.param("username")), call.param("answer"))) {
                return AccountServer.fail(425, "answer error");
            }
            return AccountServer.ok(null);
        });

        // ---- reset
        server.route("/V201601/User/resetpwd", call -> {
            AccountStore.User u = byPhone(store, call.param("mobile"));
            if (u == null || !store.useCode(call.param("mobile"), PURPOSE, call.param("code"))) {
                return AccountServer.fail(110, "smscode error");
            }
            return reset(u, call.param("password"));
        });
        server.route("/api/resetpwdByEmail", call -> {
            AccountStore.User u = byEmail(store, call.param("email"));
            if (u == null || !store.useCode(call.param("email"), PURPOSE, call.param("code"))) {
                return AccountServer.fail(110, "verification code error");
            }
            return reset(u, call.param("password"));
        });
        server.route("/api/resetpwdByquestion", call -> {
            AccountStore.User u = byName(store, call.param("username"));
            if (!answerMatches(u, call.param("answer"))) {
                return AccountServer.fail(425, "answer error");
            }
            return reset(u, call.param("password"));
        });

        // ---- play time
        server.route("/account/remain/play", call -> {
            AccountStore.User u = call.user();
            if (u == null) {
                return AccountServer.fail(303, "user not login");
            }
            JSONObject data = new JSONObject();
            JSONObject config = store.packConfig().getJSONObject("child_model_config");
            if (config != null) {
                data.putAll(config);
            }
            if (u.extra.containsKey("childLeftTime")) {
                data.put("leftTime", u.extra.get("childLeftTime"));
            }
            return AccountServer.ok(data);
        });
        server.route("/account/sync/play", call -> {
            AccountStore.User u = call.user();
            if (u == null) {
                return AccountServer.fail(303, "user not login");
            }
            u.extra.put("childLeftTime", Long.parseLong(call.param("leftTime")));
            JSONObject data = new JSONObject();
            data.put("server_time", System.currentTimeMillis() / 1000);
            return AccountServer.ok(data);
        });
        server.route("/account/sync/play/guest", call -> {
            AccountStore.User u = call.user();
            if (u == null) {
                return AccountServer.fail(303, "user not login");
            }
            u.extra.put("guestLeftTime", Long.parseLong(call.param("leftTime")));
            return AccountServer.ok(null);
        });
        return server;
    }

    private static AccountStore.User byPhone(AccountStore store, String mobile) {
        AccountStore.User u = store.find(mobile);
        return u != null && mobile.equals(u.phone) ? u : null;
    }

    private static AccountStore.User byEmail(AccountStore store, String email) {
        AccountStore.User u = store.find(email);
        return u != null && email.equalsIgnoreCase(u.email) ? u : null;
    }

    private static AccountStore.User byName(AccountStore store, String username) {
        AccountStore.User u = store.find(username);
        return u != null && username.equals(u.username) ? u : null;
    }

    private static boolean codeMatches(AccountStore store, String target, String code) {
        return !code.isEmpty() && code.equals(store.lastCode(target, PURPOSE));
    }

    private static boolean answerMatches(AccountStore.User u, String answer) {
        return u != null && u.extra.containsKey("answer") && answer.trim().equals(u.extra.get("answer"));
    }

    /** The question text of the id bound in the user center. */
    private static String questionText(AccountStore.User u) {
        String id = String.valueOf(u.extra.get("question"));
        try {
            return UserCenterEndpoints.QUESTIONS[Integer.parseInt(id) - 1];
        } catch (RuntimeException e) {
            return id;
        }
    }

    private static String reset(AccountStore.User u, String password) {
        u.password = password;
        return AccountServer.ok(null);
    }
}
