/*
 * A BaseUser built from one string, which it reports as both ID and nickname. Gender is zero and
 * the location and avatar strings are empty. No setters exist, so every value stays as given at
 * construction.
 */
package user;

/**
 * The constructor argument is kept as sourceName and as userName, which getUserId and getNickName
 * both read.
 */
public class NameUser extends BaseUser {
    /**
     * Holds the same reference as sourceName; a null argument makes getUserId and getNickName
     * return null.
     */
    private String userName;
    private String sourceName;


    public NameUser(String uid) {
        this.sourceName = uid;
        this.userName = uid;
    }

    @Override
    public String getUserId() {
        return userName;
    }

    @Override
    public String getNickName() {
        return userName;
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

    public String getSourceName() {
        return sourceName;
    }
}
