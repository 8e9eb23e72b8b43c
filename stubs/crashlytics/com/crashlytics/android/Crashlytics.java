// Stand-in for Fabric Crashlytics' com.crashlytics.android.Crashlytics (served by no registry
// here). The SDK sends a non-fatal exception to the Crashlytics servers; the stand-in logs it
// locally.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal exception", throwable);
    }
}
