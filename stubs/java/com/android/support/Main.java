// Stand-in for an injected loader (not part of this app): does nothing.
package com.android.support;

import android.content.Context;

public class Main {
    public static void Start(Context context) {
    }
}
