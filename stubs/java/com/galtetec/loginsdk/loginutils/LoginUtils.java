// Stand-in for the maker's sign-in SDK (not served): no account is signed in here.
package com.galtetec.loginsdk.loginutils;

public class LoginUtils {
    private static LoginUtils loginUtils;

    public static LoginUtils getInstance() {
        if (loginUtils == null) {
            loginUtils = new LoginUtils();
        }
        return loginUtils;
    }

    public String getUser() {
        return "";
    }
}
