package com.soldaro.goodcleaner.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldaro.goodcleaner.helper.PreferenceUtils;

/**
 * Target of the two icon alarms: the game icon's (request code 5, extra "game") and the fb icon's
 * (request code 4). Once an alarm has fired it is no longer scheduled, so its flag is cleared and
 * the next start of the app sets it again.
 */
public class IconReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("game", false)) {
            PreferenceUtils.setGameIconScheduled(context, false);
        } else {
            PreferenceUtils.setFbIconScheduled(context, false);
        }
    }
}
