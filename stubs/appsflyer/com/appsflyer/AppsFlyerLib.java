// Stand-in for the AppsFlyer Android SDK 4.x's com.appsflyer.AppsFlyerLib (served by no registry
// here). The SDK reports the link an activity was opened with to AppsFlyer's servers; the stand-in
// reaches no server and only logs the link locally.
package com.appsflyer;

import android.app.Activity;
import android.util.Log;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void sendDeepLinkData(Activity activity) {
        Log.d("AppsFlyerLib", "deep link: " + activity.getIntent().getData());
    }
}
