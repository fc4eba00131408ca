/*
 * Keeps one shared LoginHelper in a holder class, which is created only on the first getInstance
 * call; the private constructor stops any other instance.
 */
package com.sdk.game.sdk.account.login;

public class LoginHelper {

    private LoginHelper() {
    }

    private static class SingletonHolder {
        private static final LoginHelper INSTANCE = new LoginHelper();
    }

    public static LoginHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void attachManager(LoginManager loginManager) {
    }

}
