/*
 * Relays internal login results to the public login events. On success the receiver stores the
 * response, switch flag and debug info in fields and posts message 1, and the handler then
 * dispatches ON_LOGIN_SUCCESS on its own looper thread. Failure and cancel store only the flag and
 * dispatch ON_LOGIN_FAILED or ON_LOGIN_CANCEL at once on the caller's thread. Nothing is relayed
 * until registerReceiver runs, and unregisterReceiver stops it.
 */
package com.sdk.game.sdk.account.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sdk.game.event.BaseReceiver;
import com.sdk.game.event.EventDispatcher;
import com.sdk.game.event.SDKEventSubscribe;
import com.sdk.game.sdk.open.constant.SDKEventKey;
import com.sdk.game.sdk.open.response.LoginResponse;

import java.lang.ref.WeakReference;

/**
 * Login success is re-posted through a Handler before event 4 is dispatched. Failure and cancel
 * are forwarded straight away as events 5 and 6.
 */
public class LoginManager {

    /**
     * These three fields carry the latest success values from the receiver to the handler; failure
     * and cancel also write switchAccount.
     */
    private String debugInfo;
    private LoginResponse loginResponse;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * object, so construct it on a thread that has one.
     */
    private LoginHandler handler = new LoginHandler(this);
    private boolean switchAccount;
    BaseReceiver receiver;

    public LoginManager(Activity activity) {
    }

    /**
     * Holds the manager only weakly, so queued messages do not keep it alive. Once it is
     * collected, messages are dropped.
     */
    private static class LoginHandler extends Handler {

        private WeakReference<LoginManager> owner = null;

        LoginHandler(LoginManager manager) {
            owner = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != owner) {
                LoginManager manager = owner.get();
                if (null != manager) {
                    manager.onMessage(msg);
                }
            }
        }
    }


    /**
     * Only what == 1 is acted on; any other code is logged and ignored.
     */
    private void onMessage(Message message) {
        Log.d("数据", message + "-" + message.what);
        switch (message.what) {
            case 1:
                resetLoginState();
                postLoginEvent();
                break;
        }
    }

    /**
     * The message carries no payload. postLoginEvent reads the fields the success callback stored
     * before calling this.
     */
    private void sendLoginMessage(String debugInfo, LoginResponse response) {
        Message message = handler.obtainMessage(1);
        handler.sendMessage(message);
    }


    private void resetLoginState() {
    }

    /**
     * Detaches the manager from the helper first, then dispatches event 4 with the stored
     * response, switch-account flag and debug info.
     */
    private void postLoginEvent() {
        LoginHelper helper = LoginHelper.getInstance();
        helper.attachManager(null);
        // The argument order here (response, flag, debug info) differs from the 10004 callback's
        // order (flag, debug info, response). BaseReceiver passes arguments by position, so
        // subscribers to ON_LOGIN_SUCCESS must declare them in this order.
        EventDispatcher.getInstance().dispatch(SDKEventKey.ON_LOGIN_SUCCESS, loginResponse, switchAccount, debugInfo);
    }


    /**
     * 注册事件
     */
    public void registerReceiver() {
        // Callbacks write the manager's fields directly. A later success overwrites an earlier one
        // that the handler has not yet processed.
        receiver = new BaseReceiver() {
            // A sender of 10004 must pass (boolean, String, LoginResponse) in that order. A
            // missing or null boolean makes invoke fail, which BaseReceiver only logs, so nothing
            // is relayed.
            @SDKEventSubscribe(event = 10004)
            void onLoginSuccess(boolean switchAccount, String debugInfo, LoginResponse response) {

                LoginManager.this.debugInfo = debugInfo;
                LoginManager.this.loginResponse = response;
                LoginManager.this.switchAccount = switchAccount;

                sendLoginMessage(debugInfo, response);
            }

            @SDKEventSubscribe(event = 10005)
            void onLoginFailed(boolean switchAccount, String debugInfo) {
                LoginManager.this.switchAccount = switchAccount;
                // This nested dispatch runs while the outer one is still iterating, which the
                // dispatcher's snapshot list permits.
                EventDispatcher.getInstance().dispatch(SDKEventKey.ON_LOGIN_FAILED, switchAccount, debugInfo);
            }

            @SDKEventSubscribe(event = 10006)
            void onLoginCancel(boolean switchAccount, String debugInfo) {
                LoginManager.this.switchAccount = switchAccount;
                EventDispatcher.getInstance().dispatch(SDKEventKey.ON_LOGIN_CANCEL, switchAccount, debugInfo);
            }
        };
    }

    //解绑事件监听
    public void unregisterReceiver() {
        // Requires registerReceiver to have run first, otherwise receiver is null here.
        receiver.detach();
        receiver = null;
    }
}
