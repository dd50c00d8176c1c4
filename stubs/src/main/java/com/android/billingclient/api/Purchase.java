// Stand-in for Google Play Billing's com.android.billingclient.api.Purchase.
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * A purchase as Play reports it: its JSON (orderId, packageName, productId, purchaseTime,
 * purchaseState, purchaseToken, obfuscatedAccountId) and a signature over that JSON (here a
 * Base64 SHA-256 digest, as no Play signing key exists).
 */
public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    final String productId;
    final String purchaseToken;
    private final String originalJson;

    Purchase(String orderId, String packageName, String productId, String purchaseToken, String accountId) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("packageName", packageName);
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", purchaseToken);
            json.put("obfuscatedAccountId", accountId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        originalJson = json.toString();
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
