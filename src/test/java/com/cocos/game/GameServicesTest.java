/*
 * Exercises the game-facing services other than login: exit confirmation, the customer web page,
 * Facebook sharing, the rating dialog, the forum, location and rewarded ads. Each test sends game
 * messages through act and checks replies, using count where the number of answers to one call
 * matters. The location test changes the configured API URL and the ad test sends a message
 * without act, so the order of steps in those two is part of what they check.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RatingBar;

import app.core.GameSdk;
import app.share.facebook.FacebookShareHandler;
import app.share.handler.ShareHandler;

import callback2.ShareCallback;

import com.sdk.socialsdk.model.ShareObj;

import error.LoginError;

import social.SocialSdk;

import com.sdk.game.SDK;
import com.sdk.game.sdk.ui.ExitConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppTest;
import standin.BackendServer;

public class GameServicesTest extends AppTest {
    /**
     * A ShowAd message with its extend, role and server keys; the ad test sends it three times,
     * and each send needs its own answer.
     */
    static final String SHOW_AD = "{\"fc\":\"ShowAd\",\"extend\":\"chest\",\"roleId\":\"r7\",\"serverId\":\"s3\"}";

    private int count(String fc) {
        // Counts every reply with that fc, whereas reply gives a single one, so repeated answers
        // to one call can be counted.
        return (int) replies.stream().filter(r -> fc.equals(r.optString("fc"))).count();
    }

    @Test
    public void exitDialogContinuesOnButtonOrBack() throws Exception {
        // Without init the SDK would end the process at once.
        assertTrue(SDK.isInitialized());
        // Uninitialize opens an exit confirmation instead of ending the game. Continue and back
        // each add one ExitCanceled, and no dialog is left on top.
        act("{\"fc\":\"Uninitialize\"}");
        assertTrue(host.top() instanceof ExitConfirmDialog);
        act("tap btnContinue");
        assertEquals(1, count("ExitCanceled"));
        act("{\"fc\":\"Uninitialize\"}", "back");
        assertEquals(2, count("ExitCanceled"));
        assertFalse(host.top() instanceof Dialog);
    }

    @Test
    public void customerPageCarriesLangTokenAndAppId() throws Exception {
        act("{\"fc\":\"Logout\"}", "{\"fc\":\"Init\"}", "tap bind", "{\"fc\":\"ShowCustomer\"}");
        WebView page = (WebView) ((ViewGroup) host.view("flContent")).getChildAt(0);
        assertEquals(server.baseUrl() + "/page/customer?lang=en&token=" + reply("Login").getString("token")
                + "&app_id=" + BackendServer.APP_ID, shadowOf(page).getLastLoadedUrl());
        // A certificate error never lets the page through.
        List<String> answers = new ArrayList<>();
        // The error argument is null here; the handler records which of proceed or cancel the
        // client calls.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        }, null);
        // The positive button of the dialog the client raised. After the main looper runs, the
        // handler has heard cancel once and never proceed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), answers);
        act("back");
    }

    @Test
    public void shareResultReachesTheGame() throws Exception {
        act("{\"fc\":\"ShareFaceBook\"}");
        // ShareFaceBook sent by the game is answered with param1 3.
        assertEquals(3, reply("ShareFaceBook").getInt("param1"));
    }

    @Test
    public void facebookShareAfterLoginReportsItsResult() throws Exception {
        Activity game = (Activity) host.top();
        // The same 36 used to get the handler is passed again to each share call.
        ShareHandler facebook = SocialSdk.getPlatform(game, 36);
        List<String> results = new ArrayList<>();
        facebook.setListener(new ShareCallback() {
            public ShareObj prepareShare(int shareMethod, ShareObj shareObj) {
                return shareObj;
            }

            public void onSuccess() {
                results.add("shared");
            }

            public void onFailure(LoginError error) {
                results.add("failed");
            }

            public void onCancel() {
                results.add("cancelled");
            }
        });
        ShareObj link = new ShareObj(65);
        link.setLinkUrl(server.baseUrl());
        // One share before login and one after, each completed by an OK activity result on the
        // handler's request code. Both report shared, so the listener fires once for each share.
        facebook.share(game, 36, link);
        facebook.onActivityResult(FacebookShareHandler.requestCode, Activity.RESULT_OK, new Intent());
        facebook.login(game, null);
        facebook.share(game, 36, link);
        facebook.onActivityResult(FacebookShareHandler.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(List.of("shared", "shared"), results);
    }

    @Test
    public void reviewReportsRatingAndCancel() throws Exception {
        act("{\"fc\":\"Review\"}");
        ((RatingBar) host.view("ratingBar")).setRating(5);
        act("tap enter");
        assertEquals(1, reply("Review").getInt("param1"));
        act("{\"fc\":\"Review\"}", "tap cancel");
        assertEquals(2, count("Review"));
        assertFalse(host.top() instanceof Dialog);
    }

    @Test
    public void forumPluginOpensConfiguredLounge() throws Exception {
        act("{\"fc\":\"ShowForum\"}");
        // The toast has to name the lounge id taken from the config.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(GameSdk.getInstance().getConfig().getNaver().getLoungeId()));
    }

    @Test
    public void locationAnswersCountryOrFailure() throws Exception {
        // Against the test server, GetLocation answers 2 with the country KR.
        act("{\"fc\":\"GetLocation\"}");
        JSONObject r = reply("GetLocation");
        assertEquals(2, r.getInt("param1"));
        assertEquals("KR", r.getString("param2"));
        // A 404 is one failure.
        GameSdk.getInstance().getConfig().setApiUrl(server.baseUrl() + "/gone");
        act("{\"fc\":\"GetLocation\"}");
        // Still exactly one new reply after the 404.
        assertEquals(2, count("GetLocation"));
        // A host that cannot be reached gives param1 1.
        GameSdk.getInstance().getConfig().setApiUrl("http://127.0.0.1:1");
        act("{\"fc\":\"GetLocation\"}");
        assertEquals(1, reply("GetLocation").getInt("param1"));
    }

    @Test
    public void rewardedAdNeedsLoginAndALoadedAd() throws Exception {
        act("{\"fc\":\"Logout\"}", SHOW_AD);
        // Logged out: param1 1 with the text not login.
        assertEquals("1 not login", reply("ShowAd").getInt("param1") + " " + reply("ShowAd").getString("param2"));
        act("{\"fc\":\"Init\"}", "tap bind");
        // LoadAds starts a new load that has not finished when ShowAd comes.
        AppActivity.revJsMsg("{\"fc\":\"LoadAds\"}");
        act(SHOW_AD);
        assertEquals("1 not ready ad", reply("ShowAd").getInt("param1") + " " + reply("ShowAd").getString("param2"));
        // The second ShowAd finds the ad loaded and gets 3.
        act(SHOW_AD);
        assertEquals(3, reply("ShowAd").getInt("param1"));
    }
}
