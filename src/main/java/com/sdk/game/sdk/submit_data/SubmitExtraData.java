/*
 * Reports a game-side event described by ExtraDataParameters in two steps: first a local event
 * report chosen by the numeric data type, then an HTTP POST of the role fields to the role
 * endpoint. The constructor does the work. On the main thread it runs uploadExtraData at once; on
 * any other thread it posts that call to the SDK's main handler, so the upload always starts on
 * the main thread. Outcomes reach the caller through the optional SubmitExtraResult listener.
 */
package com.sdk.game.sdk.submit_data;

import app.core.GameEventReporter;
import app.core.GameSdk;

import app.sdk.lifecycle.SdkManager;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.sdk.game.network.ApiClient;
import com.sdk.game.network.ApiConfig;
import com.sdk.game.network.CommonResultBean;
import com.sdk.game.network.ResultCallback;
import com.sdk.game.sdk.open.parameters.ExtraDataParameters;

import java.util.HashMap;

/**
 * 提交額外資料
 */
public class SubmitExtraData {
    /**
     * Creating an instance is the whole call: the work is either started or queued here, so the
     * caller need not keep the object.
     */
    public SubmitExtraData(final Activity context, final ExtraDataParameters args, final SubmitExtraResult submitExtraResult) {
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            uploadExtraData(context, args, submitExtraResult);
        } else {
            SdkManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    uploadExtraData(context, args, submitExtraResult);
                }
            });
        }
    }

    private void uploadExtraData(final Activity activity, final ExtraDataParameters args, final SubmitExtraResult submitExtraResult) {
        // A null parameter object is the only case reported through onError; a failed post is
        // reported through onFail instead.
        if (args == null) {
            if (submitExtraResult != null) {
                submitExtraResult.onError();
            }
            return;
        }

        // 上報事件
        switch (args.getDataType()) {
            case 1:
                GameEventReporter.getInstance().reportCreateRole(activity, args);
                break;
            case 2:
                GameEventReporter.getInstance().reportLoginRole(activity, args);
                break;
            case 3:
                GameEventReporter.getInstance().reportFirstPurchase(activity, args);
                break;
            case 4:
                GameEventReporter.getInstance().reportPurchaseRr(activity, args);
                break;
            case 5:
                GameEventReporter.getInstance().reportJoinGangs(activity, args);
                break;
            case 6:
                GameEventReporter.getInstance().reportFinishGuide(activity, args);
                break;
            case 7:
                GameEventReporter.getInstance().reportClickStore(activity, args);
                break;
            case 8:
                GameEventReporter.getInstance().reportAddFriends(activity, args);
                break;
            case 9:
                GameEventReporter.getInstance().reportAcceptFriends(activity, args);
                break;
            case 10:
                GameEventReporter.getInstance().reportLevel(activity, args);
                break;
            case 11:
                GameEventReporter.getInstance().reportGameTime(activity, args);
                break;
            default:
        }

        // 上報後台
        HashMap<Integer, String> stateMap = new HashMap<Integer, String>() {{
            put(1, "role_create");
            put(2, "role_login");
            put(3, "purchase_first");
            put(4, "purchase_max");
            put(5, "join_gangs");
            put(6, "finish_guide");
            put(7, "click_store");
            put(8, "add_friends");
            put(9, "accept_friends");
            put(10, "role_level");
            put(11, "game_time");
            put(12, "purchase");
        }};
        String type = stateMap.get(args.getDataType());
        if (type == null || type.length() == 0) return;

        // The resolved name is written back into args, so this call changes the caller's parameter
        // object.
        args.setType(type);

        HashMap<String, Object> map = new HashMap<>();
        // The token is read through getUser(), so a user object must be present. The remaining
        // fields are copied from args under the server's key names.
        map.put("token", GameSdk.getInstance().getUser().getToken());
        map.put("type", type);
        map.put("data_type", args.getDataType());
        map.put("server_id", args.getServerId());
        map.put("server_name", args.getServerName());
        map.put("role_id", args.getRoleId());
        map.put("role_name", args.getRoleName());
        map.put("role_level", args.getRoleLevel());
        map.put("money_num", args.getMoneyNum());
        map.put("role_create_time", args.getRoleCreateTime());
        map.put("role_level_up_time", args.getRoleLevelUpTime());
        map.put("online_time", args.getOnlineTime());
        map.put("vip", args.getVip());
        map.put("uint64", args.getPower());
        map.put("role_gender", args.getRoleGender());
        map.put("party_id", args.getPartyId());
        map.put("party_name", args.getPartyName());
        map.put("profession_id", args.getProfessionId());
        map.put("profession_name", args.getProfessionName());

        // An error reported by ApiClient reaches the caller as onFail. Any success response
        // triggers onSuccess without its body being checked.
        ApiClient.post(ApiConfig.rolePath, map, new ResultCallback<CommonResultBean<String>>() {
            @Override
            public void onError(int statusCode, String msg) {
                Log.e("submit onError", "-----------" + msg);
                if (submitExtraResult != null) {
                    submitExtraResult.onFail();
                }
            }

            @Override
            public void onSuccess(CommonResultBean<String> response) {
                Log.e("submit", "-----------onSuccess");
                if (submitExtraResult != null) {
                    submitExtraResult.onSuccess();
                }
            }
        });
    }

    /**
     * Three outcomes: onSuccess after the post succeeded, onFail when the post reported an error,
     * and onError when no parameters were given.
     */
    public interface SubmitExtraResult {
        void onSuccess();

        void onFail();

        void onError();
    }
}
