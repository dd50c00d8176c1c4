package com.obrelin.wb.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Traffic encoding of the SDK's HTTP layer: request bodies are the UTF-8 bytes XOR-ed with the key
 * and Base64-encoded, responses come back as {len, res} with res encoded the same way and len the
 * byte length of the plain text, and X-AC-SIGN is an HMAC-SHA256 (hex) over the signed fields.
 * The key is a setting ({@link #setKey(String)}).
 */
public class LYSDKLayoutTool {

    private static String key = "ac-v3-YD1229";

    public static void setKey(String newKey) {
        key = newKey;
    }

    /** Encodes a request body. */
    public static String a(byte[] data) {
        return Base64.encodeToString(xor(data), Base64.NO_WRAP);
    }

    /** Decodes the res part of a {len, res} answer; len is the byte length of the plain text. */
    public static String a(String res, int len) {
        byte[] plain = xor(Base64.decode(res, Base64.NO_WRAP));
        int n = Math.max(0, Math.min(len, plain.length));
        return new String(plain, 0, n, StandardCharsets.UTF_8);
    }

    /** X-AC-SIGN over app id, versions, nonce, timestamp and the sent body (null = none). */
    public static String a(String body, String appId, String apiVer, String sdkVer, String nonce, String timestamp) {
        String text = appId + "\n" + apiVer + "\n" + sdkVer + "\n" + nonce + "\n" + timestamp + "\n"
                + (body == null ? "" : body);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] out = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] xor(byte[] data) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
