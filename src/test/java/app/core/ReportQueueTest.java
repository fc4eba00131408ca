/*
 * Tests queued event reporting against the test server. Reports made while the device is offline
 * are held and sent once it is back online, and a batch the server refuses is sent again. /collect
 * requests are counted from the number before the test's own events, so earlier posts do not
 * affect the assertions.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cocos.game.AppActivity;
import com.sdk.game.sdk.model.InitResultModel;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import standin.AppTest;

public class ReportQueueTest extends AppTest {

    /**
     * Runs once before the class's tests, so the Init done by the test already sees this server
     * setting.
     */
    @BeforeClass
    public static void queueReports() {
        server.setMqReport(1);
    }

    @Test
    public void queuedEventsGoInBatchesOfTenAndAFailedBatchIsRetried() throws Exception {
        act("{\"fc\":\"Init\"}", "tap bind");
        assertEquals(1, server.reportCount("login"));
        int posts = server.requestCount("/collect");
        ConnectivityManager cm = AppActivity.AAins.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline to the connectivity service.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int i = 0; i < 12; i++) {
            act("{\"fc\":\"SubmitExtraData\",\"roleId\":\"r" + i + "\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"gender\":1,"
                    + "\"createTime\":1700000000,\"money\":\"0\",\"partyId\":\"p\",\"partyName\":\"P\",\"serverId\":\"s1\","
                    + "\"serverName\":\"S1\",\"vip\":\"0\",\"power\":\"9\"}");
        }
        // None of the twelve events was posted while offline.
        assertEquals(0, server.requestCount("/collect") - posts);
        shadowOf(cm).setActiveNetworkInfo(online);
        // The clock moves 2 s before the next action, so any timed sending can run before the
        // counts are read.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        act("screen");
        assertEquals(12, server.reportCount("role_login"));
        // the first event's batch, retried, then 10 and 1
        assertEquals(3, server.requestCount("/collect") - posts);
        // a batch the server refuses is kept and retried
        Field url = InitResultModel.class.getDeclaredField("report_url");
        // setAccessible lets the test write the field whatever its access modifier. The saved URL
        // is put back afterwards.
        url.setAccessible(true);
        String collect = GameSdk.getInstance().getInitResult().getReportUrl();
        url.set(GameSdk.getInstance().getInitResult(), server.baseUrl() + "/gone");
        act("{\"fc\":\"SubmitExtraData\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"gender\":1,"
                + "\"createTime\":1700000000,\"money\":\"0\",\"partyId\":\"p\",\"partyName\":\"P\",\"serverId\":\"s1\","
                + "\"serverName\":\"S1\",\"vip\":\"0\",\"power\":\"9\"}");
        assertEquals(1, server.requestCount("/gone"));
        url.set(GameSdk.getInstance().getInitResult(), collect);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        act("screen");
        // 13 is the 12 earlier role_login reports plus the one first sent to /gone and now
        // delivered.
        assertEquals(13, server.reportCount("role_login"));
    }
}
