package user;

/**
 * The constructor argument is kept as sourceId, readable through getSourceId, and as userId, which
 * getUserId and getNickName read. The other profile getters return fixed defaults.
 */
public class SimpleUser extends BaseUser {
    private String userId;
    private String sourceId;


    public SimpleUser(String uid) {
        this.sourceId = uid;
        this.userId = uid;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNickName() {
        return userId;
    }

    /**
     * Gender 0 and the empty location and avatar strings are constant for this type.
     */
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

    public String getSourceId() {
        return sourceId;
    }
}
