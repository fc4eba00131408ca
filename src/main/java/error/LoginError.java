/*
 * Carries one failure message, which is fixed when the object is created.
 */
package error;

/**
 * A failed login or share, with its message.
 */
public class LoginError {

    private final String message;

    public LoginError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
