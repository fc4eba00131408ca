/*
 * A WebView that exchanges JSON messages with a page-side SDKV1 JavaScript object. Outgoing
 * messages go through queueMessage, which buffers them in startupMessages while that list is
 * non-null (BridgeWebViewClient sets it to null after the page finishes) and otherwise injects
 * them with dispatchMessage. When the page signals, fetchQueue pulls the page's queue through
 * callJavascript. Each message either completes a pending callback by responseId or goes to a
 * named or default handler along with a reply function. The callbacks map is state shared by all
 * these paths: callJavascript fills it, and fetchQueue and handleResponse drain it.
 */
package com.sdk.game.jsbridge;

import bridge.BridgeMessage;
import bridge.CallbackFunction;
import bridge.DefaultHandler;
import bridge.MessageHandler;
import bridge.MessageUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.sdk.game.widget.CornersWebView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends CornersWebView {

    private final String tag = "BridgeWebView";

    /**
     * Pending replies keyed by callback id; each entry is removed once its response arrives, so a
     * second response with the same id is ignored.
     */
    Map<String, CallbackFunction> callbacks = new HashMap<>();
    /**
     * Looked up by a message's handler name; a name with no entry means the message is not handled
     * at all.
     */
    Map<String, MessageHandler>   handlers  = new HashMap<>();
    MessageHandler defaultHandler = new DefaultHandler();
    /**
     * While this is non-null, outgoing messages wait here instead of being sent.
     */
    private List<BridgeMessage> startupMessages = new ArrayList<>();
    private WeakReference<Activity> ownerActivity = null;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        this.setVerticalScrollBarEnabled(true);
        this.setHorizontalScrollBarEnabled(false);
        this.getSettings().setJavaScriptEnabled(true);
        try {
            // Looked up reflectively, so an API level without removeJavascriptInterface ends in
            // the catch with a warning instead of failing.
            Method removeJavascriptInterface = this.getClass().getMethod("removeJavascriptInterface", String.class);
            removeJavascriptInterface.invoke(this, "searchBoxJavaBridge_");
        } catch (Exception e) {
            Log.w(tag, "#* WW: This API level do not support `removeJavascriptInterface`");
        }
    }

    private void queueMessage(BridgeMessage msg) {
        if (this.startupMessages != null) {
            this.startupMessages.add(msg);
        } else {
            this.dispatchMessage(msg);
        }
    }

    void fetchQueue() {
        // Calls from any thread other than the main one are dropped without a fetch.
        if (Thread.currentThread() != Looper.getMainLooper().getThread())
            return;
        this.callJavascript("javascript:SDKV1._fetchQueue();", new CallbackFunction() {
            @Override
            public void onResult(String data) {
                List<BridgeMessage> messages;
                try {
                    messages = BridgeMessage.parseList(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // An unparsable, null or empty queue ends the fetch here.
                if (messages == null || messages.size() == 0) {
                    return;
                }
                for (int i = 0; i < messages.size(); ++i) {
                    final BridgeMessage message  = messages.get(i);
                    String responseId = message.getResponseId();
                    // A message with a responseId is a reply to an earlier native call, so it
                    // completes and removes the matching callback.
                    if (!TextUtils.isEmpty(responseId)) {
                        CallbackFunction function = callbacks.get(responseId);
                        if (function != null) {
                            function.onResult(message.getResponseData());
                            callbacks.remove(responseId);
                        }
                    } else {
                        CallbackFunction responseFunction = null;
                        // If message has callbackId, create callbackFunction for it.
                        final String callbackId = message.getCallbackId();
                        if (!TextUtils.isEmpty(callbackId)) {

                            // The reply carries the page's callbackId as its responseId, so the
                            // page can match it to its own call.
                            responseFunction = new CallbackFunction() {
                                @Override
                                public void onResult(String responseData) {
                                    BridgeMessage responseMessage = new BridgeMessage();
                                    responseMessage.setResponseId(callbackId);
                                    responseMessage.setResponseData(responseData);
                                    queueMessage(responseMessage);
                                }
                            };
                        } else {
                            // Without a callbackId the page expects no reply, so results are
                            // discarded.
                            responseFunction = new CallbackFunction() {
                                @Override
                                public void onResult(String data) {
                                }
                            };
                        }

                        MessageHandler handler;
                        if (!TextUtils.isEmpty(message.getHandlerName())) {
                            handler = handlers.get(message.getHandlerName());
                        } else {
                            handler = defaultHandler;
                        }
                        if (handler != null) {
                            // The three-argument form is tried first, and the two-argument form
                            // runs only if it returns false.
                            if (!handler.handle(message.getHandlerName(), message.getData(), responseFunction)) {
                                handler.handle(message.getData(), responseFunction);
                            }
                        }
                    }
                }
            }
        });
    }

    void dispatchMessage(BridgeMessage message) {
        // Escapes the JSON before it is wrapped in a single-quoted JavaScript string: each
        // backslash not followed by u, t, r or n gets two more in front, and each double quote not
        // already preceded by a backslash gets one.
        String messageString = message.toJson().replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageString = messageString.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        final String javascriptCommand = String.format("javascript:SDKV1._handleMessageFromNative('%s');", messageString);
        // Off the main thread nothing is loaded.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.loadUrl(javascriptCommand);
        }
    }

    void handleResponse(String urlString) {
        String responseId = MessageUtil.extractResponseId(urlString);
        CallbackFunction function = this.callbacks.get(responseId);
        String responseData = MessageUtil.extractResponseData(urlString);
        if (function != null) {
            function.onResult(responseData);
            callbacks.remove(responseId);
        }
    }

    public void callJavascript(String script, CallbackFunction callback) {
        // The callback is registered under the id that MessageUtil extracts from the script text,
        // so the page's reply must carry that same id.
        this.loadUrl(script);
        String callbackId = MessageUtil.extractCallbackId(script);
        callbacks.put(callbackId, callback);
    }

    public Activity getOwnerActivity() {
        return ownerActivity.get();
    }

    public List<BridgeMessage> getStartupMessage() {
        return startupMessages;
    }

    public void setDefaultHandler(MessageHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public void setOwnerActivity(Activity activity) {
        // Held weakly so the view does not keep the activity alive.
        this.ownerActivity = new WeakReference<>(activity);
    }

    public void setStartupMessage(List<BridgeMessage> startupMessages) {
        // Passing null makes queueMessage dispatch directly from then on.
        this.startupMessages = startupMessages;
    }

}
