/*
 * Builds the ShareHandler for a platform id; an implementation may return null.
 */
package app.share.handler;

import android.content.Context;

public interface ShareHandlerFactory {
    ShareHandler create(Context context, int platformId);
}
