/*
 * Checked exception with the standard set of constructors, each passing its message, cause and
 * suppression and stack-trace flags unchanged to Exception.
 */
package com.sdk.game.open.exception;

public class ParametersException extends Exception {

    public ParametersException() {
    }

    public ParametersException(String detailMessage) {
        super(detailMessage);
    }

    public ParametersException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Protected, so only subclasses can turn off suppression or a writable stack trace.
     */
    protected ParametersException(String detailMessage, Throwable throwable, boolean enableSuppression, boolean writableStackTrace) {
        super(detailMessage, throwable, enableSuppression, writableStackTrace);
    }

    public ParametersException(Throwable throwable) {
        super(throwable);
    }

}
