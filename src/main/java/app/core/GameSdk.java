/*
 * Keeps the game SDK's session state in one process-wide instance: config, init result, token,
 * device id, activity context and current user. Config, init result and token getters return an
 * empty object or string instead of null, without storing it. The user is cached in memory and
 * kept as Gson JSON in shared preferences, so getUser can rebuild it. setActivity should run
 * before any device id lookup, since the fallback uses that context.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.sdk.game.sdk.model.ConfigModel;
import com.sdk.game.sdk.model.InitResultModel;
import com.sdk.game.sdk.model.UserModel;

import app.sdk.util.DeviceIdentity;
import app.sdk.util.SharedPrefsHelper;

public class GameSdk {
    private UserModel userModel; //user 信息
    private String token;
    private String deviceId;
    private ConfigModel configModel; //配置信息
    private InitResultModel initResult; //初始化返回的信息
    private Context context;

    /**
     * The JVM initialises this holder on the first getInstance call, creating the single instance
     * lazily and once.
     */
    private static class SdkStateHolder {
        private static final GameSdk instance = new GameSdk();
    }

    public static GameSdk getInstance() {
        return SdkStateHolder.instance;
    }


    public ConfigModel getConfig() {
        if (configModel == null) return new ConfigModel();
        return configModel;
    }

    public void setActivity(Activity activity) {
        this.context = activity;
    }

    public void setConfig(ConfigModel configModel) {
        this.configModel = configModel;
    }

    //初始化返回的信息
    public void setInitResult(InitResultModel initResult) {
        this.initResult = initResult;
    }

    public void setToken(String token) {
        this.token = token;
    }

    //UserModel
    public void saveUser(UserModel user) {
        // A non-null user is written under the base key and again under the base key plus its
        // login type, e.g. type 2 gives USER_SAVE_KEY+"2"; null removes only the base key.
        try {
            if (user != null) {
                this.userModel = user;
                String json = new Gson().toJson(user);
                SharedPrefsHelper.put(AppContext.getInstance().getContext(), UserModel.USER_SAVE_KEY, json);
                SharedPrefsHelper.put(AppContext.getInstance().getContext(), UserModel.USER_SAVE_KEY+user.getLoginType(), json);
            } else {
                this.userModel = new UserModel();
                SharedPrefsHelper.remove(AppContext.getInstance().getContext(), UserModel.USER_SAVE_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeviceId() {
        return resolveDeviceId();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        if (token == null) return "";
        return token;
    }


    public String resolveDeviceId() {
        // Falls back to DeviceIdentity on every call, since the looked-up id is never stored in
        // deviceId.
        if (deviceId == null || deviceId.length()<=0) {
            return DeviceIdentity.getUniqueId(context);
        }else {
            return deviceId;
        }
    }


    public InitResultModel getInitResult() {
        if (initResult == null) return new InitResultModel();
        return initResult;
    }


    /**
     * 获取userinfo
     */
    public UserModel getUser() {
        // Reloads from preferences when nothing is cached or the account is empty; text not
        // wrapped in braces gives an empty user.
        if (userModel == null || userModel.getAccount().length() == 0) {
            try {
                String userModelJson = (String) SharedPrefsHelper.get(AppContext.getInstance().getContext(), UserModel.USER_SAVE_KEY, "");
                if (userModelJson.length() == 0 || !userModelJson.startsWith("{") || !userModelJson.endsWith("}")) {
                    this.userModel = new UserModel();
                } else {
                    this.userModel = new Gson().fromJson(userModelJson, UserModel.class);
                }
            } catch (Exception e) {
                // This fresh user is not cached, so the next call tries the preferences again.
                return new UserModel();
            }
        }
        return userModel;
    }


    public void clearUser() {
        // The empty user is non-null, so both keys get empty-user JSON rather than being removed.
        saveUser(new UserModel());
    }
}
