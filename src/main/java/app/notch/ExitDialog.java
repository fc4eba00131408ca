/*
 * Decorates an existing Window.Callback. Each method delegates to target with the same arguments
 * and returns its result unchanged, so on its own it behaves exactly like the wrapped callback. An
 * override that still calls super keeps the wrapped handling; one that returns without calling
 * super withholds that call from the wrapped callback.
 */
package app.notch;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * Window.Callback that forwards every call to the wrapped callback; subclasses override what they watch.
 */
public class ExitDialog implements Window.Callback {

    /**
     * Final and set once. The constructor does not check it, so a null target makes every callback
     * throw NullPointerException.
     */
    private final Window.Callback target;

    public ExitDialog(Window.Callback target) {
        this.target = target;
    }

    /**
     * The key, touch, trackball and motion dispatchers pass back target's boolean, so whether an
     * event counts as consumed is still decided by the wrapped callback.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return target.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return target.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return target.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return target.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return target.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return target.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * A null from target, which asks for the default panel view, is returned as is.
     */
    @Override
    public View onCreatePanelView(int featureId) {
        return target.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // Panel and menu booleans are forwarded unchanged; for onCreatePanelMenu and
        // onPreparePanel they decide whether the panel is shown.
        return target.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return target.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return target.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return target.onMenuItemSelected(featureId, item);
    }

    /**
     * From here the void notifications forward attribute, content, focus, attachment and
     * panel-close changes, so the wrapped callback keeps the same view of the window's state.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        target.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        target.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        target.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        target.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        target.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        target.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return target.onSearchRequested();
    }

    /**
     * Each overload forwards to its own counterpart, so the SearchEvent or the action-mode type
     * argument reaches target instead of being dropped.
     */
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return target.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return target.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return target.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        target.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        target.onActionModeFinished(mode);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        target.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        target.onPointerCaptureChanged(hasCapture);
    }
}
