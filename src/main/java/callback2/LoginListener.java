package callback2;

import error.LoginError;

import model2.LoginResult;

/**
 * Receives the outcome of a login as success, failure or cancel.
 */
public interface LoginListener {
    /**
     * 登录成功
     *
     * @param loginResult 登录结果
     */
    void onSuccess(LoginResult loginResult);

    /**
     * 登录失败
     *
     * @param error 失败信息
     */
    void onFailure(LoginError error);

    /**
     * 登录取消
     */
    void onCancel();
}
