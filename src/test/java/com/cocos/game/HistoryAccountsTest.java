/*
 * Checks the history-account screen. One test registers an account and uses its row to sign in
 * through the prefilled form; the other leaves with exit and reads the game's reply.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

import standin.AppTest;

// The device's history list from the server; a row logs in with that account, exit answers the game.
public class HistoryAccountsTest extends AppTest {

    @Test
    public void accountRowLogsIn() throws Exception {
        // history01 is registered first so that it is the newest account in the history list.
        act("{\"fc\":\"Logout\"}", "{\"fc\":\"Init\"}", "tap changeAccount", "tap selRegisterText", "type etAccount history01",
                "type etPassword secret123", "tap btnRegister");
        replies.clear();
        // The newest account comes first: its row opens the login form filled with it.
        act("{\"fc\":\"ShowHistoryAccount\"}", "tap btn");
        assertEquals("history01", ((TextView) host.view("etAccount")).getText().toString());
        act("type etPassword secret123", "tap btnLogin");
        assertEquals(6, reply("Login").getInt("param1"));
        // One signin request in this test, the one from btnLogin; tapping the row only fills the
        // form.
        assertEquals(1, server.requestCount("/member/signin"));
    }

    @Test
    public void exitAnswersTheGame() throws Exception {
        act("{\"fc\":\"ShowHistoryAccount\"}", "tap exit");
        // Exit answers ShowHistoryAccount with param1 1.
        assertEquals(1, reply("ShowHistoryAccount").getInt("param1"));
    }
}
