/*
 * Event receiver whose handle method is final, so subclasses cannot change it, and passes every
 * event straight to BaseReceiver.
 */
package com.sdk.game.sdk.event;

import com.sdk.game.event.BaseReceiver;

public class SDKEventReceiver extends BaseReceiver {
    @Override
    protected final boolean handle(int eventId, Object... params) {
        return super.handle(eventId, params);
    }
}
