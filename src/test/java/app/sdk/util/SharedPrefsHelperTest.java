package app.sdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsHelperTest {

    @Test
    public void storedValueIsReadBackAndAnotherTypeGivesItsZeroValue() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsHelper.put(context, "AppPwdErrorEndTime", 1234L);
        assertEquals(1234L, SharedPrefsHelper.get(context, "AppPwdErrorEndTime", 0L));
        assertEquals(0, SharedPrefsHelper.get(context, "AppPwdErrorEndTime", 7));
    }
}
