package com.soldaro.goodcleaner.helper;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.soldaro.goodcleaner.device.helper.ExecutorController;
import com.soldaro.goodcleaner.device.storage.PackageInfo;
import com.soldaro.goodcleaner.ui.fragment.FragmentForPermissions;

import cleaner.com.accessibilitycorelib.AccessibilityUtils;
import cleaner.com.accessibilitycorelib.model.Application;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utils {

    private static final long RECENT_USE = 60 * 60 * 1000;

    /**
     * Receives the running processes, package name to pid, on the main thread.
     */
    public interface ProcessesListener {
        void onProcessesReady(Map<String, Integer> processes);
    }

    /**
     * True when one of this app's accessibility services is switched on in the system settings.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) {
            return false;
        }
        for (String service : services.split(":")) {
            ComponentName component = ComponentName.unflattenFromString(service);
            if (component != null && component.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasUsageStatsPermission(Context context) {
        return FragmentForPermissions.checkUsageStatsPermission(context);
    }

    /**
     * Before API 23 there is no runtime overlay grant, so it counts as granted.
     */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static Locale getLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    /**
     * The app's details page in the system settings. NEW_TASK, since services start it.
     */
    public static Intent getPackageIntent(String packageName) {
        return AccessibilityUtils.getAppSettingsIntent(packageName);
    }

    /**
     * The installed user apps, by package name.
     */
    public static List<Application> getApplications(Context context) {
        List<Application> applications = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                Application application = new Application();
                application.setPackageName(info.packageName);
                applications.add(application);
            }
        }
        return applications;
    }

    /**
     * The other running user apps, each with the memory of its process as its size (0 when no
     * process of it is visible).
     */
    public static List<Application> getRunningApplications(Context context) {
        List<Application> applications = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : readRunningApps(context).entrySet()) {
            Application application = new Application(entry.getValue(), entry.getKey());
            application.setSize(entry.getValue() == 0 ? 0 : getProcessMemory(context, entry.getValue()));
            applications.add(application);
        }
        return applications;
    }

    /**
     * One selected entry per app, named by its label, with the app's size as total size.
     */
    public static List<PackageInfo> getPackagesInfo(Context context, List<Application> applications) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = new ArrayList<>();
        for (Application application : applications) {
            PackageInfo info = new PackageInfo();
            info.packageName = application.getPackageName();
            info.appName = info.packageName;
            try {
                info.appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(info.packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            info.totalSize = application.getSize();
            info.selected = true;
            packages.add(info);
        }
        return packages;
    }

    /**
     * Reads the running processes on the pool and hands them to the listener on the main thread,
     * so the listener may touch views.
     */
    public static void getRunningProcesses(final ProcessesListener listener, final Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        ExecutorController.getInstance().execute(() -> {
            final Map<String, Integer> processes = readRunningProcesses(context);
            handler.post(() -> listener.onProcessesReady(processes));
        });
    }

    /**
     * Proportional set size of the package's running process in bytes, 0 when it isn't running.
     */
    public static long getApplicationMemory(Context context, String packageName) {
        Integer pid = readRunningProcesses(context).get(packageName);
        return pid == null ? 0 : getProcessMemory(context, pid);
    }

    /**
     * Kills the background processes of every other running user app. Needs
     * KILL_BACKGROUND_PROCESSES.
     */
    public static void killBackgroundProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (String packageName : readRunningApps(context).keySet()) {
            activityManager.killBackgroundProcesses(packageName);
        }
    }

    /**
     * Deletes the cached files of every installed app, on the pool: its external cache folder
     * (writable by this app where the platform allows it) and this app's own cache.
     */
    public static void cleanCache(final Context context) {
        final File ownExternalCache = context.getExternalCacheDir();
        final List<ApplicationInfo> applications = context.getPackageManager().getInstalledApplications(0);
        ExecutorController.getInstance().execute(() -> {
            if (ownExternalCache != null) {
                File dataDir = ownExternalCache.getParentFile().getParentFile();
                for (ApplicationInfo application : applications) {
                    deleteContents(new File(new File(dataDir, application.packageName), "cache"));
                }
            }
            deleteContents(context.getCacheDir());
        });
    }

    /**
     * Before API 23 the system frees every app's cache on request. The call is hidden, so it is
     * found by reflection; it needs CLEAR_APP_CACHE.
     */
    public static void cleanCacheLegacy(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (Method method : packageManager.getClass().getMethods()) {
            if (method.getName().equals("freeStorageAndNotify") && method.getParameterTypes().length == 2) {
                try {
                    method.invoke(packageManager, Long.MAX_VALUE, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Package name to pid of every running process of another installed app. System processes
     * that belong to no installed package are left out. Since API 22 only this app's own
     * processes are visible here.
     */
    private static Map<String, Integer> readRunningProcesses(Context context) {
        Map<String, Integer> processes = new LinkedHashMap<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
        if (infos == null) {
            return processes;
        }
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            String[] packages = info.pkgList != null ? info.pkgList : new String[]{info.processName};
            for (String packageName : packages) {
                if (isOtherUserApp(context, packageName)) {
                    processes.put(packageName, info.pid);
                }
            }
        }
        return processes;
    }

    /**
     * The running processes, and with usage access the other user apps used within the last hour
     * (since API 22 the system shows no other app's processes). Package name to pid, 0 when no
     * process of it is visible.
     */
    private static Map<String, Integer> readRunningApps(Context context) {
        Map<String, Integer> apps = readRunningProcesses(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || !hasUsageStatsPermission(context)) {
            return apps;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - RECENT_USE, now);
        if (stats == null) {
            return apps;
        }
        for (UsageStats usage : stats) {
            String packageName = usage.getPackageName();
            if (usage.getLastTimeUsed() >= now - RECENT_USE && !apps.containsKey(packageName) && isOtherUserApp(context, packageName)) {
                apps.put(packageName, 0);
            }
        }
        return apps;
    }

    private static boolean isOtherUserApp(Context context, String packageName) {
        if (packageName == null || packageName.equals(context.getPackageName())) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static long getProcessMemory(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = activityManager.getProcessMemoryInfo(new int[]{pid});
        return infos == null || infos.length == 0 ? 0 : infos[0].getTotalPss() * 1024L;
    }

    /**
     * Deletes the files under dir and keeps the folders.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            } else {
                file.delete();
            }
        }
    }
}
