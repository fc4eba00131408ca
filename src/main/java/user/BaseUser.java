/*
 * Abstract user profile whose getters each subclass supplies. toString builds its summary from
 * those getters, so the text follows subclass overrides. Any value a subclass exposes through
 * other getters, such as a token, is left out.
 */
package user;

public abstract class BaseUser {

    public abstract String getUserId();

    public abstract String getNickName();

    public abstract int getGender();

    public abstract String getProvince();

    public abstract String getCity();

    public abstract String getHeadUrl();

    public abstract String getHeadUrlLarge();


    @Override
    public String toString() {
        return "BaseUser{" +
                "userId='" + getUserId() + '\'' +
                ", userNickName='" + getNickName() + '\'' +
                ", userGender=" + getGender() +
                ", userProvince='" + getProvince() + '\'' +
                ", userCity='" + getCity() + '\'' +
                ", userHeadUrl='" + getHeadUrl() + '\'' +
                ", userHeadUrlLarge='" + getHeadUrlLarge() + '\'' +
                '}';
    }
}
