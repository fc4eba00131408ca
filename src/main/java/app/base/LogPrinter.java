/*
 * Base class that forwards log calls to an optional LogListener, dropping every call while
 * listener is null.
 */
package app.base;

public class LogPrinter {
    protected LogListener listener;

    protected void info(String... args) {
        if (listener != null) {
            listener.info(args);
        }
    }

    protected void debug(String... args) {
        if (listener != null) {
            // Debug output goes to the info channel.
            listener.info(args);
        }
    }

    protected void warn(String... args) {
        if (listener != null) {
            // Warnings go to the error channel.
            listener.error(args);
        }
    }
}
