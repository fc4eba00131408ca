// Stand-in for Google's sign-in screen: finishes at once with RESULT_OK and this install's stand-in account.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_ID = "standin_id";
    public static final String EXTRA_ID_TOKEN = "standin_id_token";
    public static final String EXTRA_EMAIL = "standin_email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stand-in account is made once per install.
        SharedPreferences prefs = getSharedPreferences("google_standin", MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_ID_TOKEN, "idtoken-" + id)
                .putExtra(EXTRA_EMAIL, id + "@standin.invalid"));
        finish();
    }
}
