/*
 * Single-method callback through which a handler hands back its reply string.
 */
package bridge;

public interface CallbackFunction {
    void onResult(String data);
}
