/*
 * Runs one in-app purchase as a full-screen activity. startActivity packs the caller's
 * PaymentParameters into the intent, and onCreate posts them, together with the user token, app id
 * and device id, to the order endpoint. The returned order number then goes to a PayManager
 * through startPay. Its callbacks end in one of three outcomes: paySuccess after the server
 * verifies the purchase, payFail, or payCancel. Each outcome dispatches a matching SDK event,
 * clears the SDK's payment UI and finishes the activity. mOrderSn and mPaymentParameters are
 * shared between the order step and the failure report.
 */
package com.sdk.game.sdk.ui.pay;

import app.core.GameEventReporter;
import app.core.ReportManager;
import app.core.GameSdk;

import app.sdk.lifecycle.SdkManager;

import app.sdk.util.DisplayUtils;
import app.sdk.util.ResourceUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.sdk.game.component.BaseActivity;
import com.sdk.game.event.EventDispatcher;
import com.sdk.game.network.ApiClient;
import com.sdk.game.network.ApiConfig;
import com.sdk.game.network.CommonResultBean;
import com.sdk.game.network.ResultCallback;
import com.sdk.game.sdk.model.PayNotiResult;
import com.sdk.game.sdk.model.PlaceOrderResult;
import com.sdk.game.sdk.open.constant.SDKEventKey;
import com.sdk.game.sdk.open.parameters.PaymentParameters;
import com.sdk.game.sdk.open.response.PaymentResponse;
import com.sdk.pay.PayManager;

import java.util.HashMap;

public class PayActivity extends BaseActivity {
    /**
     * Intent extra key under which startActivity stores the PaymentParameters and onCreate reads
     * them back.
     */
    public static final String BUNDLE_PAYMENT_PARCELABLE = "bundle_payment_parcelable";
    private static final String TAG = "PayActivity";

    // 支付参数
    private PaymentParameters mPaymentParameters;
    /**
     * Created only in startPay, once an order number exists; it stays null before that, which is
     * why finish checks it before closing.
     */
    private PayManager mPayManager;
    /**
     * Order number taken from the server's order response; it is also passed to the failure
     * report, where it is still null if ordering failed before a response arrived.
     */
    private String mOrderSn;
    private ViewGroup mViewGroup;

    /**
     * Sizes the window to the current full screen width and height, read again on each call, and
     * centers it; the configuration argument is not read.
     */
    private void initView(Configuration configuration) {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (DisplayUtils.getScreenWidth(this) <
                DisplayUtils.getScreenHeight(this)) {  //竖屏
            params.width = DisplayUtils.getScreenWidth(this);
            params.height = DisplayUtils.getScreenHeight(this);

        } else {
            params.width = DisplayUtils.getScreenWidth(this);
            params.height = DisplayUtils.getScreenHeight(this);
        }
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Reached from the back key, the back press and PayManager's onCancel. It dispatches
     * ON_PAY_CANCEL with an empty order ID and the localized cancel text, then clears the SDK's
     * payment UI and closes the activity.
     */
    private void payCancel() {
        String message = ResourceUtils.getStringValue(this, "xmsdk_payment_cancel");

        PaymentResponse paymentResponse = new PaymentResponse();
        paymentResponse.setOrderID("");
        EventDispatcher.getInstance().dispatch(SDKEventKey.ON_PAY_CANCEL, paymentResponse, message);

        SdkManager.getInstance().clearPaymentUi();
        finish();
    }

    /**
     * Failure path shared by the order request, PayManager and server verification. It resets the
     * SDK's pay manager and dispatches ON_PAY_FAILED with an empty order ID and the caller's
     * message. It then reports the failure with the server order number and the game's own order
     * number. The code argument is not read here.
     */
    private void payFail(int code, String message) {
        SdkManager.getInstance().initPayManager();
        ResourceUtils.getStringValue(this, "xmsdk_payment_failed");
        PaymentResponse paymentResponse = new PaymentResponse();
        paymentResponse.setOrderID("");
        EventDispatcher.getInstance().dispatch(SDKEventKey.ON_PAY_FAILED, paymentResponse, message);

        ReportManager.getInstance().reportRechargeFail(mOrderSn, mPaymentParameters.getOrderNo(), message);
        SdkManager.getInstance().clearPaymentUi();
        finish();
    }

    /**
     * The game receives ON_PAY_COMPLETE with the store order ID. Purchase and recharge reports
     * then use the currency, amount and product id from the server's verification body rather than
     * the caller's parameters.
     */
    private void paySuccess(String orderID, PayNotiResult payNotiResult) {
        String message = ResourceUtils.getStringValue(this, "xmsdk_payment_succeed");
        PaymentResponse paymentResponse = new PaymentResponse();
        paymentResponse.setOrderID(orderID);
        EventDispatcher.getInstance().dispatch(SDKEventKey.ON_PAY_COMPLETE, paymentResponse, message);

        SdkManager.getInstance().clearPaymentUi();
        GameEventReporter.getInstance().reportPurchase(this, payNotiResult.getCurrency(), payNotiResult.getAmount(), payNotiResult.getProduct_id());
        ReportManager.getInstance().reportRecharge(orderID, payNotiResult.getCurrency(), payNotiResult.getAmount(), payNotiResult.getProduct_id());
        // A second purchase event is reported only when the verification body carries a positive
        // sev amount, and it uses that amount's own currency.
        if (payNotiResult.getSev() > 0) {
            GameEventReporter.getInstance().reportPurchaseSev1(this, payNotiResult.getSev_currency(), payNotiResult.getSev(), payNotiResult.getProduct_id());
        }
        finish();
    }

    /**
     * A null context is ignored, and any exception while building or starting the intent is
     * printed and swallowed, so the caller gets no payment event in either case.
     */
    public static void startActivity(Context context, PaymentParameters params) {
        if (null != context) {
            try {
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_PAYMENT_PARCELABLE, params);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(context, PayActivity.class);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a progress indicator, then hands the server order number and product id to a new
     * PayManager. Its cancel and fail callbacks are posted to the UI thread before they dismiss
     * the progress indicator and finish the activity.
     */
    private void startPay(String orderSn, String productId) {
        showProgress(false, null);
        mPayManager = new PayManager(this, true, GameSdk.getInstance().getConfig().isDebugSamsung(), new PayManager.PayManagerLister() {
            @Override
            public void onCancel() {
                PayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        payCancel();
                    }
                });
            }

            @Override
            public void onFail(PayManager.PayManagerError error, String msg) {
                PayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        payFail(999, msg);
                    }
                });
            }

