package user;

/**
 * Holds an ID, a display name and a token. getNickName returns the ID, not displayName, and the
 * other profile fields are constant.
 */
public class FullUser extends BaseUser {
    private String token;
    private String userId;
    private String displayName;

    /**
     * displayName is exposed only through this getter; BaseUser.toString does not print it.
     */
    public String getDisplayName() {
        return displayName;
    }

    public FullUser(String userId, String name, String token) {
        this.userId = userId;
        this.displayName = name;
        this.token = token;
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

    public String getToken() {
        return token;
    }
}
