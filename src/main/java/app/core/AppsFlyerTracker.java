/*
 * Starts AppsFlyer with the key from GameSdk's config and sends named events with optional
 * parameters. init builds a listener that only logs conversion and attribution results under the
 * xmlog_af tag, then initializes the library and calls start, in the init-then-start order the
 * library expects. Both event methods route through logEventWithParams, which uses SdkManager's
 * current activity as the context.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

import app.sdk.lifecycle.SdkManager;

/**
 * Wraps AppsFlyer. init registers the attribution listeners and starts the SDK, and the log
 * methods send in-app events.
 */
public class AppsFlyerTracker {


    private static class InstanceHolder {
        private static final AppsFlyerTracker INSTANCE = new AppsFlyerTracker();
    }

    public static AppsFlyerTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void init(Context context) {
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("xmlog_af", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("xmlog_af", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("xmlog_af", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("xmlog_af", "error onAttributionFailure : " + errorMessage);
            }
        };

        // init reads the key from GameSdk's config, so that config has to be available by the time
        // init runs.
        String id = GameSdk.getInstance().getConfig().getAppsflyerId();

        AppsFlyerLib.getInstance().init(id, conversionDataListener, context);

        // setDebugLog is only reached when debugging is true, so it always passes true; with
        // debugging off the library keeps its own default.
        if (GameSdk.getInstance().getConfig().debugging()) {
            AppsFlyerLib.getInstance().setDebugLog(GameSdk.getInstance().getConfig().debugging());
        }
        AppsFlyerLib.getInstance().start(context);
    }

    public void logEvent(String name) {

        logEventWithParams(name, null);
    }

    public void logEventWithParams(final String name, final Map<String, Object> values) {
        // A null map is swapped for an empty one before reaching the library, and the callbacks
        // log the event name and parameters together with the outcome.
        AppsFlyerLib.getInstance().logEvent(SdkManager.getCurrentActivity(), name, values == null ? new HashMap<>() : values, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.e("xmlog_af", "name:" + name + ",val->" + (values == null ? "" : values.toString()) + " ===> success");
            }

            @Override
            public void onError(int i, String s) {
                // Any exception while building the failure message, such as one thrown by a
                // parameter's toString, is swallowed.
                try {
                    Log.e("xmlog_af", "name:" + name + ",val->" + (values == null ? "" : values.toString()) + " ===> fail :" + s);
                } catch (Exception e) {
                }
            }
        });

    }
}
