// Stand-in for the Unity host's com.unity3d.player.UnityPlayer (the game engine can't run here).
// The game sets currentActivity; each message to the game is one log line under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
