// Stand-in for the Cocos engine's CocosJavascriptJavaBridge: hands scripts to the game's script side.
package com.cocos.lib;

import android.util.Log;

import java.util.function.Consumer;

public class CocosJavascriptJavaBridge {
    // Set by the start host and tests; while unset, scripts are only logged.
    public static Consumer<String> scriptSide;

    public static void evalString(String script) {
        Consumer<String> sink = scriptSide;
        if (sink != null) {
            sink.accept(script);
        } else {
            Log.i("CocosJavascriptJavaBridge", "evalString: " + script);
        }
    }
}
