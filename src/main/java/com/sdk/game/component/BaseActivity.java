/*
 * Base activity that keeps its window in immersive mode, attaches the configured SDK language to
 * its context, and shows or dismisses a shared loading dialog. The system bars are hidden in
 * onCreate and onResume, again whenever the hide-navigation flag is cleared, and 300 ms after the
 * window gains focus. A hide can also run immediately when resume finds focus already held.
 * mHasFocus, set in onWindowFocusChanged, decides in resumeIfHasFocus whether a hide is scheduled
 * or a pending one is cancelled. On API level O, a translucent or floating window has its manifest
 * orientation cleared before super.onCreate, and later orientation requests are ignored.
 */
package com.sdk.game.component;

import app.core.ImmersiveModeHelper;
import app.core.GameSdk;

import app.sdk.util.ResourceUtils;

import sdk.locale.LocaleManager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sdk.game.sdk.ui.LoadingDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends Activity {


    private final static String TAG = "BaseActivity";
    private boolean mHasFocus = false;
    public LoadingDialog mProgress;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept as one instance so resumeIfHasFocus can cancel or replace a pending delayed hide.
     */
    private final Runnable mHideVirtualButton = new Runnable() {
        @Override
        public void run() {
            ImmersiveModeHelper.hideSystemUi(getWindow().getDecorView());
        }
    };

    /**
     * Sets the private mActivityInfo orientation to UNSPECIFIED through reflection. It returns
     * false, after printing the stack trace, when any reflective step throws, for example when the
     * field is absent.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Touch coordinates are window-relative, so a point counts as outside only past an edge by
     * more than the scaled window touch slop. With a slop of 16 and a width of 1080, x = 1090 is
     * inside and x = 1100 is outside.
     */
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    /**
     * Reads the internal Window styleable array, resolves it against this activity's theme, and
     * calls the static hidden ActivityInfo.isTranslucentOrFloating. Any reflective failure leaves
     * the result false.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * With focus, a positive delay replaces any pending hide with a new delayed one, and zero
     * hides now. Without focus, a pending hide is cancelled so it cannot fire later.
     */
    private void resumeIfHasFocus(long delay) {
        if (mHasFocus) {
            if (delay > 0) {
                mHandler.removeCallbacks(mHideVirtualButton);
                mHandler.postDelayed(mHideVirtualButton, delay);
            } else {
                ImmersiveModeHelper.hideSystemUi(getWindow().getDecorView());
            }
        } else {
            mHandler.removeCallbacks(mHideVirtualButton);
        }
    }
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before super receives it, so every resource lookup in this
        // activity uses the SDK's configured language.
        super.attachBaseContext(LocaleManager.attachLanguage(newBase, GameSdk.getInstance().getConfig().getLanguage()));
    }

    public void dismissProgress() {
        if (mProgress != null) {
            // Dismissal always runs on the UI thread, while the activity is not finishing or
            // from its onDestroy, where isDestroyed is already true.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = BaseActivity.this;
                    if (activity != null && (!activity.isFinishing() || activity.isDestroyed())) {
                        if (mProgress.isShowing()){
                            mProgress.stopSpinning();
                            mProgress.dismiss();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before super.onCreate, while the manifest orientation has not yet been applied.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if(isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        super.onCreate(savedInstanceState);
        ImmersiveModeHelper.hideSystemUi(getWindow().getDecorView());
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                BaseActivity.this.onSystemUiVisibilityChange(visibility);
            }
        });

        // A touch outside a floating window does not finish the activity.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here, before super, keeps the dialog from outliving its window.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImmersiveModeHelper.hideSystemUi(getWindow().getDecorView());
        resumeIfHasFocus(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void onSystemUiVisibilityChange(int visibility) {
        // If the hide-navigation flag is still set, the bars are already hidden. Otherwise they
        // reappeared, and immersive mode is applied again.
        if ((visibility & ImmersiveModeHelper.getHideNavigationFlag()) != 0) return;
        ImmersiveModeHelper.hideSystemUi(getWindow().getDecorView());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mHasFocus = hasFocus;
        // A burst of focus changes leaves only one hide pending, run 300 ms after the last focus
        // gain.
        resumeIfHasFocus(300);
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On this release, orientation requests from a translucent or floating window are dropped
        // silently.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                return;
            }
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * A new dialog is built only when none is showing, so repeated calls while it is visible do
     * not stack dialogs. Its cancel callback does nothing.
     */
    public void showProgress(final boolean cancelable, final Object listener) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    if (mProgress == null || !mProgress.isShowing()) {
                        mProgress = new LoadingDialog(BaseActivity.this, ResourceUtils.getStyleId(BaseActivity.this, "xmsdk_loading_progress_style"), new LoadingDialog.LoadingCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        });
                        mProgress.setCancelable(cancelable);
                        mProgress.show();
                        mProgress.startSpinning();
                    }
                }
            }
        });
    }




}
