/*
 * Receivers register on construction and are matched by reflection. The dispatcher calls handle on
 * each one for every event, and it keeps a strong reference until detach.
 */
package com.sdk.game.event;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Registers itself with EventDispatcher when built; its @SDKEventSubscribe methods receive the events.
 */
public class BaseReceiver {

    private static final String TAG = "BaseReceiver";

    public BaseReceiver() {
        // Registration happens before any subclass constructor body runs, so an event dispatched
        // meanwhile can reach a partly built receiver.
        EventDispatcher.getInstance().register(this);
    }

    public void detach() {
        EventDispatcher.getInstance().unregister(this);
    }

    /**
     * Calls each method of the runtime class subscribed to eventId. Arguments beyond the method's
     * parameters are dropped, missing ones are null; a handler's exception is logged.
     */
    protected boolean handle(int eventId, Object... params) {
        boolean handled = false;
        // getDeclaredMethods sees only the runtime class's own methods, so annotated methods
        // inherited from a superclass are never called.
        for (Method method : getClass().getDeclaredMethods()) {
            SDKEventSubscribe subscribe = method.getAnnotation(SDKEventSubscribe.class);
            if (subscribe == null || subscribe.event() != eventId) {
                continue;
            }
            handled = true;
            try {
                method.setAccessible(true);
                // For example, a (boolean, String) method given (true, "x", r) gets true and "x".
                // Given only (true), it gets true and null, and a null for a primitive parameter
                // makes invoke throw, which is logged.
                method.invoke(this, Arrays.copyOf(params, method.getParameterTypes().length));
            } catch (Exception e) {
                Log.e(TAG, "event " + eventId + " failed in " + method.getName(), e);
            }
        }
        return handled;
    }
}
