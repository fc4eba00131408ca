/*
 * Covers a guest turning into a bound account. guestAsksToBind gives each test a fresh guest on
 * the bind page. The tests bind with an account form, which first proves that the agreement box
 * blocks the request; bind with Google; or back out. Each test checks the GuestBind reply, the
 * server's bind request count and IsGuest.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sdk.game.sdk.ui.ToastDialog;

import org.junit.Test;

import standin.AppTest;

// A logged-in guest binds an account or a third party from the bind page, or backs out.
public class GuestBindTest extends AppTest {

    // A fresh guest continues from the first-run bind page, then the game asks to bind it.
    private void guestAsksToBind() throws Exception {
        // Logout and Init make a new guest through the first-run bind page; GuestBind then reopens
        // the bind page for that guest.
        act("{\"fc\":\"Logout\"}", "{\"fc\":\"Init\"}", "tap bind", "{\"fc\":\"GuestBind\"}");
    }

    @Test
    public void bindWithAccount() throws Exception {
        guestAsksToBind();
        // With the agreement cleared, nothing is bound.
        act("tap bindXm", "type etAccount binder01", "type etPassword secret123", "tap agreeBtn", "tap btnLogin");
        // A message dialog appears instead, and no bind request is sent.
        assertTrue(host.top() instanceof ToastDialog);
        assertEquals(0, server.requestCount("/member/bind/member"));
        // close dismisses the dialog and agreeBtn ticks the box again. This time one bind request
        // goes out, GuestBind answers 3 and the user is no longer a guest.
        act("tap close", "tap agreeBtn", "tap btnLogin", "{\"fc\":\"IsGuest\"}");
        assertEquals(3, reply("GuestBind").getInt("param1"));
        assertEquals(1, server.requestCount("/member/bind/member"));
        assertFalse(reply("IS_GUEST").getBoolean("param1"));
    }

    @Test
    public void bindWithGoogle() throws Exception {
        guestAsksToBind();
        // Google binding also answers 3, with one request to its own endpoint.
        act("tap bindGoogle", "{\"fc\":\"IsGuest\"}");
        assertEquals(3, reply("GuestBind").getInt("param1"));
        assertEquals(1, server.requestCount("/member/bind/google"));
        assertFalse(reply("IS_GUEST").getBoolean("param1"));
    }

    @Test
    public void backCancels() throws Exception {
        guestAsksToBind();
        // The guest's bind page hides change account.
        assertEquals(View.INVISIBLE, host.view("changeAccount").getVisibility());
        // Backing out answers 2, and the user stays a guest.
        act("back", "{\"fc\":\"IsGuest\"}");
        assertEquals(2, reply("GuestBind").getInt("param1"));
        assertTrue(reply("IS_GUEST").getBoolean("param1"));
    }
}
