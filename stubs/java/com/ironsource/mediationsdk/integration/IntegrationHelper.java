// Stand-in for the IronSource SDK's integration check (not served): the stand-in network has one
// adapter, its own, and nothing else to verify.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IronSource", "validateIntegration: " + activity.getPackageName() + " - Adapter ironsource - VERIFIED");
    }
}
