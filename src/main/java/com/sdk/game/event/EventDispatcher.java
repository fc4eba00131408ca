/*
 * One process-wide list of receivers, changed only by BaseReceiver's constructor and detach
 * because register and unregister are package-private. dispatch ignores each receiver's handled
 * result, so an event with no subscriber passes unnoticed.
 */
package com.sdk.game.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to every registered receiver, on the caller's thread.
 */
public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    // Iteration runs over a snapshot, so receivers may attach or detach while an event is delivered.
    private final List<BaseReceiver> receivers = new CopyOnWriteArrayList<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    void register(BaseReceiver receiver) {
        receivers.add(receiver);
    }

    void unregister(BaseReceiver receiver) {
        receivers.remove(receiver);
    }

    public void dispatch(int eventId, Object... params) {
        for (BaseReceiver receiver : receivers) {
            receiver.handle(eventId, params);
        }
    }
}
