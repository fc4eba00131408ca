package user;

/**
 * Holds an ID, an ID token and an email. getNickName returns the ID, and the
 * other profile fields are constant.
 */
public class FullUser extends BaseUser {
    private String email;
    private String userId;
    private String idToken;

    /**
     * idToken is exposed only through this getter; BaseUser.toString does not print it.
     */
    public String getIdToken() {
        return idToken;
    }

    public FullUser(String userId, String idToken, String email) {
        this.userId = userId;
        this.idToken = idToken;
        this.email = email;
    }


    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNickName() {
        return userId;
    }

    @Override
    public int getGender() {
        return 0;
    }

    @Override
    public String getProvince() {
        return "";
    }

    @Override
    public String getCity() {
        return "";
    }

    @Override
    public String getHeadUrl() {
        return "";
    }

    @Override
    public String getHeadUrlLarge() {
        return "";
    }

    public String getEmail() {
        return email;
    }
}
