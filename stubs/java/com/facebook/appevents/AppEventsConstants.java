// Stand-in for Facebook's AppEventsConstants: the parameter names used.
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
    public static final String EVENT_PARAM_VALUE_TO_SUM = "_valueToSum";
}
