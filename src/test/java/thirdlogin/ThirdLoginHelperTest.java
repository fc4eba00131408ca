/*
 * Initialises SocialSdk with a default SocialSdkConfig on a Robolectric activity, then starts a
 * login for platform 37. It checks that the failure reaches the listener's onFailure rather than
 * coming out as an exception.
 */
package thirdlogin;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import callback2.LoginListener;
import error.LoginError;
import model2.LoginResult;
import model2.SocialSdkConfig;
import social.SocialSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdLoginHelperTest {

    @Test
    public void platformNotRegisteredFailsThroughListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SocialSdk.init(activity, new SocialSdkConfig(activity));
        LoginError[] failure = new LoginError[1];
        ThirdLoginHelper.startLogin(activity, 37, new LoginListener() {
            public void onSuccess(LoginResult loginResult) { }
            public void onFailure(LoginError error) { failure[0] = error; }
            public void onCancel() { }
        });
        // This is checked right after startLogin returns, so the failure must be reported
        // synchronously.
        assertNotNull(failure[0]);
    }
}
