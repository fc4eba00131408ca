// Stand-in for Facebook's login and share screen: finishes at once with RESULT_OK and a token or post id.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String EXTRA_SHARE = "standin_share";
    public static final String EXTRA_USER_ID = "standin_user_id";
    public static final String EXTRA_TOKEN = "standin_access_token";
    public static final String EXTRA_POST_ID = "standin_post_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stand-in user id is made once per install.
        SharedPreferences prefs = getSharedPreferences("facebook_standin", MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", userId).apply();
        }
        Intent result = new Intent();
        if (getIntent().getBooleanExtra(EXTRA_SHARE, false)) {
            result.putExtra(EXTRA_POST_ID, userId + "_" + System.currentTimeMillis());
        } else {
            result.putExtra(EXTRA_USER_ID, userId);
            result.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
