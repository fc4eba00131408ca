package bridge;

import android.webkit.WebView;

/**
 * The page queues messages in SDKV1 and opens sdk://queue; native then calls _fetchQueue(), which
 * hands the queue back as sdk://return/_fetchQueue/<json>. Replies go in via _handleMessageFromNative.
 */
public class MessageUtil {
    private static final String RETURN = "sdk://return/";
    /**
     * Messages reach native code by setting a hidden iframe's src. Callbacks are stored under ids
     * cb_1, cb_2, and so on, and deleted when the reply with that responseId arrives.
     */
    private static final String SCRIPT = "(function(){if(window.SDKV1)return;"
            + "var frame=document.createElement('iframe'),callbacks={},ids=0;"
            + "frame.style.display='none';document.documentElement.appendChild(frame);"
            + "window.SDKV1={queue:[],"
            + "send:function(handlerName,data,callback){var m={handlerName:handlerName,data:data};"
            + "if(callback){m.callbackId='cb_'+(++ids);callbacks[m.callbackId]=callback;}"
            + "this.queue.push(m);frame.src='sdk://queue';},"
            + "_fetchQueue:function(){var q=JSON.stringify(this.queue);this.queue=[];"
            + "frame.src='" + RETURN + "_fetchQueue/'+encodeURIComponent(q);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json),cb=callbacks[m.responseId];"
            + "if(cb){delete callbacks[m.responseId];cb(m.responseData);}}};})();";

    /** "javascript:SDKV1._fetchQueue();" gives "_fetchQueue". */
    public static String extractCallbackId(String script) {
        // With no '.', begin is 0, so "foo()" gives "foo"; a missing '(' makes substring throw.
        return script.substring(script.indexOf('.') + 1, script.indexOf('('));
    }

    public static String extractResponseId(String url) {
        String rest = url.substring(RETURN.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    public static String extractResponseData(String url) {
        String rest = url.substring(RETURN.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? null : rest.substring(slash + 1);
    }

    /** Loads the page-side bridge, then the given script. */
    public static void injectBridge(WebView webView, String script) {
        // The guard in the script leaves an existing SDKV1 alone, so reinjecting keeps the queue
        // and the stored callbacks.
        webView.loadUrl("javascript:" + SCRIPT + script);
    }
}
