/*
 * Covers the delete screen reached from the login form's Delete button and its agreement page. The
 * first test registers leaver01, signs in on the delete screen, asks for deletion after the tip
 * dialog and then resumes; the Delete and Undo buttons swap their enabled states with each server
 * call. The second test signs in through Google on that screen. Both end with delMainLogout and
 * back so that no screen is left open.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import standin.AppTest;

// Login form Delete -> agreement page -> delete screen, where the user logs in, asks to delete and resumes.
public class DeleteAccountTest extends AppTest {

    @Test
    public void deleteThenResume() throws Exception {
        act("{\"fc\":\"Logout\"}", "{\"fc\":\"Init\"}", "tap changeAccount", "tap selRegisterText", "type etAccount leaver01",
                "type etPassword secret123", "tap btnRegister", "{\"fc\":\"Login\"}", "tap ivChangeAccountParent", "tap btnDelete",
                "tap tvAgree", "type loginMainAccountRight leaver01", "type loginMainPwdRight secret123", "tap loginMainLoginBtn",
                "tap delMainDel", "tap tipMainConfirm");
        // Only after tipMainConfirm is one ask_delete request sent; Delete is then disabled and
        // Undo enabled.
        assertEquals(1, server.requestCount("/member/ask_delete"));
        assertFalse(host.view("delMainDel").isEnabled());
        assertTrue(host.view("delMainUnDel").isEnabled());
        // The server resumes only an account pending deletion.
        act("tap delMainUnDel");
        // One ask_resume request restores the first state of the buttons.
        assertEquals(1, server.requestCount("/member/ask_resume"));
        assertTrue(host.view("delMainDel").isEnabled());
        assertFalse(host.view("delMainUnDel").isEnabled());
        act("tap delMainLogout", "back");
    }

    // The delete screen hands its activity result on to the sign-in platform too.
    @Test
    public void googleSignInOnTheDeleteScreen() throws Exception {
        // No register here: after Logout and Init the form is reached from the first-run page, and
        // the delete screen from there.
        act("{\"fc\":\"Logout\"}", "{\"fc\":\"Init\"}", "tap changeAccount", "tap btnDelete", "tap tvAgree", "tap loginMainGoogle");
        assertEquals(1, server.requestCount("/member/google"));
        // The Google sign-in result reached the delete screen, since its main view is now shown.
        assertEquals(View.VISIBLE, host.view("delMain").getVisibility());
        act("tap delMainLogout", "back");
    }
}
