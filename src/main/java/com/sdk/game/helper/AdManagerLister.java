/*
 * Callback for an ad result: incentive on success, or code and message.
 */
package com.sdk.game.helper;

public interface AdManagerLister {

    void success(double incentive);

    void fail(int code,String  message);

}
