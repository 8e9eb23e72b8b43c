/*
 * Reads the cache size of each app that Utils.getApplications returns and reports every result
 * through a PackageInfoListener. The constructor starts collectPackageInfo on the
 * ExecutorController, which fills a PackageInfo with label and package name for each app. On
 * Android O and later it then queues queryStorageStats, which asks StorageStatsManager. On older
 * versions it calls the hidden getPackageSizeInfo by reflection, with a PackageSizeObserver as the
 * callback. Both paths pass the listener the list index and total; a package whose query throws
 * gets no call.
 */
package com.soldaro.goodcleaner.device.storage;

import android.annotation.TargetApi;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.storage.StorageVolume;
import android.text.format.Formatter;
import android.util.Log;

import cleaner.com.accessibilitycorelib.model.Application;

import com.soldaro.goodcleaner.device.helper.ExecutorController;
import com.soldaro.goodcleaner.helper.Utils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class GetPackagesCacheTask {

    public static final String CLASS_NAME = GetPackagesCacheTask.class.getName();
    /**
     * Taken from the context in the constructor; used for labels and, before Android O, for the
     * reflective size query.
     */
    PackageManager packageManager;
    private PackageInfoListener listener;
    private Context context;

    public GetPackagesCacheTask(Context context, PackageInfoListener listener) {
        this.packageManager = context.getPackageManager();
        this.listener = listener;
        this.context = context;

        // The whole scan runs on the executor, so the constructor returns at once.
        ExecutorController.getInstance().execute(() -> {
            collectPackageInfo();
        });
    }

    protected void collectPackageInfo() {
        List<Application> applications = Utils.getApplications(context);

        Log.e("MyTest", applications.size() + " size clean");
        int total = applications.size();
        for (int i = 0; i < total; i++) {
            Application application = applications.get(i);
            PackageInfo packageInfo = new PackageInfo();
            try {
                // A missing package leaves appName null, but the size query below still runs.
                packageInfo.appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            packageInfo.packageName = application.getPackageName();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Each package becomes its own executor task, so the loop does not wait for
                    // its stats.
                    queryStorageStats(packageInfo.packageName, packageInfo, i, total);
                } else {
                    // The method is looked up on the runtime class of packageManager with String
                    // and IPackageStatsObserver parameters; if it is absent, the catch below logs
                    // it and the package gets no result.
                    final Method getPackageSizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo",
                            String.class, IPackageStatsObserver.class);
                    getPackageSizeInfoMethod.invoke(packageManager, packageInfo.packageName, new PackageSizeObserver(listener, packageInfo, total, i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void queryStorageStats(String packageName, PackageInfo info, int index, int total) {
        ExecutorController.getInstance().execute(() -> {
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            // Fully qualified because this package's own StorageManager class shadows the simple
            // name.
            android.os.storage.StorageManager sm = (android.os.storage.StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

            List<StorageVolume> storageVolumes = sm.getStorageVolumes();

            UserHandle myUserHandle = android.os.Process.myUserHandle();
            // Iterate over all storage volumes
            for (StorageVolume volume : storageVolumes) {
                try {
                    String volumeUuid = volume.getUuid();
                    // A volume whose ID is not a canonical UUID string, including a null ID, is
                    // queried under UUID_DEFAULT.
                    UUID uuid = (!isUuid(volumeUuid)) ? android.os.storage.StorageManager.UUID_DEFAULT : UUID.fromString(volumeUuid);
                    StorageStats storageStats = storageStatsManager.queryStatsForPackage(uuid, packageName, myUserHandle);
                    info.cacheSize = storageStats.getCacheBytes();
                    // On this path stats is left null and only the cache byte count is kept; the
                    // pre-O observer stores the full PackageStats instead.
                    info.stats = null;
                    listener.onPackageInfoReady(info, index, total);

                    Log.e("MyTest", packageName);
                    Log.e("AppLog", "getAppBytes:" + Formatter.formatShortFileSize(context, storageStats.getAppBytes())
                            + " getCacheBytes:" + Formatter.formatShortFileSize(context, storageStats.getCacheBytes())
                            + " getDataBytes:" + Formatter.formatShortFileSize(context, storageStats.getDataBytes())
                    );
                    Log.e("AppLog", "=======================================================================================");
                    // One report per package: the next volumes (one without a UUID is UUID_DEFAULT again) would repeat it.
                    break;

                } catch (PackageManager.NameNotFoundException e) {
                    // Either failure moves on to the next volume; if no volume answers, the
                    // listener is never called for this package.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Accepts a string only if it parses as a UUID and prints back the same. An upper-case UUID
     * parses but prints in lower case, so it returns false.
     */
    public static boolean isUuid(String uuidString) {
        if (uuidString == null) {
            return false;
        }
        try {
            return UUID.fromString(uuidString).toString().equals(uuidString);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Pre-O callback: stores the PackageStats it receives, takes externalCacheSize as the cache
     * size and reports the package with the index and total captured at creation.
     */
    private class PackageSizeObserver extends IPackageStatsObserver.Stub {
        private PackageInfoListener listener;
        private PackageInfo packageInfo;
        private int total;
        private int index;

        public PackageSizeObserver(PackageInfoListener listener, PackageInfo packageInfo, int total, int index) {
            this.listener = listener;
            this.packageInfo = packageInfo;
            this.index = index;
            this.total = total;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            this.packageInfo.stats = pStats;
            this.packageInfo.cacheSize = pStats.externalCacheSize;
            listener.onPackageInfoReady(packageInfo, index, total);
        }

    }
}
