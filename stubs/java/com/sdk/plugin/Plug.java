// Stand-in for the forum plugin that SdkManager loads by name: shows that the lounge's forum was opened.
package com.sdk.plugin;

import android.app.Activity;
import android.widget.Toast;

public class Plug {
    public void init(Activity activity, String loungeId, String clientId, String clientKey) {
        Toast.makeText(activity, "Forum opened for lounge " + loungeId, Toast.LENGTH_SHORT).show();
    }
}
