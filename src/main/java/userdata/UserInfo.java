package userdata;

/**
 * Plain data holder with public mutable fields and no validation.
 */
public class UserInfo {
    /** User uid */
    public String userId;

    /** User token */
    public String token;

}
