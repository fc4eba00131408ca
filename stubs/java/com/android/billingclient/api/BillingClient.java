// Stand-in for Google Play Billing's BillingClient: answers unpaid, each flow ends as a sheet closed without paying
// (USER_CANCELED); only a test's own call queues a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final Queue<Integer> queued = new ConcurrentLinkedQueue<>();
    // Purchases delivered and not consumed yet, shared by every client.
    private static final List<Purchase> owned = new CopyOnWriteArrayList<>();
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Test hook: the next launchBillingFlow delivers this code; OK delivers a PURCHASED purchase
     * for the flow's product and account id, any other code (e.g. USER_CANCELED) no purchase.
     */
    public static void testPurchaseNext(int responseCode) {
        queued.add(responseCode);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void startConnection(BillingClientStateListener l) {
        // Always connects, answering OK on the main looper, and never calls
        // onBillingServiceDisconnected, unlike Play Billing.
        post(() -> l.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
    }

    public BillingResult isFeatureSupported(String feature) {
        // Every feature is reported as supported, unlike Play Billing.
        return ok();
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.productList) {
            // Any id gets details, even one Play Billing would not return.
            list.add(new ProductDetails(p.productId));
        }
        post(() -> l.onProductDetailsResponse(ok(), list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skusList) {
            list.add(new SkuDetails(sku));
        }
        post(() -> l.onSkuDetailsResponse(ok(), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Integer queuedCode = queued.poll();
        // No purchase sheet is shown; with nothing queued, the listener gets USER_CANCELED, and
        // the call itself always returns OK.
        int code = queuedCode != null ? queuedCode : BillingResponseCode.USER_CANCELED;
        List<Purchase> purchases = code == BillingResponseCode.OK ? Collections.singletonList(new Purchase(
                params.obfuscatedAccountId, params.productId, UUID.randomUUID().toString(), "standin-" + UUID.randomUUID())) : null;
        if (purchases != null) {
            owned.addAll(purchases);
        }
        post(() -> listener.onPurchasesUpdated(new BillingResult(code), purchases));
        return ok();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        post(() -> l.onConsumeResponse(ok(), params.purchaseToken));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>(owned);
        post(() -> l.onQueryPurchasesResponse(ok(), list));
    }
}
