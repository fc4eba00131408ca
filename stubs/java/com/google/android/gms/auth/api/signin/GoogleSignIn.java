// Stand-in for Google sign-in's GoogleSignIn: reads the stand-in screen's result into a completed Task.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    /**
     * Kept only in memory here, so it is null after a process restart; Google's library reads the
     * account from stored sign-in state.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // No account in the result means the screen was left without one: sign-in cancelled (12501).
        if (data == null || data.getStringExtra(SignInHubActivity.EXTRA_ID) == null) {
            return new Task<>(null, new ApiException(12501));
        }
        lastAccount = new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_ID),
                data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN), data.getStringExtra(SignInHubActivity.EXTRA_EMAIL));
        return new Task<>(lastAccount, null);
    }
}
