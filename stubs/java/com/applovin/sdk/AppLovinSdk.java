// Stand-in for the AppLovin MAX SDK entry point: initialising calls back at once on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public interface SdkInitializationListener {
        void onSdkInitialized(Configuration configuration);
    }

    public static class Configuration {
        public String getCountryCode() {
            // Comes from the device locale, not from the country that AppLovin's servers detect.
            return Locale.getDefault().getCountry();
        }
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new Configuration()));
    }

    public void setMediationProvider(String provider) {
    }

    public void setUserIdentifier(String userIdentifier) {
    }
}
