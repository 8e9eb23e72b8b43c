package com.soldaro.goodcleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldaro.goodcleaner.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: runs the app in Robolectric, shows home, then taps the views named in -Dtaps (id names,
 * comma separated; "back" presses Back), writing target/start/NN-name.png after each step and
 * printing the texts on screen. -Dwait=ms lets that much clock time pass after each step.
 * -Drunning=package:MB,... makes other apps run on the device, each in a process of that size.
 * -Dcaches=package:MB,... installs other apps, each holding that much cache. Not a
 * test: surefire runs it only when asked with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppStart.RunningProcesses.class)
public class AppStart {

    /**
     * The memory of the processes -Drunning made (Robolectric measures none).
     */
    @Implements(android.app.ActivityManager.class)
    public static class RunningProcesses extends ShadowActivityManager {
        static final Map<Integer, Integer> kilobytes = new HashMap<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = kilobytes.getOrDefault(pids[i], 0);
            }
            return infos;
        }
    }

    private static final int WIDTH = 720, HEIGHT = 1280;

    private Activity activity;

    @Test
    public void start() throws Exception {
        // The device reports this machine's memory and disk.
        com.sun.management.OperatingSystemMXBean os = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = os.getTotalPhysicalMemorySize();
        memory.availMem = os.getFreePhysicalMemorySize();
        ActivityManager am = (ActivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(memory);
        File disk = new File(".");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // -Dstorage=dir: that folder is the device's external storage (the app may delete in it).
        if (System.getProperty("storage") != null) ShadowEnvironment.setExternalStorageDirectory(new File(System.getProperty("storage")).getAbsoluteFile().toPath());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));

        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String running : System.getProperty("running", "").split(",")) {
            if (running.trim().isEmpty()) continue;
            String[] parts = running.trim().split(":");
            PackageInfo info = new PackageInfo();
            info.packageName = parts[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = parts[0];
            shadowOf(app.getPackageManager()).installPackage(info);
            int pid = 1000 + processes.size();
            processes.add(new ActivityManager.RunningAppProcessInfo(parts[0], pid, new String[]{parts[0]}));
            RunningProcesses.kilobytes.put(pid, parts.length > 1 ? Integer.parseInt(parts[1]) * 1024 : 0);
        }
        if (!processes.isEmpty()) shadowOf(am).setProcesses(processes);
        Map<String, Long> caches = new HashMap<>();
        for (String cache : System.getProperty("caches", "").split(",")) {
            if (cache.trim().isEmpty()) continue;
            String[] parts = cache.trim().split(":");
            PackageInfo info = new PackageInfo();
            info.packageName = parts[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = parts[0];
            shadowOf(app.getPackageManager()).installPackage(info);
            caches.put(parts[0], parts.length > 1 ? Long.parseLong(parts[1]) * 1024 * 1024 : 0);
        }
        // The device's storage is one volume without a UUID of its own; every installed app reports
        // its cache on it (0 unless -Dcaches names it).
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("emulated",
                Environment.getExternalStorageDirectory(), "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setFsUuid(null).build());
        for (ApplicationInfo installed : app.getPackageManager().getInstalledApplications(0)) {
            StorageStats stats = new StorageStats();
            stats.cacheBytes = caches.getOrDefault(installed.packageName, 0L);
            shadowOf(app.getSystemService(StorageStatsManager.class)).addStorageStats(StorageManager.UUID_DEFAULT, installed.packageName, Process.myUserHandle(), stats);
        }
        // Robolectric runs no service: the app's own services are made here, and binding one hands
        // out its binder (the accessibility service, bound by the system only, is left out).
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            if (service.permission != null) continue;
            Service made = Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class)).create().get();
            shadowOf((android.app.Application) app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, made.getClass()), new ComponentName(app, service.name), made.onBind(null));
        }

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File dir = new File("target/start");
        dir.mkdirs();
        for (File old : dir.listFiles()) old.delete();
        step(0, "home");
        int n = 1;
        for (String name : System.getProperty("taps", "").split(",")) {
            if (name.trim().isEmpty()) continue;
            name = name.trim();
            if (name.equals("back")) {
                activity.onBackPressed();
            } else {
                View view = find(name);
                if (view == null) throw new AssertionError("no view on screen with id " + name);
                view.performClick();
            }
            step(n++, name);
        }
    }

    private View find(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
        return view != null ? view : activity.getWindow().getDecorView().findViewById(id);
    }

    private void step(int n, String name) throws Exception {
        String toast = ShadowToast.getTextOfLatestToast();
        long wait = Long.getLong("wait", 0);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(wait, 100)));
            Thread.sleep(Math.min(wait, 20));
            wait -= 100;
        } while (wait > 0);
        // An activity the app started becomes the screen; the app's own launcher intent brings it
        // back to the front as it is. On the accessibility or overlay settings page the user
        // switches the app's service or its drawing over other apps on.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && Intent.ACTION_MAIN.equals(next.getAction()) && activity.getPackageName().equals(next.getPackage())) next = null;
        if (next != null && Settings.ACTION_ACCESSIBILITY_SETTINGS.equals(next.getAction()))
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                    activity.getPackageName() + "/cleaner.com.accessibilitycorelib.CleanerAccessibilityService");
        if (next != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction())) ShadowSettings.setCanDrawOverlays(true);
        if (next != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        } else if (next != null) {
            System.out.println("started: " + next);
        }

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            canvas.drawColor(0x99000000);
            draw(dialog.getWindow().getDecorView(), canvas);
        }
        File file = new File(String.format("target/start/%02d-%s.png", n, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("== " + file + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView());
        if (dialog != null && dialog.isShowing()) print(dialog.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast))
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void draw(View root, Canvas canvas) {
        // Match-parent windows fill the screen; dialogs keep their own size, centred.
        boolean full = root.getLayoutParams() == null || root.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT;
        int w = full ? View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(WIDTH - 64, View.MeasureSpec.AT_MOST);
        int h = full ? View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST);
        root.measure(w, h);
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        int saved = canvas.save();
        canvas.translate((WIDTH - root.getWidth()) / 2f, full ? 0 : (HEIGHT - root.getHeight()) / 2f);
        if (full) canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        canvas.restoreToCount(saved);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            System.out.println("  " + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
