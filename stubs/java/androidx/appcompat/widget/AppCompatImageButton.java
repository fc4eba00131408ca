// Stand-in for androidx AppCompatImageButton: a plain ImageButton.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ImageButton;

/**
 * Only the one-argument constructor exists here, unlike androidx, which also takes attributes.
 */
public class AppCompatImageButton extends ImageButton {
    public AppCompatImageButton(Context context) {
        super(context);
    }
}
