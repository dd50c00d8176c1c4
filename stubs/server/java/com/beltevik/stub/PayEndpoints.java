// Stand-in for the SDK account server's pay part: creates game orders per pay channel, pays by balance with the pay password; the orders go into the AccountStore.
package com.beltevik.stub;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * POST /V201601/Order/game. Answers {errno, errinfo, data:{out_trade_no, pay_info}}; pay_info is
 * what the channel's payment SDK takes: an Alipay order string, a WeChat pay request JSON, the
 * trade number for UnionPay. Balance (ilypay) orders are settled at once; the other channels stay
 * unpaid (the payment stand-ins answer unpaid).
 */
public class PayEndpoints {

    /** One created order. amount in cents, times in seconds; id is its place in the store, from 1. */
    public static class Order {
        public int id;
        public String outTradeNo;
        public String packKey;
        public String userId;
        public String channel;
        public String appOrderId;
        public String productId;
        public String productName;
        public long amount;
        public boolean paid;
        public long createTime;
        public long finishTime;
    }

    private final AccountStore store;
    private int nextTradeNo = 1;

    private PayEndpoints(AccountStore store) {
        this.store = store;
    }

    /** Adds the pay routes to the server. */
    public static PayEndpoints addTo(AccountServer server) {
        final PayEndpoints pay = new PayEndpoints(server.store);
        server.route("/V201601/Order/game", call -> pay.orderGame(call.user(), call.params));
        return pay;
    }

    private String orderGame(AccountStore.User user, Map<String, String> params) {
        if (user == null) {
            return AccountServer.fail(303, "user not login");
        }
        String channel = str(params, "channel");
        long cents;
        try {
            cents = new BigDecimal(str(params, "amount")).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            return AccountServer.fail(421, "order data error: amount");
        }
        if (cents <= 0 || str(params, "app_order_id").isEmpty() || str(params, "pack_key").isEmpty()) {
            return AccountServer.fail(421, "order data error");
        }
        Order order = new Order();
        order.userId = user.id;
        order.channel = channel;
        order.appOrderId = str(params, "app_order_id");
        order.productId = str(params, "product_id");
        order.productName = str(params, "product_name");
        order.amount = cents;
        order.packKey = str(params, "pack_key");
        order.createTime = System.currentTimeMillis() / 1000;
        String payInfo;
        switch (channel) {
            case "alipayquick":
                order.outTradeNo = newTradeNo();
                payInfo = alipayOrderString(order);
                break;
            case "weixin":
                order.outTradeNo = newTradeNo();
                payInfo = weixinPayRequest(order);
                if (payInfo == null) {
                    return AccountServer.fail(413, "pay type not configured");
                }
                break;
            case "upmp":
                order.outTradeNo = newTradeNo();
                payInfo = order.outTradeNo;
                break;
            case "ilypay":
                String refused = payByBalance(user, order, str(params, "pay_password"));
                if (refused != null) {
                    return refused;
                }
                payInfo = "";
                break;
            default:
                return AccountServer.fail(413, "pay type error");
        }
        store.addOrder(order);
        JSONObject data = new JSONObject();
        data.put("out_trade_no", order.outTradeNo);
        data.put("pay_info", payInfo);
        return AccountServer.ok(data);
    }

    /** Checks the pay password and the balance (in yuan), then takes the amount off. */
    private String payByBalance(AccountStore.User user, Order order, String payPassword) {
        synchronized (store) {
            if (user.payPassword == null || user.payPassword.isEmpty() || payPassword.isEmpty()) {
                return AccountServer.fail(316, "pay password not set");
            }
            if (!user.payPassword.equals(payPassword)) {
                return AccountServer.fail(410, "pay password error");
            }
            BigDecimal balance = new BigDecimal(user.money);
            BigDecimal price = BigDecimal.valueOf(order.amount).movePointLeft(2);
            if (balance.compareTo(price) < 0) {
                return AccountServer.fail(411, "balance not enough");
            }
            user.money = balance.subtract(price).stripTrailingZeros().toPlainString();
            order.outTradeNo = newTradeNo();
            order.paid = true;
            order.finishTime = order.createTime;
            return null;
        }
    }

    private String alipayOrderString(Order order) {
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", order.outTradeNo);
        biz.put("total_amount", BigDecimal.valueOf(order.amount).movePointLeft(2).toPlainString());
        biz.put("subject", order.productName);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        String content = "app_id=" + store.appId + "&biz_content=" + biz.toJSONString()
                + "&charset=utf-8&method=alipay.trade.app.pay";
        return content + "&sign=" + md5(content);
    }

    /** Null when the pack has no WeChat app id. */
    private String weixinPayRequest(Order order) {
        JSONObject wx = store.packConfig().getJSONObject("wx_config");
        if (wx == null || wx.getString("wx_appid") == null || wx.getString("wx_appid").isEmpty()) {
            return null;
        }
        JSONObject req = new JSONObject(true);
        req.put("appid", wx.getString("wx_appid"));
        req.put("partnerid", "1900000109");
        req.put("prepayid", "wx" + md5(order.outTradeNo).substring(0, 28));
        req.put("package", "Sign=WXPay");
        req.put("noncestr", md5(order.outTradeNo + order.userId).substring(0, 16));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, Object> e : req.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        req.put("sign", md5(signed.toString()).toUpperCase());
        return req.toJSONString();
    }

    private synchronized String newTradeNo() {
        return String.format("LY%d%06d", System.currentTimeMillis() / 1000, nextTradeNo++);
    }

    private static String str(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
