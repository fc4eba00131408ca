/*
 * Feeds URLs straight to the bridge client. It checks that an ordinary page is left to load, and
 * that a queue reply URL is claimed, decoded, and its message passed to the default handler.
 */
package com.sdk.game.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import bridge.CallbackFunction;
import bridge.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {

    // A stray percent sign is left as it is; a reply to no pending call does not stop the rest of the queue.
    @Test
    public void strayEscapeAndUnknownReplyKeepThePageGoing() {
        BridgeWebView view = new BridgeWebView(Robolectric.buildActivity(Activity.class).setup().get());
        BridgeWebViewClient client = new BridgeWebViewClient(view);
        // False lets the WebView load the page itself. The lone % that is not followed by two hex
        // digits must not make the client fail.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/100%"));
        List<String> handled = new ArrayList<>();
        view.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handle(String data, CallbackFunction function) {
                handled.add(data);
            }
        });
        view.fetchQueue();
        // The decoded payload is a JSON array. Its first entry answers a responseId with no
        // pending callback and must be skipped. The second has no responseId, so its data goes to
        // the default handler.
        assertTrue(client.shouldOverrideUrlLoading(view, "sdk://return/_fetchQueue/"
                + Uri.encode("[{\"responseId\":\"gone\"},{\"data\":\"hi\"}]")));
        assertEquals(List.of("hi"), handled);
    }
}
