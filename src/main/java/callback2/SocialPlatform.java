/*
 * Contract for a social platform: configure it, restore the last account, pass activity results,
 * attach an activity, release.
 */
package callback2;

import android.app.Activity;
import android.content.Intent;

public interface SocialPlatform {
    void setConfig(Object config);

    void loadLastAccount();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void attachActivity(Activity activity);

    void release();
}
