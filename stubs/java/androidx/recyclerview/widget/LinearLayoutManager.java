// Stand-in for androidx LinearLayoutManager: the stand-in RecyclerView always lays out vertically.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Holds no layout logic, unlike androidx.
     */
    public LinearLayoutManager(Context context) {
    }
}
