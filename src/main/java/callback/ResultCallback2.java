/*
 * Receives either a failure code with a message, or a boolean result.
 */
package callback;

public interface ResultCallback2 {
    void onFail(int errorCode, String message);

    void onResult(boolean success);
}
