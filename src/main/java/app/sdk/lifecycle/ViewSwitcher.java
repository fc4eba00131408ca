/*
 * Keeps an ordered list of wrapped views and remembers which index was last made visible, so
 * callers can show views by index and later ask which one is current.
 */
package app.sdk.lifecycle;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewSwitcher {
    private List<ViewItem> items = new ArrayList<>();
    /**
     * Starts at 0 even while the list is empty, and only setItemVisibility with VISIBLE changes
     * it.
     */
    private int currentIndex = 0;

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public View getItemView(int index) {
        return this.items.get(index).getView();
    }

    // Out-of-range indices are ignored; making an item visible marks it as current.
    public void setItemVisibility(int index, int visibility) {
        int size = this.items.size();
        if (index < size) {
            if (visibility == View.VISIBLE) {
                this.currentIndex = index;
            }
            items.get(index).setVisibility(visibility);
        }
    }

    public void addItem(ViewItem item) {
        this.items.add(item);
    }

    public void setAllVisibility(int visibility) {
        // Changes every item but leaves currentIndex as it was, even when passing VISIBLE.
        for (int i = 0; i < this.items.size(); i++) {
            this.items.get(i).setVisibility(visibility);
        }
    }
}
