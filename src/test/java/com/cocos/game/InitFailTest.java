/*
 * Starts the game with an app id the server refuses and checks what depends on a completed init.
 * The Init reply reports the error, getUserActiveState fails at once, and the account, pay and
 * page activities finish themselves without sending requests. It then restores the accepted app id
 * and shows that Init works again. The order matters: the id has to be wrong before launch and
 * right again before the later Init.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.core.GameSdk;

import callback.ResultCallback2;

import com.sdk.game.SDK;
import com.sdk.game.sdk.ui.FloaterActivity;
import com.sdk.game.sdk.ui.account.AccountActivity;
import com.sdk.game.sdk.ui.pay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.AppTest;
import standin.BackendServer;

public class InitFailTest extends AppTest {

    // The server refuses an unknown app id (1013).
    @Before
    @Override
    public void launch() throws Exception {
        // Set before super.launch, so the Init made during launch already uses the refused id.
        GameSdk.getInstance().getConfig().setAppId(9999);
        super.launch();
    }

    @Test
    public void initErrorReachesTheGameAndALaterInitWorks() throws Exception {
        assertEquals(1, reply("Init").getInt("param1"));
        List<Integer> codes = new ArrayList<>();
        // Before a successful init, the callback gets onFail with 999 at once and never onResult.
        SDK.getUserActiveState(AppActivity.AAins, new ResultCallback2() {
            @Override
            public void onFail(int errorCode, String message) {
                codes.add(errorCode);
            }

            @Override
            public void onResult(boolean success) {
            }
        });
        assertEquals(List.of(999), codes);
        // The login and pay screens, opened before init, close at once with no request.
        AppActivity.AAins.startActivity(new Intent(AppActivity.AAins, AccountActivity.class));
        act("screen");
        AppActivity.AAins.startActivity(new Intent(AppActivity.AAins, PayActivity.class));
        act("screen");
        assertTrue(host.top() instanceof AppActivity);
        assertEquals(0, server.requestCount("/member/tourist"));
        assertEquals(0, server.requestCount("/payment/order"));
        // A page opened before init closes without building or loading anything.
        FloaterActivity page = Robolectric.buildActivity(FloaterActivity.class,
                new Intent().putExtra("url", server.baseUrl() + "/page/customer")).setup().get();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getContentView());
        // With the accepted id restored, Init completes; only after a further Init is the account
        // screen checked on top.
        GameSdk.getInstance().getConfig().setAppId(Integer.parseInt(BackendServer.APP_ID));
        act("{\"fc\":\"Init\"}");
        assertTrue(SDK.isInitialized());
        act("{\"fc\":\"Init\"}");
        assertTrue(host.top() instanceof AccountActivity);
    }
}
