/*
 * Builds analytics events as maps and sends them either through a persistent queue reporter or
 * straight away. Each report method starts from baseParams, adds type, event and its own fields,
 * and calls dispatch, which queues when the init result asks for it and init() finished its setup,
 * and otherwise calls sendRealtime. Queued entries return in batches through
 * ReportUploader.upload, are parsed back into maps and posted by the same uploadReports used for
 * real-time sends, and the batch id is then confirmed or failed on the reporter. init() must
 * precede any report, and release() ends queueing.
 */
package app.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.dorrolia.datareporter.DataReporter;
import com.dorrolia.datareporter.IReport;
import com.sdk.game.network.AuthApiClient;
import com.sdk.game.network.ResultCallback;
import com.sdk.game.sdk.open.parameters.ExtraDataParameters;

import app.sdk.util.DeviceIdentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportManager {
    /**
     * Queued events are turned back into maps in ReportUploader. With LONG_OR_DOUBLE, whole
     * numbers come back as Long and are resent unchanged, so "type":1 stays 1 and does not become
     * 1.0. Fractional values such as 9.99 stay Double.
     */
    private static final Gson gson = new GsonBuilder().setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    /**
     * Null until init() stores it; baseParams passes it to the token helper, so reports made
     * before init() pass null.
     */
    private Activity activity;
    private IntentFilter intentFilter;
    private NetworkReceiver networkReceiver;
    private DataReporter dataReporter;
    /**
     * Main-looper handler, used here only to delay the one real-time retry.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private boolean reporterStarted = false;

    private HashMap<String, Object> baseParams() {
        // Every event starts from a fresh map that already carries the token parameters.
        return AuthApiClient.addTokenParams(activity, new HashMap<>());
    }

    private void recordPayment(String orderSn, int payType, String currency,
                               double amount, String productId) {
        HashMap<String, Object> r = baseParams();
        r.put("type", 1);
        r.put("event", "recharge");
        r.put("uname", GameSdk.getInstance().getUser().getAccount());
        r.put("paytype", payType);
        // amount is a double, so a whole price of 6 is written as 6.0; Long parsing of "6.0"
        // fails, so a queued copy also comes back as 6.0.
        r.put("amount", amount);
        r.put("currency", currency);
        r.put("ordersn", orderSn);
        r.put("productid", productId);
        dispatch(r);
    }

    /**
     * Unlike the success event, this one carries cpordersn and msg but no amount, currency or
     * productid.
     */
    private void recordPaymentFailure(String orderSn, String cpOrderSn, int payType, String msg) {
        HashMap<String, Object> fail = baseParams();
        // Failure events use type 2. All other events use type 1.
        fail.put("type", 2);
        fail.put("event", "recharge_fail");
        fail.put("uname", GameSdk.getInstance().getUser().getAccount());
        fail.put("paytype", payType);
        fail.put("ordersn", orderSn);
        fail.put("cpordersn", cpOrderSn);
        fail.put("msg", msg);
        dispatch(fail);
    }

    /**
     * Any exception while choosing the path, serializing or pushing is printed, and that event is
     * lost without reaching the caller.
     */
    private void dispatch(HashMap<String, Object> params) {
        try {
            if (isMqEnabled()) {
                Log.e("REPORT","队列上报：=》"+params.get("event"));
                // This is null after release(). While the queue flag is still set, the event is
                // then not sent at all.
                if(dataReporter!=null) {
                    // getBytes() here and new String(bs) in ReportUploader.upload both use the
                    // platform default charset, so the stored bytes decode back to the same JSON.
                    dataReporter.push(gson.toJson(params).getBytes());
                }
            } else {
                Log.e("REPORT","实时上报：=》"+params.get("event"));
                sendRealtime(params, true, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendRealtime(HashMap<String, Object> data, boolean retry, int delayMs) {
        // A single event is still wrapped in a list, so the server always receives a JSON array,
        // the same shape as a queued batch.
        List<HashMap<String, Object>> batch = new ArrayList<>();
        batch.add(data);
        // Nothing is done on success; only onError acts.
        uploadReports(batch, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }
            @Override
            public void onError(int code, String message) {
                // The retry passes retry=false, so an event is sent at most twice. The second
                // attempt runs on the main looper delayMs later (5000 ms from dispatch).
                if (retry && handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The same map is resent, so the retry carries the token parameters
                            // taken when the event was first built.
                            sendRealtime(data, false, delayMs);
                        }
                    }, delayMs);
                }
            }
        });
    }

    /**
     * A missing service, no active network, or any exception all count as disconnected.
     */
    private boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                return info != null && info.isConnected() && info.isConnected();
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static ReportManager getInstance() {
        return ReportManagerHolder.instance;
    }

    private boolean isMqEnabled() {
        // The queue is used only when the init result asks for it and init() got through start().
        // If either is false, events go out in real time instead.
        return GameSdk.getInstance().getInitResult().isMqReport() && reporterStarted;
    }


    /**
     * Outside queue mode only the activity is stored, and every event goes out in real time. In
     * queue mode the steps run in order: filter and receiver objects, reporter creation and
     * tuning, start(), then receiver registration.
     */
    public void init(Activity activity) {
        this.activity = activity;
        boolean mqReport = GameSdk.getInstance().getInitResult().isMqReport();
        if (mqReport) {
            try {
                intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                networkReceiver = new NetworkReceiver();
                ReportUploader uploader = new ReportUploader();
                // The reporter is built from the device's unique id, the app's private files
                // directory path and the uploader that will receive stored batches.
                dataReporter = DataReporter.makeDataReporter(DeviceIdentity.getUniqueId(activity), activity.getFilesDir().getPath(), "YOUR_DATA_REPORTER_KEY", uploader);
                // The uploader is linked to the reporter before start(), because its upload
                // callbacks report each batch outcome back through this reference.
                uploader.setReporter(dataReporter);
                dataReporter.setReportCount(10);
                dataReporter.setExpiredTime(0);
                dataReporter.setReportingInterval(0);
                // 1024 * 200 = 204,800 bytes.
                dataReporter.setFileMaxSize(1024 * 200);
                dataReporter.setRetryInterval(2);
                dataReporter.start();
                activity.registerReceiver(networkReceiver, intentFilter);
                // This is set only after every setup call succeeds. Any exception above leaves it
                // false, so dispatch falls back to real-time sending.
                reporterStarted = true;
            } catch (Exception e) {
                e.printStackTrace();
                reporterStarted = false;
            }
        }
    }

    /**
     * 角色创建时的数据上报
     */
    public void reportRoleCreate(ExtraDataParameters params) {
        // Every report method follows this shape. The role events take uname from GameSdk's
        // current account, while reportLogin and reportRegister take it from their caller.
        HashMap<String, Object> r = baseParams();
        r.put("type", 1);
        r.put("event", "role_reg");
        r.put("uname", GameSdk.getInstance().getUser().getAccount());
        r.put("rid", params.getRoleId());
        r.put("sid", params.getServerId());
        r.put("roleregtime", params.getRoleCreateTime());
        dispatch(r);
    }

    /**
     * 登录时的数据上报
     */
    public void reportLogin(String username, int logintype) {
        HashMap<String, Object> r = baseParams();
        r.put("type", 1);
        r.put("event", "login");
        r.put("uname", username);
        r.put("logintype", logintype);
        dispatch(r);
    }

    /**
     * 充值时的数据上报
     *
     * @param productId  商品ID
     */
    public void reportRecharge(String ordersn, String currency, double price, String productId) {
        // Recharge events and failure events both use pay type 2.
        recordPayment(ordersn, 2, currency, price, productId);
    }

    /**
     * 充值失败时的数据上报
     */
    public void reportRechargeFail(String ordersn, String cpordersn, String msg) {
        recordPaymentFailure(ordersn, cpordersn, 2, msg);
    }

    /**
     * 角色登录时的数据上报
     */
    public void reportRoleLogin(ExtraDataParameters params) {
        HashMap<String, Object> r = baseParams();
        r.put("type", 1);
        r.put("event", "role_login");
        r.put("uname", GameSdk.getInstance().getUser().getAccount());
        r.put("rid", params.getRoleId());
        r.put("sid", params.getServerId());
        dispatch(r);
    }

    /**
     * 注册时的数据上报
     */
    public void reportRegister(String username, int regtype) {
        HashMap<String, Object> r = baseParams();
        r.put("type", 1);
        r.put("event", "register");
        r.put("uname", username);
        r.put("regtype", regtype);
        dispatch(r);
    }

    /**
     * 安装时的数据上报
     */
    public void reportInstall() {
        // Install and launch events carry only the base token parameters, type and event; no user
        // name is added.
        HashMap<String, Object> r = baseParams();
        r.put("type", 1);
        r.put("event", "install");
        dispatch(r);
    }

    /**
     * 启动时的数据上报
     */
    public void reportLaunch() {
        HashMap<String, Object> r = baseParams();
        r.put("type", 1);
        r.put("event", "launch");
        dispatch(r);
    }

    /**
     * Static nested class, so it reaches the manager only through getInstance(); its one piece of
     * state is the reporter it answers each batch id to.
     */
    static class ReportUploader implements IReport {
        private DataReporter reporter;

        public ReportUploader() {
            new Handler(Looper.getMainLooper());
        }

        public void setReporter(DataReporter dataReporter) {
            this.reporter = dataReporter;
        }

        @Override
        public void upload(final long id, byte[][] data) {
            // Each byte array is one event as pushed by dispatch.
            final List<HashMap<String, Object>> requests = new ArrayList<>();
            for (byte[] bs : data) {
                Log.e("REPORT","上报数据："+bs.length);
                try {
                    // An entry that fails to parse is dropped. The rest of the batch is still
                    // sent.
                    HashMap<String, Object> report = gson.fromJson(new String(bs), new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                    requests.add(report);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If no entry in the batch parsed, the id is reported as uploaded, the same as a
            // server success.
            if (!requests.isEmpty()){
                // All parsed entries go out in one request. For example, a batch of 3 events
                // becomes a JSON array of 3 objects, the same body shape as a real-time send.
                ReportManager.getInstance().uploadReports(requests, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        reporter.uploadSucess(id);
                        Log.e("REPORT","上报成功");
                    }
                    @Override
                    public void onError(int code, String message) {
                        // The id is handed back as failed, leaving the retry timing to the
                        // reporter's retry interval.
                        reporter.uploadFailed(id);
                        Log.e("REPORT","上报失败:"+code+","+message);
                    }
                });
            }else{
                reporter.uploadSucess(id);
            }
        }
    }

    /**
     * Inner class, so it reads the manager's current dataReporter; once release() has cleared it,
     * a late broadcast returns early.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Losing the connection is ignored; only a connected state wakes the reporter.
            if (isNetworkConnected(context)) {
                if (dataReporter == null) {
                    return;
                }
                try {
                    // When connectivity returns, the reporter is woken so pending queued data is
                    // sent.
                    dataReporter.reaWaken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Serializes with the LONG_OR_DOUBLE gson and posts to the report URL from the init result.
     * ResultCallback takes its result type from the anonymous subclass's argument, which is String
     * for both callers here.
     */
    public void uploadReports(List<HashMap<String, Object>> maps, ResultCallback callback) {
        AuthApiClient.post(GameSdk.getInstance().getInitResult().getReportUrl(), gson.toJson(maps), callback);
    }

    /**
     * The holder creates the instance on the first getInstance() call. Class initialisation makes
     * this thread-safe.
     */
    private static class ReportManagerHolder {
        private static final ReportManager instance = new ReportManager();
    }

    public void release(Activity activity) {
        // Teardown runs only in queued mode. Clearing dataReporter afterwards makes later queued
        // dispatches skip the push.
        if(isMqEnabled()){
            if(dataReporter!=null) {
                try {
                    DataReporter.releaseDataReporter(dataReporter);
                    dataReporter=null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(networkReceiver!=null) {
                try {
                    // unregisterReceiver throws if this activity did not register networkReceiver;
                    // the exception is caught and printed.
                    activity.unregisterReceiver(networkReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
