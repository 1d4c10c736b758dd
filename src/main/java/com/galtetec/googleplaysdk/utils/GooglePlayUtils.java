package com.galtetec.googleplaysdk.utils;

import android.app.Activity;

import com.galtetec.googleplaysdk.callback.PlayInterface;

public class GooglePlayUtils {
    public static final String INAPP = "inapp";

    /**
     * Starts a purchase of product id: an in-app product for INAPP, a subscription for any other
     * type. state goes to Play as the obfuscated account id.
     */
    public static void googlePlay(Activity activity, String id, String type, PlayInterface playInterface, String state) {
        if (INAPP.equals(type)) {
            GoogleIap.getInstance().googleInapp(id, null, state, playInterface);
        } else {
            GoogleIap.getInstance().googleSubs(id, null, state, playInterface);
        }
    }
}
