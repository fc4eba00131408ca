/*
 * Adds nothing to DefaultHandler and behaves identically.
 */
package bridge;

public class DefaultMessageHandler extends DefaultHandler {
}
