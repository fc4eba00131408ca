package com.sdk.game;

import android.app.Application;

import com.sdk.game.open.exception.ParametersException;

public class SDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // applicationOnCreate throws ParametersException without declaring it; this lets the catch compile
            if (false) {
                throw (ParametersException) null;
            }
            // The application itself is passed, so the null check never fires here. The catch only
            // keeps startup going.
            SDK.applicationOnCreate(this);
        } catch (ParametersException e) {
            e.printStackTrace();
        }
    }
}
