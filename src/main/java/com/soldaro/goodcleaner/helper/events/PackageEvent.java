package com.soldaro.goodcleaner.helper.events;

import com.soldaro.goodcleaner.device.storage.PackageInfo;

/**
 * One scanned package. Both scans pass true as the second argument and no subscriber reads it,
 * so it is not kept.
 */
public class PackageEvent {

    public PackageInfo packageInfo;

    public PackageEvent(PackageInfo packageInfo, boolean scanned) {
        this.packageInfo = packageInfo;
    }
}
