package com.galtetec.interactivesdk.config;

import android.app.Activity;

public class GameConfig {
    /**
     * The game activity every SDK piece works on. GaltetecBootstrapper sets it.
     */
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        GameConfig.activity = activity;
    }
}
