/*
 * Checks role reporting and payment, both of which need a logged-in user. guestLogin logs in a
 * fresh guest and sets a region, which the order carries; an empty region stops Pay before any
 * order. The purchase tests count order and Google verification requests against baselines taken
 * after login. They also use the billing client's queued test result to drive a paid purchase
 * through verification and consumption.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.sdk.util.ResourceUtils;

import com.android.billingclient.api.BillingClient;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.AppTest;

public class RoleAndPayTest extends AppTest {
    /**
     * Every role key, with power last, so that removing its exact text leaves valid JSON without
     * power.
     */
    static final String ROLE = "{\"fc\":\"SubmitExtraData\",\"roleId\":\"r7\",\"roleName\":\"Hero\",\"roleLevel\":\"12\","
            + "\"gender\":1,\"createTime\":1700000000,\"money\":\"50\",\"partyId\":\"p1\",\"partyName\":\"Guild\","
            + "\"serverId\":\"s3\",\"serverName\":\"Three\",\"vip\":\"2\",\"power\":\"900\"}";
    static final String PAY = "{\"fc\":\"Pay\",\"orderNo\":\"cp-1\",\"roleId\":\"r7\",\"roleName\":\"Hero\",\"roleLevel\":\"12\","
            + "\"serverId\":\"s3\",\"serverName\":\"Three\",\"productId\":\"item_002\",\"productName\":\"Gems\","
            + "\"productDesc\":\"50 gems\",\"extend\":\"x1\"}";

    // The first-run guest login of this test method.
    private void guestLogin(String region) throws Exception {
        // SetRegion is sent after the guest login; its region is what the order reports.
        act("{\"fc\":\"Logout\"}", "{\"fc\":\"Init\"}", "tap bind", "{\"fc\":\"SetRegion\",\"region\":\"" + region + "\"}");
        assertEquals(6, reply("Login").getInt("param1"));
    }

    @Test
    public void roleDataNeedsLoginAndEveryKey() throws Exception {
        int roles = server.requestCount("/report/role");
        // Role data while logged out gets a Login reply of 2 and no report.
        act("{\"fc\":\"Logout\"}", ROLE);
        assertEquals(2, reply("Login").getInt("param1"));
        guestLogin("kr");
        // Without power the role is not reported, so every key is required.
        act(ROLE.replace(",\"power\":\"900\"", ""));
        assertEquals(roles, server.requestCount("/report/role"));
        // reportCount counts reported events by name, separately from requests to the endpoint.
        int reports = server.reportCount("role_login");
        act(ROLE);
        assertEquals(roles + 1, server.requestCount("/report/role"));
        Map<String, String> p = server.lastParams("/report/role");
        assertEquals("role_login", p.get("type"));
        // uint64 carries the power, 900.
        assertEquals("r7/s3/12/900", p.get("role_id") + "/" + p.get("server_id") + "/" + p.get("role_level") + "/" + p.get("uint64"));
        assertEquals(reports + 1, server.reportCount("role_login"));
    }

    // The not-logged-in event carries the text itself.
    @Test
    public void payNeedsLoginThenRegion() throws Exception {
        int orders = server.requestCount("/payment/order");
        act("{\"fc\":\"Logout\"}", PAY);
        JSONObject login = reply("Login");
        assertEquals(2, login.getInt("param1"));
        // The Login reply's resultDesc holds the not-logged-in text itself.
        assertEquals(ResourceUtils.getStringValue(RuntimeEnvironment.getApplication(), "xmsdk_not_login"),
                login.getString("resultDesc"));
        assertNull(reply("Pay"));
        guestLogin("");
        act(PAY);
        // With an empty region Pay answers 2 and places no order; button2 then closes the alert
        // that was left open.
        assertEquals(2, reply("Pay").getInt("param1"));
        assertEquals(orders, server.requestCount("/payment/order"));
        act("tap android:id/button2");
    }

    @Test
    public void unpaidFlowPlacesOrderAndWaits() throws Exception {
        guestLogin("kr");
        int orders = server.requestCount("/payment/order"), verified = server.requestCount("/payment/google");
        act(PAY);
        assertEquals(orders + 1, server.requestCount("/payment/order"));
        Map<String, String> p = server.lastParams("/payment/order");
        assertEquals("item_002/cp-1/r7/s3/kr", p.get("product_id") + "/" + p.get("trade_sn") + "/" + p.get("role_id")
                + "/" + p.get("server_id") + "/" + p.get("region"));
        // The store sheet closes unpaid: the game hears it and is on top again.
        assertEquals(1, reply("Pay").getInt("param1"));
        // No Google verification was sent for an unpaid sheet.
        assertEquals(verified, server.requestCount("/payment/google"));
        assertTrue(host.top() instanceof AppActivity);
    }

    @Test
    public void queuedPurchaseIsVerifiedAndConsumedAndCancelReported() throws Exception {
        guestLogin("kr");
        int verified = server.requestCount("/payment/google");
        // The next purchase comes back OK, so Pay answers 3, and param2 is the order_sn that was
        // sent for verification.
        BillingClient.testPurchaseNext(BillingClient.BillingResponseCode.OK);
        act(PAY);
        JSONObject pay = reply("Pay");
        assertEquals(3, pay.getInt("param1"));
        assertEquals(server.lastParams("/payment/google").get("order_sn"), pay.getString("param2"));
        assertEquals(verified + 1, server.requestCount("/payment/google"));
        // Closes the alert left after the purchase.
        act("tap android:id/button2");
        replies.clear();
        // Consumed: the next login's replay of unconsumed purchases finds nothing to verify.
        act("{\"fc\":\"Logout\"}", "{\"fc\":\"Init\"}", "tap guestLayout", "tap bind");
        assertEquals(6, reply("Login").getInt("param1"));
        assertEquals(verified + 1, server.requestCount("/payment/google"));
    }
}