            @Override
            public void onSuccess(final PayManager.PayManagerExecResultLister payManagerExecResultLister, final PayManager.PayManagerType payType, final String orderId, String paymentId, String productId, String billingClientVersion) {
                SdkManager.getInstance().verifyPurchase(payType, paymentId, productId, orderId, billingClientVersion, new ResultCallback<CommonResultBean<PayNotiResult>>() {
                    @Override
                    public void onError(int code, String msg) {
                        // The store result listener may be null; only when it is present is it
                        // told that verification failed.
                        if (null != payManagerExecResultLister) {
                            payManagerExecResultLister.onFail();
                        }
                        payFail(code, msg);
                    }

                    @Override
                    public void onSuccess(final CommonResultBean<PayNotiResult> response) {
                        if (null != payManagerExecResultLister) {
                            payManagerExecResultLister.onSuccess();
                        }
                        PayActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                paySuccess(orderId, response.getBody());
                            }
                        });
                    }
                });

            }
        });
        // Starts the store flow; every outcome comes back through the listener above.
        mPayManager.openPay(orderSn, productId);
    }

    @Override
    public void finish() {
        if (null != mPayManager) {
            mPayManager.close();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        payCancel();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SdkManager.isInitialized()) {
            finish();
            return;
        }
        // Touches outside the window do not dismiss it, so the purchase ends only through the
        // success, failure or cancel paths.
        setFinishOnTouchOutside(false);
        mViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(ResourceUtils.getLayoutId(this, "xmsdk_activity_pay"), null);
        setContentView(mViewGroup);
        initView(getResources().getConfiguration());

        mPaymentParameters = getIntent().getParcelableExtra(BUNDLE_PAYMENT_PARCELABLE);

        // Request body for the order endpoint. It mixes the game's order fields with the logged-in
        // user's token, the configured app id and the device id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", GameSdk.getInstance().getUser().getToken());
        params.put("product_id", mPaymentParameters.getProductId());
        params.put("trade_sn", mPaymentParameters.getOrderNo());
        params.put("extra", mPaymentParameters.getExtend());
        params.put("role_id", mPaymentParameters.getRoleId());
        params.put("role_name", mPaymentParameters.getRoleName());
        params.put("server_id", mPaymentParameters.getServerId());
        params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
        params.put("device_id", GameSdk.getInstance().getDeviceId());
        params.put("server_name", mPaymentParameters.getServerName());
        params.put("region", mPaymentParameters.getRegion());

        ApiClient.post(
                ApiConfig.orderPath,
                params,
                new ResultCallback<CommonResultBean<Object>>() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e("aa", "----pay order fail-----");
                        payFail(code, msg);
                    }

                    @Override
                    public void onSuccess(CommonResultBean<Object> response) {
                        Log.e("aa", "----pay order success-----");
                        Object obj = response.getBody();
                        // The body may be a bare order-number string or an object. An object is
                        // serialized back to JSON and parsed into PlaceOrderResult to read
                        // orderSn.
                        if (obj instanceof String) {
                            mOrderSn = (String) obj;
                        } else {
                            PlaceOrderResult placeOrderResult = new Gson().fromJson(new Gson().toJson(obj), PlaceOrderResult.class);
                            mOrderSn = placeOrderResult.getOrderSn();
                        }

                        // A missing or empty order number ends the purchase as a failure with code
                        // 1, and the store is never opened.
                        if (mOrderSn == null || mOrderSn.length() == 0) {
                            payFail(1, "orderno empty");
                            return;
                        }
                        startPay(mOrderSn, mPaymentParameters.getProductId());
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        SdkManager.getInstance().clearPaymentUi();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    payCancel();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
