/*
 * Declines every named call by returning false, which under MessageHandler's rule passes the
 * message on to the unnamed form.
 */
package bridge;

/**
 * Answers an unnamed message with an empty reply.
 */
public class DefaultHandler implements MessageHandler {
    @Override
    public boolean handle(String name, String data, CallbackFunction function) {
        return false;
    }

    @Override
    public void handle(String data, CallbackFunction function) {
        function.onResult("");
    }
}
