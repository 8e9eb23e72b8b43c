package com.soldaro.goodcleaner.device.ram;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class RamManager {

    private Context context;

    private ActivityManager activityManager;

    private PackageManager packageManager;

    volatile boolean running;

    public RamManager(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.packageManager = context.getPackageManager();
    }

    /**
     * Bytes available now, read fresh on each call.
     */
    public long getAvailableMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    public long getTotalMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    /**
     * Hands every installed app to a new CleanTask, which does the filtering. Returns false, and
     * starts nothing, only when running is set: from here until that task has reported.
     */
    public boolean startClean(ProgressListener listener) {
        List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(0);

        if (!running) {
            running = true;
            new CleanTask(context, this, listener, installedApps);
            return true;
        }
        return false;
    }


}
