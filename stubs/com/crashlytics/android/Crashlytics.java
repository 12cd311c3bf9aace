// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics), which is not served
// to this build. User details are kept in static fields.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static String userIdentifier;
    public static String userEmail;
    public static String userName;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserName(String name) {
        userName = name;
    }
}
