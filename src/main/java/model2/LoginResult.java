/*
 * Bundles one login's type code, user and token. No method writes the fields after construction,
 * and type and token are visible only through toString.
 */
package model2;

import token.BaseToken;

import user.BaseUser;

/**
 * Holds one login outcome. getUser is the only accessor, and toString prints the token even when
 * it is null.
 */
public class LoginResult {
    private int type;
    private BaseUser user;
    private BaseToken token;

    public LoginResult(int type, BaseUser user, BaseToken token) {
        this.type = type;
        this.user = user;
        this.token = token;
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息对象
     */
    public BaseUser getUser() {
        return user;
    }

    @Override
    public String toString() {
        // A null user or token prints as "null" through string concatenation.
        return "LoginResult{" +
                "type=" + type +
                ", mBaseUser=" + user +
                ", mBaseToken=" + token +
                '}';
    }
}
