/*
 * Sends debug lines to Android's log, exceptions to Crashlytics and named events to a Facebook
 * AppEventsLogger kept in a static field.
 */
package com.soldaro.goodcleaner.helper;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;

public class Logger {

    private static AppEventsLogger appEventsLogger;

    public static void logError(String message, Throwable t){
    }

    public static void logAndReport(String message, Throwable t){
            logError(message, t);
            Crashlytics.logException(t);
    }

    public static void logDebug(String message){
        Log.d("AWESOMEBOOSTER", message);
    }

    public static void logTagged(String tag, String message){
        Log.d(tag, message);
    }

    /**
     * setEventsLogger must be called first; until then the field is null and this call throws a
     * NullPointerException.
     */
    public static void logFacebookEvent(String message){
        appEventsLogger.logEvent(message);
    }

    public static void setEventsLogger(AppEventsLogger appEventsLogger) {
        Logger.appEventsLogger = appEventsLogger;
    }

}
