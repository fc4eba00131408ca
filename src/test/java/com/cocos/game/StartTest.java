/*
 * Checks start-up and device-level behaviour around the SDK: init loading the ad slot, the
 * first-run login screen and network type, and the debug and tips switches. It also covers event
 * reporting, push token and notification, language change and user active state. Several tests
 * begin with GUEST_LOGIN or the same Logout and Init sequence to get a known user. Counts are
 * taken against baselines or against totals for this test, and log and toast counts come from the
 * Robolectric shadows.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import app.core.RewardedAdManager;

import callback.ResultCallback2;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sdk.game.SDK;
import com.sdk.game.sdk.notify.MyFirebaseMessagingService;
import com.sdk.game.sdk.ui.account.AccountActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.AppTest;

public class StartTest extends AppTest {
    /**
     * Passed as the varargs of act: log out, init, then continue from the bind page as a guest.
     */
    static final String[] GUEST_LOGIN = {"{\"fc\":\"Logout\"}", "{\"fc\":\"Init\"}", "tap bind"};

    @Test
    public void initAgainstTheServerLoadsTheAdId() throws Exception {
        assertTrue(SDK.isInitialized());
        // The Init made during launch sent exactly one initialize request.
        assertEquals(1, server.requestCount("/initialize"));
        // slots is read by reflection; renaming that private field makes this fail with
        // NoSuchFieldException. The map has to hold the game's AdsId as a key.
        Field slots = RewardedAdManager.class.getDeclaredField("slots");
        slots.setAccessible(true);
        assertTrue(((Map<?, ?>) slots.get(RewardedAdManager.getInstance())).containsKey(AppActivity.AAins.AdsId));
    }

    @Test
    public void initFromTheGameOpensTheLoginScreen() throws Exception {
        // On Wi-Fi, without the phone-state permission, the requests name Wi-Fi.
        shadowOf(AppActivity.AAins.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        act("{\"fc\":\"Logout\"}", "{\"fc\":\"Init\"}");
        assertTrue(host.top() instanceof AccountActivity);
        act("tap bind");
        assertEquals(6, reply("Login").getInt("param1"));
        // The tourist request reports the network as WIFI.
        assertEquals("WIFI", server.lastParams("/member/tourist").get("network"));
    }

    @Test
    public void debugAndTipsSwitchLogsAndToasts() throws Exception {
        String ad = "{\"fc\":\"ShowAd\",\"extend\":\"e\",\"roleId\":\"r1\",\"serverId\":\"s1\"}";
        // With debug and tips on, the ad call both toasts and logs under the tag. Switched off
        // again, the same call adds neither, yet both calls still get a ShowAd reply.
        act("{\"fc\":\"IsDebug\",\"IsDebug\":1}", "{\"fc\":\"IsShowTips\",\"IsShowTips\":1}", ad);
        assertTrue(ShadowToast.shownToastCount() > 0 && ShadowLog.getLogsForTag("AndroidSDK lOG :").size() > 0);
        act("{\"fc\":\"IsShowTips\",\"IsShowTips\":0}", "{\"fc\":\"IsDebug\",\"IsDebug\":0}");
        int toasts = ShadowToast.shownToastCount();
        int logs = ShadowLog.getLogsForTag("AndroidSDK lOG :").size();
        act(ad);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(logs, ShadowLog.getLogsForTag("AndroidSDK lOG :").size());
        assertEquals(2, replies.stream().filter(r -> r.optString("fc").equals("ShowAd")).count());
    }

    @Test
    public void eventsArePostedOneByOneInRealTime() throws Exception {
        int posts = server.requestCount("/collect");
        int before = server.reports().size();
        act("{\"fc\":\"Logout\"}", "{\"fc\":\"Init\"}", "tap changeAccount", "tap selRegisterText", "type etAccount report01",
                "type etPassword secret123", "tap btnRegister", "{\"fc\":\"SubmitExtraData\",\"roleId\":\"r1\",\"roleName\":\"Ann\","
                + "\"roleLevel\":\"3\",\"gender\":1,\"createTime\":1700000000,\"money\":\"0\",\"partyId\":\"p\",\"partyName\":\"P\","
                + "\"serverId\":\"s1\",\"serverName\":\"S1\",\"vip\":\"0\",\"power\":\"9\"}");
        List<Map<String, Object>> reports = server.reports();
        // This user's events arrive in the order login, register, role_login.
        assertEquals(List.of("login", "register", "role_login"), reports.stream().filter(r -> "report01".equals(r.get("uname")))
                .map(r -> r.get("event")).collect(Collectors.toList()));
        assertTrue(server.reportCount("launch") > 0);
        // Every new report was its own collect post: posts grew by exactly the number of new
        // reports.
        assertEquals(reports.size() - before, server.requestCount("/collect") - posts);
        String token = reply("Login").getString("token");
        // No log line anywhere contains the login token.
        assertEquals(List.of(), ShadowLog.getLogs().stream().filter(l -> String.valueOf(l.msg).contains(token))
                .map(l -> l.tag).collect(Collectors.toList()));
    }

    @Test
    public void pushTokenIsPostedAndAMessageShowsANotification() throws Exception {
        act(GUEST_LOGIN);
        Map<String, String> sent = server.lastParams("/report/firebase_token");
        // The posted push token is the messaging token, sent together with the login token.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), sent.get("firebase_token"));
        assertEquals(reply("Login").getString("token"), sent.get("token"));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("News", "A new event", null));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The message becomes notification 0 on channel_xm, and that channel has been created.
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("channel_xm", n.getChannelId());
        assertNotNull(nm.getNotificationChannel("channel_xm"));
        assertEquals("A new event", shadowOf(n).getContentText());
    }

    @Test
    public void changedLanguageIsAppliedKeptAndRefreshesTheOpenScreen() throws Exception {
        // Typing x into tv1 first shows the refresh: after changeLanguage the open screen shows
        // its resource text again instead of x.
        act("{\"fc\":\"Logout\"}", "{\"fc\":\"Init\"}", "tap changeAccount", "type tv1 x");
        SDK.changeLanguage(AppActivity.AAins, "ko");
        assertEquals("Account", ((TextView) host.view("tv1")).getText().toString());
        act("back", "{\"fc\":\"Login\"}");
        // The language is kept, since a screen opened after back still reads ko.
        assertEquals("ko", AppActivity.AAins.getResources().getConfiguration().getLocales().get(0).getLanguage());
        act("back");
    }

    @Test
    public void userActiveStateNeedsLoginAndComesFromTheServer() throws Exception {
        List<Object> got = new ArrayList<>();
        ResultCallback2 cb = new ResultCallback2() {
            @Override
            public void onFail(int errorCode, String message) {
                got.add(errorCode);
            }

            @Override
            public void onResult(boolean success) {
                got.add(success);
            }
        };
        // Logged out, the callback fails at once with 998. After the guest login, one user/active
        // request answers true, delivered after a screen step.
        act("{\"fc\":\"Logout\"}");
        SDK.getUserActiveState(AppActivity.AAins, cb);
        act(GUEST_LOGIN);
        SDK.getUserActiveState(AppActivity.AAins, cb);
        act("screen");
        assertEquals(List.of(998, true), got);
        assertEquals(1, server.requestCount("/user/active"));
    }
}
