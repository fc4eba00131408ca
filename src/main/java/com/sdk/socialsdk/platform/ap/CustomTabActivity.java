/*
 * Runs a sign-in through a Custom Tab and reports the outcome to a LoginListener. startActivity
 * stores the listener, client id and redirect URL in static fields, and onCreate binds the Custom
 * Tabs service. Once connected, the sign-in URL built from those statics opens in a tab. The
 * result comes back as a new intent whose URI authority holds a JSON object, which
 * handleLoginResult turns into success or failure before unbinding and finishing; hiding the tab
 * reports a cancel instead.
 */
package com.sdk.socialsdk.platform.ap;

import callback2.LoginListener;

import model2.LoginResult;

import social.SocialSdk;

import app.res.ResourceUtils;

import user.SimpleUser;

import error.LoginError;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomTabActivity extends Activity implements CustomTabActivityHelper.ConnectionListener {

    /**
     * These are static so they carry over from startActivity to the new instance. Each call
     * overwrites them, so only the latest login's listener is notified.
     */
    public static LoginListener onLoginListener;
    public static String appid;
    public static String url;
    private CustomTabsSession mSession;
    private CustomTabActivityHelper customTabActivityHelper;
    private CustomTabsServiceConnection mConnection;
    boolean isLoging = false;

    /**
     * Returns the 64-character lowercase hex form of the SHA-256 digest, two digits per byte. Any
     * exception is rethrown unchecked through sneakyThrow.
     */
    public static String sha256(String base) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(base.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                String hex = String.format("%02x", b);
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds a string of length characters by drawing random bytes and decoding them as US-ASCII.
     * Bytes above 127 are malformed there and dropped, so each round keeps about half (for 32,
     * about 16 per round). Rounds repeat until charBuffer is full, and decode stops once it
     * overflows.
     */
    public static String generateNonce(int length) {
        SecureRandom random = new SecureRandom();
        CharsetDecoder decoder = StandardCharsets.US_ASCII.newDecoder();
        decoder.onUnmappableCharacter(CodingErrorAction.IGNORE);
        decoder.onMalformedInput(CodingErrorAction.IGNORE);
        byte[] bytes = new byte[length];
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        CharBuffer charBuffer = CharBuffer.allocate(length);
        while (charBuffer.hasRemaining()) {
            random.nextBytes(bytes);
            ((Buffer) byteBuffer).rewind();
            decoder.reset();
            decoder.decode(byteBuffer, charBuffer, false);
        }
        ((Buffer) charBuffer).flip();
        return charBuffer.toString();
    }

    /**
     * The Apple sign-in page: the init result's login prefix with the client id, the redirect URI and
     * the hashed nonce.
     */
    public static String getUrl(Context context) {
        // Every call hashes a newly generated 32-character nonce, so two calls give different
        // URLs.
        return SocialSdk.getConfig().getRedirectUrl() + "?client_id=" + Uri.encode(appid)
                + "&redirect_uri=" + Uri.encode(url) + "&nonce=" + sha256(generateNonce(32));
    }


    public static void startActivity(Context context, LoginListener onLoginListener, String appId, String url) {
        if (context == null)
            return;
        try {
            CustomTabActivity.onLoginListener = onLoginListener;
            appid = appId;
            CustomTabActivity.url = url;
            Intent intent = new Intent();
            // NEW_TASK allows starting from a non-activity context. SINGLE_TOP sends an intent
            // aimed at a running top instance to onNewIntent instead of creating another instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, CustomTabActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "xmsdk_activity_auth2"));

        customTabActivityHelper = new CustomTabActivityHelper();
        customTabActivityHelper.setListener(this);
        // The tab opens only after the service connects. When no Custom Tabs package is found,
        // bind returns and no tab is launched.
        customTabActivityHelper.bind(this);
    }


    @Override
    public void onCustomTabsConnected() {
        Log.e("aaa", "onCustomTabsConnected");
        isLoging = true;
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(customTabActivityHelper.getSession()).build();
        // setFlags replaces whatever flags the builder put on the intent before CLEAR_TOP is
        // added. NO_HISTORY keeps the tab off the back stack once it is left.
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CustomTabActivityHelper.launchCustomTab(this, customTabsIntent, Uri.parse(getUrl(this)), new NoOpLaunchFallback());
    }

    @Override
    public void onCustomTabsDisconnected() {
        Log.e("aaa", "onCustomTabsDisconnected");
    }

    @Override
    public void onCustomTabsHide() {
        // Reached through the helper's tab-hidden navigation event, so closing the tab counts as a
        // cancel.
        onLoginListener.onCancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (customTabActivityHelper != null) {
            customTabActivityHelper.setListener(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        isLoging = false;
        try {
            // The login result is carried as the authority of the redirect uri
            String ticket = intent.getData().getAuthority();
            handleLoginResult(ticket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the result could not be handled.
     */
    private boolean handleLoginResult(String ticket) {
        // A missing or empty authority is reported as unhandled without calling the listener.
        if (ticket == null || ticket.length() <= 0) {
            return true;
        }
        try {
            JSONObject result = new JSONObject(ticket);
            // Code 0 means success, with the data string wrapped in a SimpleUser. Any other code
            // sends msg, URL-decoded as UTF-8, as the failure.
            if (result.getInt("code") == 0) {
                if (onLoginListener != null)
                    onLoginListener.onSuccess(new LoginResult(38,new SimpleUser(result.getString("data")),null));
            } else {
                if (onLoginListener != null)
                    onLoginListener.onFailure(new LoginError(URLDecoder.decode(result.getString("msg"), "UTF-8")));
            }
            // Unbinding here and again in onStop is harmless, since unbind does nothing once the
            // connection has been cleared.
            if (customTabActivityHelper != null)
                customTabActivityHelper.unbind(this);
            finish();

            return false;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground releases the service binding and clears the helper's client and
        // session.
        if (customTabActivityHelper != null)
            customTabActivityHelper.unbind(this);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
