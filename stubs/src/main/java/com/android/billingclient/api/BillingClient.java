// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (Play Billing is not served).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Connects at once, lists the requested products that assets/stand-ins.properties prices
 * (billing.product.ID=formatted price), and ends every purchase flow unpaid (USER_CANCELED).
 * Only test code may switch it to paid (setPaidForTest); a paid flow adds a purchase that stays
 * owned, and is reported by queryPurchasesAsync, until it is consumed. Owned purchases are kept
 * per process, like the Play account of the device. Results arrive on the main thread.
 */
public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    /** BillingClient.FeatureType.PRODUCT_DETAILS */
    private static final String FEATURE_PRODUCT_DETAILS = "fff";

    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static volatile boolean paid = false;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Properties settings = new Properties();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready = false;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
        try (InputStream in = context.getAssets().open("stand-ins.properties")) {
            settings.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /** For tests only: whether the next purchase flows are paid (default: unpaid). */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        return result(FEATURE_PRODUCT_DETAILS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    private String priceOf(String productId, String type) {
        return ProductType.INAPP.equals(type) ? settings.getProperty("billing.product." + productId) : null;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            String price = priceOf(product.productId, product.productType);
            if (price != null) {
                list.add(new ProductDetails(product.productId, price));
            }
        }
        BillingResult result = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> responseListener.onProductDetailsResponse(result, ready ? list : new ArrayList<>()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            String price = priceOf(sku, params.type);
            if (price != null) {
                list.add(new SkuDetails(sku, price));
            }
        }
        BillingResult result = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> responseListener.onSkuDetailsResponse(result, ready ? list : null));
    }

    /** Starts the purchase; its outcome reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (priceOf(params.productId, ProductType.INAPP) == null) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        synchronized (owned) {
            for (Purchase purchase : owned.values()) {
                if (purchase.productId.equals(params.productId)) {
                    return result(BillingResponseCode.ITEM_ALREADY_OWNED);
                }
            }
        }
        boolean isPaid = paid;
        main.post(() -> {
            if (!isPaid) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            String token = UUID.randomUUID().toString();
            Purchase purchase = new Purchase("GPA." + token.substring(0, 18), context.getPackageName(), params.productId, token, params.obfuscatedAccountId);
            synchronized (owned) {
                owned.put(token, purchase);
            }
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
        });
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        queryPurchasesAsync(params.productType, responseListener);
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        if (ready && ProductType.INAPP.equals(productType)) {
            synchronized (owned) {
                list.addAll(owned.values());
            }
        }
        BillingResult result = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> responseListener.onQueryPurchasesResponse(result, list));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            synchronized (owned) {
                code = owned.remove(params.purchaseToken) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            }
        }
        BillingResult result = result(code);
        main.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response code " + code);
    }
}
