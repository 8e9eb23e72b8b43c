/*
 * Starts a cache-size scan by creating a GetPackagesCacheTask, whose constructor runs the scan on
 * a background executor and reports each result through infoListener.
 */
package com.soldaro.goodcleaner.device.storage;

import android.content.Context;

public class StorageManager {

    public static final String CLASS_NAME = StorageManager.class.getName();
    private Context context;

    public StorageManager(Context context) {
        this.context = context;
    }

    public void startCacheScan(PackageInfoListener infoListener) {
        new GetPackagesCacheTask(context, infoListener);
    }
}
