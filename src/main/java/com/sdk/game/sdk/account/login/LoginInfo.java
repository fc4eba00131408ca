/*
 * Holds one login's credentials and type in public mutable fields; the strings start empty rather
 * than null and loginType starts at 1.
 */
package com.sdk.game.sdk.account.login;

public class LoginInfo {

    public LoginInfo() {
    }

    /**
     * 账号
     */
    public String account = "";
    /**
     * 密码
     */
    public String password = "";
    /**
     * token
     */
    public String token = "";
    /**
     * userId
     */
    public String userId = "";
    /**
     * 登录方式
     */
    public int loginType = 1;
}
