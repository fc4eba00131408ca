/*
 * Receives a location request's outcome: a position map, or an error code and message.
 */
package com.sdk.game.sdk.listener;

import java.util.Map;

public interface LocationLister {
    void onSuccess(Map<String,Object> pos);
    void onFail(int code, String err);
}
