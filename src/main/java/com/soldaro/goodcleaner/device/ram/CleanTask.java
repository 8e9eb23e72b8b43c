package com.soldaro.goodcleaner.device.ram;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.soldaro.goodcleaner.device.helper.ExecutorController;

import java.util.List;

/**
 * Starts killing background processes as soon as it is constructed. The work runs on the shared
 * pool.
 */
public class CleanTask {

    public static final String className = CleanTask.class.getName();

    private Context context;

    private ProgressListener listener;

    private RamManager ramManager;

    private ActivityManager activityManager;

    public CleanTask(final Context context, RamManager ramManager, ProgressListener listener, final List<ApplicationInfo> applications) {
        this.context = context;
        this.listener = listener;
        this.ramManager = ramManager;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ExecutorController.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                cleanProcesses(applications);
            }
        });
    }

    /**
     * Runs on a pool thread, so the listener is also called off the main thread.
     */
    protected CleanResult cleanProcesses(List<ApplicationInfo> installedApps) {
        String ownPackageName = context.getPackageName();

        long availableMemoryBefore = ramManager.getAvailableMemory();
        for (final ApplicationInfo info : installedApps) {
            // FLAG_SYSTEM is bit 0, so comparing with 1 detects it. System apps and this app are
            // skipped. With no ActivityManager, every entry is skipped.
            if (((info.flags & ApplicationInfo.FLAG_SYSTEM) == 1) ||
                    info.packageName.equals(ownPackageName)
                    || activityManager == null) {
                continue;
            }
            activityManager.killBackgroundProcesses(info.packageName);
        }

        final long availableMemoryAfter =ramManager.getAvailableMemory();
        // This can be negative if other work used memory meanwhile.
        long diff = availableMemoryAfter - availableMemoryBefore;

        // For example, freeing 300 MB of 3000 MB total gives 10. The float cast avoids integer
        // division.
        final CleanResult result = new CleanResult(diff, (int)(((float)diff)/ramManager.getTotalMemory() * 100f));
        ramManager.running = false;
        notifyListener(result);
        return result;
    }

    protected void notifyListener(final CleanResult result) {
        listener.onCleanResult(result);
    }
}
