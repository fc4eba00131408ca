/*
 * Tracks failed password attempts and imposes escalating lockouts. recordFailure counts failures
 * in a one-minute window and, when enough pile up, raises the lock level, persists a new end time
 * and tells the listener the lock length; the remaining-time getters read that end time. Only the
 * end time survives a restart, while the level and counters start fresh.
 */
package app.core;

import java.util.HashMap;

import app.sdk.lifecycle.SdkManager;
import app.sdk.util.ResourceUtils;
import app.sdk.util.SharedPrefsHelper;

public class PasswordLockManager {

    private static class InstanceHolder {
        private static final PasswordLockManager INSTANCE = new PasswordLockManager();
    }

    public static PasswordLockManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private LockListener listener;

    public interface LockListener {
        void start(int mills);
    }

    private HashMap<Integer, Integer> lockDurations = new HashMap<>();
    private int maxAttempts = 2;
    private int attemptCount = 0;
    private int lockLevel = 1;
    private long lockEndTime = 0;
    private long firstAttemptTime = 0;
    public PasswordLockManager() {
        // Level 1 maps to no lock and recordFailure raises the level before reading this table, so
        // locks begin at level 2: one minute, then 10 minutes, two hours, one day.
        lockDurations.put(1, 0);
        lockDurations.put(2, 1 * 60 * 1000);
        lockDurations.put(3, 10 * 60 * 1000);
        lockDurations.put(4, 120 * 60 * 1000);
        lockDurations.put(5, 1440 * 60 * 1000);

        try {
            lockEndTime = (long) SharedPrefsHelper.get(SdkManager.getCurrentActivity(), "AppPwdErrorEndTime", 0l);
        } catch (Exception exception) {
            lockEndTime = 0l;
        }
    }

    public void setListener(LockListener listener) {
        this.listener = listener;
    }

    public int getRemainingMillis() {
        long remaining = lockEndTime - System.currentTimeMillis();
        return (int) Math.max(0, remaining);
    }
    public String getRemainingText() {
        long mills = getRemainingMillis();
        if (mills == 0) {
            return "";
        }
        // Example: 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds; zero-valued units are
        // skipped, so anything under one second also yields an empty string.
        long day = mills / (24 * 60 * 60 * 1000);
        long dayDivider = mills % (24 * 60 * 60 * 1000);

        long hour = dayDivider / (60 * 60 * 1000);
        long hourDivider = dayDivider % (60 * 60 * 1000);

        long minute = hourDivider / (60 * 1000);
        long minuteDivider = hourDivider % (60 * 1000);

        long second = minuteDivider / 1000;
        String val = "";
        if (day > 0) val += day + ResourceUtils.getStringValue(SdkManager.getCurrentActivity(), "xmsdk_pwd_day");
        if (hour > 0) val += hour + ResourceUtils.getStringValue(SdkManager.getCurrentActivity(), "xmsdk_pwd_hour");
        if (minute > 0) val += minute + ResourceUtils.getStringValue(SdkManager.getCurrentActivity(), "xmsdk_pwd_min");
        if (second > 0) val += second + ResourceUtils.getStringValue(SdkManager.getCurrentActivity(), "xmsdk_pwd_sec");

        return val;
    }
    public void recordFailure() {
        long now = System.currentTimeMillis();

        // Trace: the first failure only starts the window, the second raises attemptCount to 1,
        // and a third within 60 s of the first reaches 2, so three quick failures lock; a failure
        // after the window restarts it.
        if (firstAttemptTime > 0) {
            if (now - firstAttemptTime < 60 * 1000) {
                attemptCount++;

                if (attemptCount >= maxAttempts) {
                    lockLevel++;
                    attemptCount = 0;
                    // Past level 5 the table has no entry, so no new lock is set and the listener
                    // is not called, though the level keeps rising.
                    if (lockDurations.get(lockLevel) != null) {
                        lockEndTime = lockDurations.get(lockLevel) + System.currentTimeMillis();
                        SharedPrefsHelper.put(SdkManager.getCurrentActivity(), "AppPwdErrorEndTime", lockEndTime);
                    }
                    if (listener != null && lockDurations.get(lockLevel) != null) listener.start(lockDurations.get(lockLevel));
                    firstAttemptTime = 0;

                }
            } else {
                attemptCount = 0;
                firstAttemptTime = now;
            }
        } else {
            firstAttemptTime = now;
        }
    }
}
