/*
 * Drives the account screens end to end: each test registers a fresh account with register, then
 * sends game messages and taps or types into views by id through act, and checks answers with
 * reply, view text and the test server's request counts. The helpers share the inherited host,
 * server and replies. A test calls replies.clear() before the step it checks, so that a later
 * reply lookup sees only answers from that step. The saved-account countdown runs off the main
 * thread, so waitFor keeps stepping the screen until a condition holds.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.core.GameSdk;
import app.sdk.util.ResourceUtils;

import com.sdk.game.sdk.ui.ToastDialog;
import com.sdk.game.sdk.ui.account.AccountActivity;

import java.util.function.BooleanSupplier;

import login.LoginPresenter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.AppTest;

public class AccountLoginTest extends AppTest {
    /**
     * A Pay message with every role and product key; logoutClearsTheUser sends it while logged out
     * to show that it gets no Pay reply at all.
     */
    static final String PAY = "{\"fc\":\"Pay\",\"orderNo\":\"o1\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"3\","
            + "\"serverId\":\"s1\",\"serverName\":\"one\",\"productId\":\"item_001\",\"productName\":\"gems\","
            + "\"productDesc\":\"gems\",\"extend\":\"x\",\"partyName\":\"gems\"}";

    // Logs out, then registers through the form of a first run (the automatic guest's bind page, change account).
    private void register(String name) throws Exception {
        // Logout comes first so that Init starts with no user, which brings up the first-run bind
        // page; its change-account link leads on to the register tab.
        act("{\"fc\":\"Logout\"}", "{\"fc\":\"Init\"}", "tap changeAccount", "tap selRegisterText",
                "type etAccount " + name, "type etPassword secret123", "tap btnRegister");
        // Every successful login in this file is checked against param1 6; a register that fails
        // leaves no such reply, and the test stops here.
        assertEquals(6, reply("Login").getInt("param1"));
    }

    // The text of the message dialog on top; the dialog is closed.
    private String message() throws Exception {
        // The text is read before close, because tapping close removes the dialog and with it the
        // content view.
        String s = text("content");
        act("tap close");
        return s;
    }

    private String text(String view) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) host.view(view)).getText().toString();
    }

    private static String res(String name) {
        // Strings are looked up by resource name, so these assertions follow whatever text the app
        // resources hold for the current locale.
        return ResourceUtils.getStringValue(RuntimeEnvironment.getApplication(), name);
    }

    // The change-account countdown runs on its own thread, one tick a second: let the device run until done.
    private void waitFor(BooleanSupplier done) throws Exception {
        // At most 30 screen steps. At one tick a second this covers a countdown well under half a
        // minute, and the assertion after the loop fails the test if the condition never came
        // true.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            act("screen");
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void formChecksAndServerTexts() throws Exception {
        register("tester01");
        // Login with a saved account opens the countdown screen; ivChangeAccountParent leaves it
        // for the form, which is prefilled with the last account.
        act("{\"fc\":\"Login\"}", "tap ivChangeAccountParent");
        assertEquals("tester01", text("etAccount"));
        // Taken before the invalid attempts, so that the later count can prove none of them
        // reached the server.
        int signins = server.requestCount("/member/signin");
        // An empty account is caught by the form itself.
        act("type etAccount", "tap btnLogin");
        assertEquals(res("xmsdk_input_account"), message());
        // Five characters and then twenty-one are both refused with the same password text, while
        // the nine-character secret123 passes.
        act("type etAccount tester01", "type etPassword abcde", "tap btnLogin");
        assertEquals(res("xmsdk_input_pwd_error"), message());
        act("type etPassword abcdefghijklmnopqrstu", "tap btnLogin");
        assertEquals(res("xmsdk_input_pwd_error"), message());
        // agreeBtn toggles the agreement box; with it cleared, the form asks for agreement instead
        // of signing in, and the second tap below ticks it again.
        act("type etPassword secret123", "tap agreeBtn", "tap btnLogin");
        assertEquals(res("xmsdk_login_check_please"), message());
        assertEquals(signins, server.requestCount("/member/signin"));
        act("tap agreeBtn", "type etPassword wrong123", "tap btnLogin");
        // The server's own error text is shown as it is, and the password field is emptied after a
        // failed sign-in.
        assertEquals("Wrong account or password.", message());
        assertEquals("", text("etPassword"));
        // Registering a name that exists returns the server's message, and no login follows.
        act("tap selRegisterText", "type etAccount tester01", "type etPassword secret123", "tap btnRegister");
        assertEquals("The account tester01 already exists.", message());
        replies.clear();
        act("tap selLoginText", "type etAccount tester01", "type etPassword secret123", "tap btnLogin");
        assertEquals(6, reply("Login").getInt("param1"));
        act("{\"fc\":\"IsGuest\"}");
        assertFalse(reply("IS_GUEST").getBoolean("param1"));
    }

    @Test
    public void savedTokenLogsInAfterTheCountdown() throws Exception {
        register("tester02");
        String token = reply("Login").getString("token");
        int verifies = server.requestCount("/member/verify");
        replies.clear();
        // With a saved token, Login shows the user's name and counts down; only afterwards is the
        // token sent to verify and the Login reply given.
        act("{\"fc\":\"Login\"}");
        assertEquals("tester02", text("tvUserName"));
        waitFor(() -> reply("Login") != null);
        assertEquals(token, server.lastParams("/member/verify").get("token"));
        assertEquals(6, reply("Login").getInt("param1"));
        // A token the server does not know: its expiry text and the form, no login.
        GameSdk.getInstance().getUser().setToken("notTheServers");
        replies.clear();
        act("{\"fc\":\"Login\"}");
        waitFor(() -> host.top() instanceof ToastDialog);
        // Two more verify calls in all: one for the auto-login that succeeded and one for the
        // token that was refused.
        assertEquals(verifies + 2, server.requestCount("/member/verify"));
        assertEquals("Your login has expired. Please log in again.", message());
        assertEquals("", text("etAccount"));
        // Backing out of the form after expiry answers param1 4.
        act("back");
        assertEquals(4, reply("Login").getInt("param1"));
    }

    @Test
    public void autoLoginStartsAgainAfterACancel() throws Exception {
        register("tester07");
        replies.clear();
        act("{\"fc\":\"Login\"}", "tap ivChangeAccountParent");
        // A second presenter on the open activity. After cancelAllRequests, tryAutoLogin still
        // starts a new auto-login and returns true, and its answer arrives through the same
        // countdown.
        LoginPresenter presenter = new LoginPresenter((AccountActivity) host.top());
        presenter.cancelAllRequests();
        assertTrue(presenter.tryAutoLogin());
        waitFor(() -> reply("Login") != null);
        assertEquals(6, reply("Login").getInt("param1"));
    }

    @Test
    public void switchAccountAndCancel() throws Exception {
        register("tester03");
        String first = reply("Login").getString("token");
        // Backing out of a form opened by Login answers 4, while the same from SwitchAccount
        // answers 3, so the code tells the game which call was cancelled.
        act("{\"fc\":\"Login\"}", "tap ivChangeAccountParent", "back");
        assertEquals(4, reply("Login").getInt("param1"));
        act("{\"fc\":\"SwitchAccount\"}", "tap ivChangeAccountParent", "back");
        assertEquals(3, reply("Login").getInt("param1"));
        // Registering a new account from SwitchAccount answers 5 rather than the 6 of a plain
        // login.
        act("{\"fc\":\"SwitchAccount\"}", "tap ivChangeAccountParent", "tap selRegisterText",
                "type etAccount tester04", "type etPassword secret123", "tap btnRegister");
        JSONObject login = reply("Login");
        assertEquals(5, login.getInt("param1"));
        // The switch reply carries its token under getToken, and that token must differ from the
        // first account's.
        assertFalse(login.getString("getToken").isEmpty());
        assertNotEquals(first, login.getString("getToken"));
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        register("tester05");
        replies.clear();
        // Logout, IsGuest and Pay are sent together. IsGuest answers true, and Pay is turned away
        // with a Login reply of 2 and no Pay reply.
        act("{\"fc\":\"Logout\"}", "{\"fc\":\"IsGuest\"}", PAY);
        assertTrue(reply("IS_GUEST").getBoolean("param1"));
        assertEquals(2, reply("Login").getInt("param1"));
        assertNull(reply("Pay"));
        act("{\"fc\":\"Login\"}");
        // With the user cleared, Login opens an empty form rather than the countdown.
        assertEquals("", text("etAccount"));
        act("back");
    }

    @Test
    public void guestButtonLogsInThroughTheBindPage() throws Exception {
        register("tester06");
        int tourists = server.requestCount("/member/tourist");
        replies.clear();
        // guestLayout makes one tourist request but sends no Login reply yet; the bind page opens
        // showing a name that starts with guest_.
        act("{\"fc\":\"Login\"}", "tap ivChangeAccountParent", "tap guestLayout");
        assertEquals(tourists + 1, server.requestCount("/member/tourist"));
        assertNull(reply("Login"));
        assertTrue(text("userNmae").startsWith("guest_"));
        // Continuing past the bind page is the step that completes the login, and IsGuest then
        // answers true.
        act("tap bind");
        assertEquals(6, reply("Login").getInt("param1"));
        act("{\"fc\":\"IsGuest\"}");
        assertTrue(reply("IS_GUEST").getBoolean("param1"));
    }
}
