/*
 * Runs a Google Play Billing in-app purchase and reports the outcome through a listener the caller
 * supplies. openPay connects the client, getSkuList looks up the product and googlePay opens the
 * purchase screen. The result comes back through onPurchasesUpdated, which hands each completed
 * purchase to the listener along with a callback whose onSuccess consumes it.
 * disposeCachePurchases repeats that hand-off for purchases already owned, but only on an instance
 * built with isPay false, while onPurchasesUpdated ignores everything unless isPay is true. All
 * calls share one lazily built BillingClient.
 */
package com.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayManager implements PurchasesUpdatedListener {

    private static final String TAG = PayManager.class.getSimpleName();

    /**
     * The caller's view of a payment. onFail and onCancel each arrive at most once, because the
     * manager then drops this listener. onSuccess can come once per completed purchase while the
     * listener is still set.
     */
    public interface PayManagerLister {
        void onSuccess(PayManagerExecResultLister payManagerExecResultLister, PayManagerType payManagerType, String itemOrderNo,
                       String productId, String productKey, String bakDate);

        void onFail(PayManagerError payManagerError, String msg);

        void onCancel();
    }

    /**
     * Handed to the caller with each success. Calling onSuccess consumes the purchase so the item
     * can be bought again. onFail does nothing and leaves the purchase unconsumed, so
     * disposeCachePurchases can pick it up later.
     */
    public interface PayManagerExecResultLister {
        void onSuccess();

        void onFail();
    }


    public enum PayManagerType {
        Google, One, Samsung
    }

    public enum PayManagerError {
        NOT_INIT, PAY_NO_SUPPORT, PRODUCTID_QUERY_EMPTY, ITEM_EXIST, OTHER_ERROR
    }

    /**
     * Created on first use by getBillingClient and reused by every later call, close included.
     */
    private BillingClient mBillingClient;
    /**
     * Fixed at construction. When true, onPurchasesUpdated acts on results; when false, only
     * disposeCachePurchases runs. No instance does both.
     */
    private boolean isPay;
    /**
     * Set to null by payFail and payCancel. After that, every report, success included, is
     * silently skipped.
     */
    private PayManagerLister mPayManagerLister;
    private Activity mContext;
    private boolean isQuery;
    private boolean debug;

    public PayManager(Activity context, boolean isPay, PayManagerLister payManagerLister) {
        init(context, isPay, false, payManagerLister);
    }

    public PayManager(Activity context, boolean isPay, boolean debug, PayManagerLister payManagerLister) {
        init(context, isPay, debug, payManagerLister);
    }

    private void init(Activity context, boolean isPay, boolean debug, PayManagerLister payManagerLister) {
        this.isPay = isPay;
        mContext = context;
        mPayManagerLister = payManagerLister;
        this.debug = debug;
    }


    /**
     * Consumes a purchase by its token. Success is only logged, and a failure is retried only when
     * the debug message contains the quoted server-error text.
     */
    private void consumePuchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        getBillingClient().consumeAsync(consumeParams, (billingResult, token) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.e(TAG, "onConsumeResponse,code=BillingResponseCode.OK");
            } else {
                Log.e(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());
                if (billingResult.getDebugMessage().contains("Server error, please try again")) {
                    // Each retry runs the same check, so while that message keeps coming back the
                    // consume is retried every 5000 ms on the handler's thread.
                    handler.postDelayed(() -> consumePuchase(purchase), 5000);
                }
            }

        });
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
     * the manager must be built on a thread that has one, such as the main thread.
     */
    private final Handler handler = new Handler();

    /**
     * 查询产品
     *
     * @param sku 产品编号
     */
    private void getSkuList(String sku, String orderNo) {
        Log.d(TAG, "getSkuList: " + getBillingClient().isFeatureSupported("fff").getResponseCode());
        // The product-details query is used only when the feature check for the string "fff"
        // reports OK. Any other response falls back to the older SKU-details query, and both
        // branches end in googlePay or payFail.
        if (getBillingClient().isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<QueryProductDetailsParams.Product> productList = Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            getBillingClient().queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    Log.e(TAG, "onProductDetailsResponse:code=>" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.e(TAG, "Gain commodity success,size:" + list.size());
                        if (list.size() > 0) {
                            for (ProductDetails productDetail : list) {
                                // Launches the first returned entry whose id equals the requested
                                // one and returns. If none matches, the loop falls through to the
                                // not-found failure.
                                if (productDetail.getProductId().equals(sku)) {
                                    googlePay(productDetail, orderNo);
                                    return;
                                }
                            }
                            Log.e(TAG, "no found sku======");
                            payFail(PayManagerError.PRODUCTID_QUERY_EMPTY, "product no found ===========");
                        } else {
                            payFail(PayManagerError.PRODUCTID_QUERY_EMPTY, "no found product:code=>" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                        }
                    } else {
                        // Every failure in this lookup, a non-OK response code included, is
                        // reported as PRODUCTID_QUERY_EMPTY, with the code and debug message in
                        // the text.
                        payFail(PayManagerError.PRODUCTID_QUERY_EMPTY, "onProductDetailsResponse:code=>" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                    }
                }
            });
        } else {
            List<String> skuList = new ArrayList<>();
            skuList.add(sku);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            getBillingClient().querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    Log.e(TAG, "onSkuDetailsResponse:code=>" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                    // Unlike the product-details branch, this one also treats an OK response with
                    // a null list as a failure and goes to the else branch.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        // success
                        Log.e(TAG, "Gain commodity success,size:" + list.size());
                        if (list.size() > 0) {
                            for (SkuDetails sd : list) {
                                if (sd.getSku().equals(sku)) {
                                    googlePay(sd, orderNo);
                                    return;
                                }
                            }
                            Log.e(TAG, "no found sku======");
                            payFail(PayManagerError.PRODUCTID_QUERY_EMPTY, "product no found ===========");
                        } else {
                            payFail(PayManagerError.PRODUCTID_QUERY_EMPTY, "no found sku:code=>" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                        }
                    } else {
                        payFail(PayManagerError.PRODUCTID_QUERY_EMPTY, "onSkuDetailsResponse:code=>" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                    }
                }
            });
        }

    }


    /**
     * 谷歌支付
     *
     * @param productDetail 正式付费
     * @param orderNo       订单号
     */
    private void googlePay(ProductDetails productDetail, String orderNo) {
        // 布置支付参数
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetail).build());
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList).setObfuscatedAccountId(orderNo).build();
        // 发起支付
        int responseCode = getBillingClient().launchBillingFlow(mContext, flowParams).getResponseCode();
        // OK here only means the purchase screen opened; the real result arrives later in
        // onPurchasesUpdated. Other codes are only logged, and the listener hears nothing from
        // this method.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.e(TAG, "\u672a\u80fd\u8cfc\u8cb7,\u6b63\u5728\u8655\u7406\u4e0a\u4e00\u7b46\u8a02\u55ae");
                break;
            default:
                Log.e(TAG, "Current region does not support Google payments");
                break;
        }
    }

    /**
     * Same launch as the ProductDetails overload, used by the SKU-details branch of getSkuList,
     * with the same response-code handling.
     */
    private void googlePay(SkuDetails skuDetails, String orderNo) {
        // 布置支付参数
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails).setObfuscatedAccountId(orderNo).build();
        // 发起支付
        int responseCode = getBillingClient().launchBillingFlow(mContext, flowParams).getResponseCode();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.e(TAG, "\u672a\u80fd\u8cfc\u8cb7,\u6b63\u5728\u8655\u7406\u4e0a\u4e00\u7b46\u8a02\u55ae");
                break;
            default:
                Log.e(TAG, "Current region does not support Google payments");
                break;
        }
    }

    /**
     * 通知服务端处理中
     *
     * @param purchase
     */
    private void notificationServerProcessing(Purchase purchase) {
        // Unlike payFail, this keeps the listener, so several purchases in one update each get
        // their own onSuccess.
        if (mPayManagerLister != null) {
            // The callback captures this purchase, so consuming it later needs no lookup. The
            // product argument is the first product id, or an empty string when the purchase lists
            // none.
            mPayManagerLister.onSuccess(new PayManagerExecResultLister() {
                @Override
                public void onSuccess() {
                    // 消耗商品
                    consumePuchase(purchase);
                }

                @Override
                public void onFail() {

                }
            }, PayManagerType.Google, purchase.getAccountIdentifiers().getObfuscatedAccountId(),
                    purchase.getProducts().isEmpty() ? "" : purchase.getProducts().get(0),
                    purchase.getPurchaseToken(), purchase.getOrderId()
            );
        }
    }

    /**
     * 支付失败处理
     *
     * @param payManagerError
     * @param msg
     */
    private void payFail(PayManagerError payManagerError, String msg) {
        // Reports a failure once and then drops the listener, so a later cancel, failure or
        // success on the same manager reaches no one.
        if (mPayManagerLister != null) {
            mPayManagerLister.onFail(payManagerError, msg);
            mPayManagerLister = null;
        }
    }

    /**
     * 取消支付回调
     */
    private void payCancel() {
        if (mPayManagerLister != null) {
            mPayManagerLister.onCancel();
            mPayManagerLister = null;
        }
    }

    /**
     * 设置Google服务
     *
     * @return
     */
    private BillingClient getBillingClient() {
        // Builds the client once, with this manager as its purchases listener and pending
        // purchases enabled. Every later call returns the same instance.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(this).build();
        }
        return mBillingClient;
    }

    public void close() {
        // Goes through getBillingClient, so calling close before any payment builds a client only
        // to end its connection.
        getBillingClient().endConnection();
    }

    /**
     * 开始支付
     *
     * @param orderId
     * @param productId
     */
    public void openPay(String orderId, String productId) {
        // Each call starts a new connection and product lookup on the shared client.
        startPay(orderId, productId);
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An instance built with isPay false drops every update here, including updates from a
        // purchase it launched through openPay.
        if (!isPay) return;
        Log.e(TAG, "onPurchasesUpdated:code=>" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
        // 充值成功，通知后台处理中
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.d(TAG, "Purchase success");
            // Each purchase goes through handlePurchase, which forwards only those already in the
            // purchased state.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "Purchase cancel");
            // 取消购买
            payCancel();
        } else {
            // Also reached when the code is OK but the list is null. For example, OK with
            // purchases == null reports OTHER_ERROR rather than a success.
            Log.d(TAG, "Pay result error,code=" + billingResult.getResponseCode() + "errorMsg=" + billingResult.getDebugMessage());
            // 处理其他错误
            payFail(PayManagerError.OTHER_ERROR, "Pay result error,code=" + billingResult.getResponseCode() + "errorMsg=" + billingResult.getDebugMessage());
        }
    }

    /**
     * 通知服务端处理
     *
     * @param purchase
     */
    void handlePurchase(Purchase purchase) {
        // Purchases in any other state, such as pending, are skipped with no report to the
        // listener.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // 通知服务端处理中
            notificationServerProcessing(purchase);
        }
    }


    private void startPay(String orderNo, String productId) {
        // Billing work starts only after setup finishes. A lost connection is reported as NOT_INIT
        // through payFail, which does nothing if the listener was already dropped.
        getBillingClient().startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    getSkuList(productId, orderNo);
                } else {
                    Log.e(TAG, "Google service failed to open:code=>" + billingResult.getResponseCode() + ",msg=>" + billingResult.getDebugMessage());
                    payFail(PayManagerError.NOT_INIT, "Google service failed to open:code=>" + billingResult.getResponseCode() + ",msg=>" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                payFail(PayManagerError.NOT_INIT, "Google service failed to open");
            }
        });
    }


    public void disposeCachePurchases() {
        // Returns at once when a query is already in flight or the instance is in pay mode.
        // isQuery is set before connecting, so a second call made during setup also returns.
        if (isQuery || isPay) return;
        isQuery = true;
        getBillingClient().startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryCachePurchases();
                } else {
                    // A setup failure here, or a disconnect below, clears the flag so a later call
                    // can try again.
                    isQuery = false;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                isQuery = false;
            }
        });
    }


    private void queryCachePurchases() {
        // Lists owned in-app purchases and hands each one to handlePurchase, so items left
        // unconsumed from earlier sessions reach the listener's onSuccess again.
        getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (Purchase purchase : list) {
                            handlePurchase(purchase);
                        }
                    }
                    // Cleared whatever the response code, so a failed query does not block later
                    // calls.
                    isQuery = false;
                });
    }
}
