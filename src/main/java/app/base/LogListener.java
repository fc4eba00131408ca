/*
 * Callback contract for receiving info and error log messages as string arguments.
 */
package app.base;

public interface LogListener {
    void info(String... args);
    void error(String... args);
}
