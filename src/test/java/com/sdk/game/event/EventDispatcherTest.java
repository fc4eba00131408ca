/*
 * Checks how EventDispatcher calls annotated receiver methods. Handlers run when the number of
 * arguments passed does not match their parameters. A throwing handler does not break dispatch. A
 * detached receiver is no longer called.
 */
package com.sdk.game.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sdk.game.sdk.open.constant.SDKEventKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventDispatcherTest {

    private final List<Object> got = new ArrayList<>();

    /**
     * Handlers are matched by their SDKEventSubscribe event numbers. The first test expects this
     * receiver to get events without any registration call, so creating it is enough.
     */
    private final BaseReceiver receiver = new BaseReceiver() {
        @SDKEventSubscribe(event = SDKEventKey.ON_IN_APP_REVIEW_COMPLETE)
        void onReviewComplete() {
            got.add("review");
        }

        @SDKEventSubscribe(event = SDKEventKey.ON_INIT_FAILED)
        void onInitFailed(int errorCode, String debugInfo) {
            got.add(errorCode);
            got.add(debugInfo);
        }

        @SDKEventSubscribe(event = 33)
        void onFault() {
            throw new IllegalStateException("handler fault");
        }
    };

    @Test
    public void handlerGetsArgumentsAdaptedAndAFaultStaysInside() {
        // The handler still runs, though it takes no parameters and a float is passed.
        EventDispatcher.getInstance().dispatch(SDKEventKey.ON_IN_APP_REVIEW_COMPLETE, 4.5f);
        // The boxed 7 reaches the int parameter and null reaches the String one.
        EventDispatcher.getInstance().dispatch(SDKEventKey.ON_INIT_FAILED, Integer.valueOf(7), null);
        // The handler's exception must stay inside dispatch, or the assertion below is never
        // reached.
        EventDispatcher.getInstance().dispatch(33, Boolean.FALSE, null);
        EventDispatcher.getInstance().dispatch(SDKEventKey.ON_IN_APP_REVIEW_COMPLETE);
        assertEquals(Arrays.asList("review", 7, null, "review"), got);
    }

    @Test
    public void detachedReceiverGetsNothing() {
        // JUnit builds a new instance for each test, so both the receiver and got are fresh here;
        // after detach nothing may be added.
        receiver.detach();
        EventDispatcher.getInstance().dispatch(SDKEventKey.ON_IN_APP_REVIEW_COMPLETE, 5f);
        assertEquals(0, got.size());
    }
}
