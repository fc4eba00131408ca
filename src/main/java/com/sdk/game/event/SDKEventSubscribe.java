/*
 * Read by BaseReceiver.handle through getAnnotation, which needs the RUNTIME retention; each
 * annotated method subscribes to exactly one id.
 */
package com.sdk.game.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a receiver method as the handler of one event id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SDKEventSubscribe {
    int event();
}
