package com.selvelor.idlepoe.galtetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Plays the Unity host's part for the tests and the example. */
public final class GameHost {
    /** An activity as UnityPlayer.currentActivity, then the bootstrapper, as the game starts. */
    public static Activity start() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        new GaltetecBootstrapper().initializeServices();
        return UnityPlayer.currentActivity;
    }

    /** Runs what is posted to the main looper, as Unity's loop would. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each message the game received, as "object.method(message)". */
    public static List<String> messages() {
        return logs("Unity");
    }

    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }
}
