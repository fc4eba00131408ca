/*
 * Checks the growing password lock from end to end. The test registers an account, goes back to
 * account switching, and then types wrong passwords through the real login button while moving the
 * shadowed clock. After each step it reads PasswordLockManager and the dialog on top. act, host
 * and server come from AppTest.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.sdk.util.ResourceUtils;

import com.sdk.game.sdk.ui.PwdErrorDialog;
import com.sdk.game.sdk.ui.ToastDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import standin.AppTest;

// Instrumented, the lock reads the device clock, which the test can move on.
@Config(instrumentedPackages = "app.core")
public class PasswordLockTest extends AppTest {

    // A wrong password; a failure message on top is closed.
    private void wrong() throws Exception {
        // Each call makes one sign-in attempt with the same fixed wrong password.
        act("type etPassword wrong123", "tap btnLogin");
        if (host.top() instanceof ToastDialog) {
            act("tap close");
        }
    }

    private static void advance(int seconds) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
    }

    @Test
    public void wrongPasswordsLockLoginForGrowingTimes() throws Exception {
        act("{\"fc\":\"Init\"}", "tap changeAccount", "tap selRegisterText", "type etAccount locker01",
                "type etPassword secret123", "tap btnRegister", "{\"fc\":\"Login\"}", "tap ivChangeAccountParent");
        PasswordLockManager lock = PasswordLockManager.getInstance();
        // A failure after the 60 s window starts a new one.
        wrong();
        advance(61);
        wrong();
        wrong();
        // Two failures inside a fresh window do not lock yet, but the third, next, does.
        assertEquals(0, lock.getRemainingMillis());
        wrong();
        assertTrue(host.top() instanceof PwdErrorDialog);
        assertTrue(lock.getRemainingMillis() > 0 && lock.getRemainingMillis() <= 60_000);
        // Sign-in requests are counted before a login made during the lock, to show that none is
        // sent.
        int signins = server.requestCount("/member/signin");
        act("tap close", "type etPassword secret123", "tap btnLogin");
        String text = ((TextView) host.view("content")).getText().toString();
        assertTrue(text, text.startsWith(ResourceUtils.getStringValue(RuntimeEnvironment.getApplication(), "xmsdk_pwd_error_countdown_1")));
        // The correct password made no sign-in request while the lock was active.
        assertEquals(signins, server.requestCount("/member/signin"));
        act("tap close");
        // The lock over, three more failures lock for the next level's 10 min.
        advance(61);
        wrong();
        wrong();
        wrong();
        assertTrue(host.top() instanceof PwdErrorDialog);
        assertTrue(lock.getRemainingMillis() > 60_000 && lock.getRemainingMillis() <= 600_000);
        act("tap close", "back");
    }
}
