/*
 * Contract a login screen implements so callers can toggle loading and the change-account dialog,
 * report login success or failure with type, code and message, and request guest account binding.
 */
package login;

import android.app.Activity;

import com.sdk.game.sdk.model.UserModel;

public interface LoginView {
    Activity getActivity();

    void guestBindAccount(int bindType, UserModel userModel);

    void hideChangeAccountDialog();

    void hideLoading();

    boolean isActivityFinishing();

    void setChangeAccountDialogText(String text);

    void showChangeAccountDialog();

    void showLoading();

    void showLoginFailedView(int loginType, int code, String msg);

    void showLoginSuccessView(int loginType, int code, String msg, UserModel userModel);
}
