/*
 * Loads and shows AppLovin MAX rewarded ads, keeping one AdSlot per ad unit id with its ad, last
 * error, retry count, latest revenue and the caller's listener. init sets privacy flags and starts
 * the SDK; only when that completes are the ids from setAdUnitIds loaded, so the two calls can
 * come in either order. This object listens to every ad, and each callback finds its slot by ad
 * unit id. showAd answers through the listener with a failure code, or shows the ad and later
 * reports the reward with the slot's revenue.
 */
package app.core;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.sdk.game.helper.AdManagerLister;

import app.sdk.lifecycle.SdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RewardedAdManager implements MaxRewardedAdListener, MaxAdRevenueListener {

    private static class InstanceHolder {
        private static final RewardedAdManager INSTANCE = new RewardedAdManager();
    }
    public static RewardedAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HashMap<String, AdSlot> slots = new HashMap<>();
    private List<String> adUnitIds = new ArrayList<>();
    /**
     * Set in the SDK's completion callback; loadPendingAds does nothing until then.
     */
    boolean initialized;
    private Activity activity;
        
    class AdSlot {
        MaxRewardedAd ad;
        MaxError lastError;
        int retryCount;
        double revenue;
        AdManagerLister listener;
    }


    /**
     * Replacing an existing slot for the same id discards its retry count, last error and
     * listener.
     */
    private void createAndLoadAd(String adUnitId) {
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);

        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        rewardedAd.loadAd();

        AdSlot slot = new AdSlot();
        slot.ad = rewardedAd;
        slots.put(adUnitId, slot);
    }
    private void loadPendingAds() {
        if (!initialized) {
            return;
        }

        if (adUnitIds.isEmpty()) {
            return;
        }

        // One try wraps the whole loop, so an exception on one id skips the ids after it.
        try {
            for (String id : adUnitIds) {
                createAndLoadAd(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Activity act) {
        activity = act;

        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        sdk.setMediationProvider("max");

        AppLovinPrivacySettings.setDoNotSell(false, activity);
        AppLovinPrivacySettings.setHasUserConsent(true, activity);

        AppLovinSdk.initializeSdk(act, configuration -> {
            Log.e("aaa", "max sdk onSdkInitialized: " + configuration.getCountryCode());
            initialized = true;
            // Replacing the map drops any slot created before the SDK was ready, for instance by
            // an early showAd, before the listed ids are loaded afresh.
            slots = new HashMap<>();
            loadPendingAds();
        });
    }

    public void showAd(String adUnitId, String placement, String roleId, String serverId, AdManagerLister listener) {

        if (!SdkManager.getInstance().isLoggedIn()) {
            if (listener != null) {
                listener.fail(1, "not login");
            }
            return;
        }


        if (adUnitId == null || roleId == null || serverId == null
                || adUnitId.length() == 0 || roleId.length() == 0 || serverId.length() == 0) {
            if (listener != null) {
                listener.fail(1, "params is null or empty");
            }
            return;
        }


        // An unknown id starts loading now but still reports failure, since the new ad cannot be
        // ready yet; the next call finds the slot.
        AdSlot slot = slots.get(adUnitId);
        if (slot == null) {
            try {
                createAndLoadAd(adUnitId);
                if (listener != null) {
                    listener.fail(1, "not ready ad");
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.fail(1, e.getLocalizedMessage());
                }
            }
            return;
        }

        // Stored before the readiness check, so display failure and reward callbacks reach the
        // listener of the latest showAd call for this unit.
        slot.listener = listener;

        MaxRewardedAd rewardedAd = slot.ad;
        if (!rewardedAd.isReady()) {
            if (listener != null) {
                // A last error with code 204 reports 2 with that error's message; with no recorded
                // error the answer is 1 and "not ready ad".
                int code = resolveFailCode(slot.lastError, 1);
                String msg = "not ready ad";
                if (slot.lastError != null) {
                    msg = slot.lastError.getMessage();
                }
                listener.fail(code, msg);
            }
            return;
        }

        // The identifier joins the user's login token, role and server with "|||", e.g.
        // "tok|||r1|||s9", and is set just before showing.
        String userId = GameSdk.getInstance().getUser().getToken() + "|||" + roleId + "|||" + serverId;
        AppLovinSdk.getInstance(activity).setUserIdentifier(userId);
        rewardedAd.showAd(adUnitId, placement);

    }
    private int resolveFailCode(MaxError error, int defaultCode) {
        if (error != null && error.getCode() == 204) {
            return 2;
        }
        return defaultCode;
    }

    /**
     * The caller's list itself is kept, not copied; null leaves the previous ids in place.
     */
    public void setAdUnitIds(List ids) {
        if (ids == null) {
            return;
        }
        adUnitIds = ids;
        loadPendingAds();
    }


    @Override
    public void onAdClicked(MaxAd ad) {
        Log.e("aaa", "onAdClicked: ");

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.e("aaa", "onAdDisplayFailed: " + error.getCode() + ",msg:" + error.getMessage());
        // Records the error and reloads so the unit has a fresh ad for the next attempt, then
        // tells the caller.
        AdSlot slot = slots.get(ad.getAdUnitId());
        if (slot != null) {
            slot.lastError = error;
            slot.ad.loadAd();
            if (slot.listener != null) {
                slot.listener.fail(resolveFailCode(error, 1), error.getMessage());
            }
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.e("aaa", "onAdDisplayed: " + ad.getAdUnitId());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Preload the next ad
        AdSlot slot = slots.get(ad.getAdUnitId());
        if (slot != null) {
            slot.ad.loadAd();
        }
        Log.e("aaa", "onAdHidden: ");

    }


    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        AdSlot slot = slots.get(adUnitId);
        if (slot == null) {
            return;
        }
        // With retry 1 the wait is 2 s, retry 3 waits 8 s, and from retry 6 on every wait is 64 s;
        // onAdLoaded resets the count.
        int retry = ++slot.retryCount;
        slot.lastError = error;
        // Exponential backoff, capped at 2^6 seconds
        long delay = (long) Math.pow(2, Math.min(6, retry));
        long delayMillis = TimeUnit.SECONDS.toMillis(delay);
        // A no-argument Handler binds to the looper of the thread delivering this callback, so the
        // reload runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                slot.ad.loadAd();
            }
        }, delayMillis);
        Log.e("aaa", "onAdLoadFailed: " + error.getCode() + ",msg:" + error.getMessage());
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        AdSlot slot = slots.get(ad.getAdUnitId());
        if (slot != null) {
            slot.retryCount = 0;
        }
        Log.e("aaa", "onAdLoaded: " + ad.getDspName() + ",Placement:" + ad.getPlacement() + ",amount:" + ad.getRevenue());
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        AdSlot slot = slots.get(ad.getAdUnitId());
        if (slot != null) {
            slot.revenue = ad.getRevenue();
        }
        Log.e("aaa", "onAdRevenuePaid: " + ad.getRevenue() + "," + ad.getNetworkName() + ",Placement:" + ad.getPlacement());
        //上报广告收益
        GameEventReporter.getInstance().reportAdRevenue(activity, "USD", ad.getRevenue(), ad.getAdUnitId());
    }

    //回调
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        Log.e("aaa", "onUserRewarded amount:" + reward.getAmount() + ",label:" + reward.getLabel());
        AdSlot slot = slots.get(ad.getAdUnitId());
        if (slot != null) {
            if (slot.listener != null) {
                // The revenue passed is the slot's last value from onAdRevenuePaid, or 0.0 if none
                // has arrived for this unit.
                slot.listener.success(slot.revenue);
            }
        }
        //上报看广告点击事件
        GameEventReporter.getInstance().reportWatchAds(activity);
    }
}
