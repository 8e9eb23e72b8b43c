package com.soldaro.goodcleaner.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the ad alarm (Scheduler's request code 0). Asks AdManager for an ad, then sets the
 * next ad alarm 2 h on, so the alarms keep coming once the first is set.
 */
public class AdReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, where AdManager's ads are made and loaded. Without a
        // fill there is nothing to do until the next alarm.
        AdManager.getInstance(context)
                .loadFbNativeAd(() -> { })
                .subscribe(ad -> { }, throwable -> { });
        Scheduler.scheduleAdAlarm(context);
    }
}
