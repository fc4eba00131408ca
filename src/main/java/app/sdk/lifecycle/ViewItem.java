/*
 * Wraps one Android view so a switcher can fetch it and change its visibility through
 * package-private calls.
 */
package app.sdk.lifecycle;

import android.view.View;

public class ViewItem {
    private View view;

    public ViewItem(View view, int visibility) {
        this.view = view;
    }

    final View getView() {
        return this.view;
    }

    final void setVisibility(int visibility) {
        this.view.setVisibility(visibility);
    }
}
