/*
 * Pairs a user ID with a token. The ID also serves as the nickname, and the other profile getters
 * return zero or empty strings. The token is reachable only through getToken, since
 * BaseUser.toString does not print it.
 */
package user;

public class TokenUser extends BaseUser {
    private String token;
    private String userId;

    public TokenUser(String id, String token) {
        this.userId = id;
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
