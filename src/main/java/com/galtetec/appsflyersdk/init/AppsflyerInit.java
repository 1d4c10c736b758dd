/*
 * Wraps the AppsFlyer library behind one shared instance. init starts tracking for the application
 * with a dev key, and event logs a named event with its values. playValidation sends a Play
 * purchase for validation and relays the result to a PlayCallback. Both event and playValidation
 * write a Utils log line before calling AppsFlyer; the tests read the "AppsFlyer event
 * <name><values>" line back.
 */
package com.galtetec.appsflyersdk.init;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.galtetec.appsflyersdk.callback.PlayCallback;
import com.galtetec.interactivesdk.utils.Utils;
import com.selvelor.idlepoe.galtetec.InternalServices;

import java.util.Map;

public class AppsflyerInit {
    private static AppsflyerInit appsflyerInit;

    public static AppsflyerInit getInstance() {
        if (appsflyerInit == null) {
            appsflyerInit = new AppsflyerInit();
        }
        return appsflyerInit;
    }

    public void init(Application application, String devKey) {
        // No conversion listener is passed, so no attribution data comes back through this class.
        AppsFlyerLib.getInstance().init(devKey, null, application);
        AppsFlyerLib.getInstance().start(application);
        Utils.log("AppsFlyer init");
    }

    public void event(Context context, Map<String, Object> eventValues, String name) {
        // The name is followed directly by the map's toString, for example "AppsFlyer event
        // level_up{level=3}"; tests match on this prefix.
        Utils.log("AppsFlyer event " + name + eventValues);
        AppsFlyerLib.getInstance().logEvent(context, name, eventValues);
    }

    /**
     * Validates a Play purchase in USD; the outcome reaches playCallback.
     */
    public void playValidation(Context context, String orderId, String signature, String originalJson, String revenue,
                               Map<String, String> additionalParameters, PlayCallback playCallback) {
        Utils.log("AppsFlyer validation " + orderId);
        // The listener is registered before the request, so this call's result has a callback to
        // reach.
        AppsFlyerLib.getInstance().registerValidatorListener(context, new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {
                playCallback.onValidateInApp();
            }

            @Override
            public void onValidateInAppFailure(String s) {
                playCallback.onValidateInAppFailure(s);
            }
        });
        // orderId is only logged, not sent. The public key comes from InternalServices, and the
        // currency is fixed to "USD" whatever the revenue string holds.
        AppsFlyerLib.getInstance().validateAndLogInAppPurchase(context, InternalServices.INSTANCE.getPlayPublicKey(),
                signature, originalJson, revenue, "USD", additionalParameters);
    }
}
