/*
 * Drives the app through each third-party sign-in button. Each test checks that the game gets a
 * Login reply whose param1 is 6, and that the server saw exactly one request on that provider's
 * member path. The Apple test also checks that the auth page request carried the values the server
 * sent at Init.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import standin.AppTest;
import standin.BackendServer;

// Each sign-in button runs its own platform code (Facebook CallbackManager, Google activity result,
// Apple custom tab and redirect, Naver callback) and ends logged in.
public class ThirdPartySignInTest extends AppTest {

    // Logout drops the last test's user, so Init starts on the first-run bind page; only the sign-in can answer Login.
    private void signIn(String button, String path) throws Exception {
        act("{\"fc\":\"Logout\"}", "{\"fc\":\"Init\"}", "tap changeAccount", "tap " + button);
        assertEquals(6, reply("Login").getInt("param1"));
        // requestCount counts every request since the shared server started, and nothing here
        // clears it, so this expects the path to be hit once in the whole run.
        assertEquals(1, server.requestCount(path));
    }

    @Test
    public void facebook() throws Exception {
        signIn("fbLayout", "/member/facebook");
    }

    @Test
    public void google() throws Exception {
        signIn("googleLayout", "/member/google");
    }

    @Test
    public void appleOpensThePageFromTheInitResultAndFollowsItsRedirect() throws Exception {
        signIn("appleLayout", "/member/ap");
        // lastParams keeps only the newest request's query and body values, so this reads what the
        // Apple sign-in just sent to the auth page.
        Map<String, String> page = server.lastParams("/apple/auth");
        assertEquals(BackendServer.APPLE_CLIENT_ID, page.get("client_id"));
        assertEquals(BackendServer.APPLE_REDIRECT_URI, page.get("redirect_uri"));
    }

    @Test
    public void naver() throws Exception {
        signIn("naverLayout", "/member/naver");
    }
}
