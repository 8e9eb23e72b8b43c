/*
 * Names the permissions the app checks; isGranted delegates each one to a Utils check, and NONE
 * falls through the switch to true, so it always reads as granted.
 */
package com.soldaro.goodcleaner.helper;

import android.content.Context;

public enum ImportantPermission {
    OVERLAY, USAGE_STATS, ACCESSIBILITY, NONE;

    public boolean isGranted(Context context){
        switch (this){
            case ACCESSIBILITY:
                return Utils.isAccessibilityEnabled(context);
            case USAGE_STATS:
                return Utils.hasUsageStatsPermission(context);
            case OVERLAY:
                return Utils.canDrawOverlays(context);
        }
        return true;
    }
}
