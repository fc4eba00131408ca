/*
 * Contract for native handlers of page messages; each form gets the message data and a callback
 * for the reply string.
 */
package bridge;

/**
 * The named form is tried first; the other runs when it returns false.
 */
public interface MessageHandler {
    boolean handle(String name, String data, CallbackFunction function);

    void handle(String data, CallbackFunction function);
}
