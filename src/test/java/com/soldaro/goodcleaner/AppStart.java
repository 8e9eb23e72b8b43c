package com.soldaro.goodcleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.Window;
import android.widget.TextView;

import com.soldaro.goodcleaner.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: runs the app in Robolectric, shows home, then takes the steps named in -Dtaps (comma
 * separated): "id" or "id#N" taps that view (the N-th shown one), "long:id[#N]" long-presses it,
 * "menu:id" picks that options-menu item, "back" presses Back, "alarms" fires the app's alarms and
 * "notification" taps the latest notification. It writes target/start/NN-name.png after each step
 * and prints the texts on screen. -Dwait=ms lets that much clock time pass after each step.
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

    /**
     * The app's task, the screen on top; below it stopped activities. away: the app is behind
     * another app's page (settings, app details, a store or web link).
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private boolean away;
    private int toasts;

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
            install(app, parts[0]);
            int pid = 1000 + processes.size();
            processes.add(new ActivityManager.RunningAppProcessInfo(parts[0], pid, new String[]{parts[0]}));
            RunningProcesses.kilobytes.put(pid, parts.length > 1 ? Integer.parseInt(parts[1]) * 1024 : 0);
        }
        if (!processes.isEmpty()) shadowOf(am).setProcesses(processes);
        Map<String, Long> caches = new HashMap<>();
        for (String cache : System.getProperty("caches", "").split(",")) {
            if (cache.trim().isEmpty()) continue;
            String[] parts = cache.trim().split(":");
            install(app, parts[0]);
            caches.put(parts[0], parts.length > 1 ? Long.parseLong(parts[1]) * 1024 * 1024 : 0);
        }
        // The phone has a browser and a store: other apps' pages that take ACTION_VIEW links, web
        // (http, https) and store (market) ones.
        for (String[] viewer : new String[][]{{"com.example.browser", "http", "https"}, {"com.example.store", "market"}}) {
            ComponentName page = new ComponentName(viewer[0], viewer[0] + ".View");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addCategory(Intent.CATEGORY_BROWSABLE);
            for (int i = 1; i < viewer.length; i++) filter.addDataScheme(viewer[i]);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, filter);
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
        // Unbinding calls no onServiceDisconnected, as on the phone.
        shadowOf((android.app.Application) app).setUnbindServiceCallsOnServiceDisconnected(false);
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            if (service.permission != null) continue;
            Service made = Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class)).create().get();
            shadowOf((android.app.Application) app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, made.getClass()), new ComponentName(app, service.name), made.onBind(null));
        }

        // A new phone gives no usage access: the app-op is at its default, the permission not granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);

        stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        File dir = new File("target/start");
        dir.mkdirs();
        for (File old : dir.listFiles()) old.delete();
        step(0, "home");
        int n = 1;
        for (String name : System.getProperty("taps", "").split(",")) {
            if (name.trim().isEmpty()) continue;
            name = name.trim();
            if (name.equals("back")) {
                activity().onBackPressed();
            } else if (name.equals("alarms")) {
                // Every alarm the app has set comes due; what the receivers post is shown.
                ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
                for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) alarms.fireAlarm(alarm);
                shadowOf(Looper.getMainLooper()).idle();
                for (Notification posted : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
                    System.out.println("notification: " + posted.extras.get(Notification.EXTRA_TITLE) + ": " + posted.extras.get(Notification.EXTRA_TEXT));
            } else if (name.equals("notification")) {
                List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
                if (posted.isEmpty()) throw new AssertionError("no notification");
                Collections.max(posted, Comparator.comparingLong((Notification notification) -> notification.when)).contentIntent.send();
            } else if (name.startsWith("menu:")) {
                List<View> bars = new ArrayList<>();
                collect(activity().getWindow().getDecorView(), view -> view instanceof android.support.v7.widget.ActionMenuView, bars);
                android.view.MenuItem item = bars.isEmpty() ? null : ((android.support.v7.widget.ActionMenuView) bars.get(0)).getMenu().findItem(id(name.substring(5)));
                if (item == null || !item.isVisible()) throw new AssertionError("no menu item on screen with id " + name.substring(5));
                activity().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
            } else if (name.startsWith("long:")) {
                find(name.substring(5), true).performLongClick();
            } else {
                find(name, false).performClick();
            }
            step(n++, name);
        }
    }

    private static void install(Context app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    private Activity activity() {
        return top().get();
    }

    private int id(String name) {
        return activity().getResources().getIdentifier(name, "id", activity().getPackageName());
    }

    /**
     * The view a tap on "id" or "id#N" (the N-th shown one, from 0, in screen order) reaches: the
     * nearest enclosing view that takes the click, as a touch goes. A shown dialog comes first.
     */
    private View find(String name, boolean longPress) {
        String[] parts = name.split("#");
        int id = id(parts[0]);
        java.util.function.Predicate<View> shown = view -> view.getId() == id && view.isShown();
        List<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), shown, found);
        if (found.isEmpty()) collect(activity().getWindow().getDecorView(), shown, found);
        found.sort(Comparator.comparingInt((View view) -> location(view)[1]).thenComparingInt(view -> location(view)[0]));
        int index = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        if (index >= found.size()) throw new AssertionError("no view on screen with id " + name);
        View view = found.get(index);
        while (!(longPress ? view.isLongClickable() : view.isClickable()) && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }

    private static int[] location(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    private static void collect(View view, java.util.function.Predicate<View> wanted, List<View> found) {
        if (wanted.test(view)) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wanted, found);
    }

    /**
     * What the phone does with the activities the app started since the last look, and with an
     * activity that finished: the one below shows again.
     */
    private void follow() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf((android.app.Application) app).getNextStartedActivity()) != null; ) started.add(0, next);
        for (Intent next : started) {
            // The app's own launcher intent brings it back to the front as it is.
            if (Intent.ACTION_MAIN.equals(next.getAction()) && app.getPackageName().equals(next.getPackage())) {
                comeBack();
            } else if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                open(next);
            } else {
                // Another app's page: on the accessibility, overlay or usage-access settings page
                // the user switches the app's service, its drawing over other apps or its usage
                // access on.
                if (Settings.ACTION_ACCESSIBILITY_SETTINGS.equals(next.getAction()))
                    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                            app.getPackageName() + "/cleaner.com.accessibilitycorelib.CleanerAccessibilityService");
                if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction())) ShadowSettings.setCanDrawOverlays(true);
                if (Settings.ACTION_USAGE_ACCESS_SETTINGS.equals(next.getAction()))
                    shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
                System.out.println("started: " + next.toInsecureString());
                leave();
                away = true;
            }
        }
        if (activity().isFinishing() && stack.size() > 1) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            top().restart().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screen on top is paused and stopped, unless the app is already behind another page.
     */
    private void leave() {
        if (!away) top().pause().stop();
    }

    private void comeBack() {
        if (away) top().restart().resume();
        away = false;
    }

    /**
     * One of the app's activities: a single-top intent for a running one (clearing those above
     * it) reaches it in onNewIntent, any other starts it on top.
     */
    private void open(Intent intent) throws Exception {
        int at = stack.size() - 1;
        while (at >= 0 && !stack.get(at).get().getClass().getName().equals(intent.getComponent().getClassName())) at--;
        boolean clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        leave();
        away = false;
        if (at >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && (clear || at == stack.size() - 1)) {
            while (stack.size() > at + 1) stack.remove(stack.size() - 1).destroy();
            stack.get(at).restart().newIntent(intent).resume();
        } else {
            stack.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        }
    }

    private void step(int n, String name) throws Exception {
        // The clock runs in steps of 100 ms; what the app started or finished is followed after
        // each, and the step ends with the app in front again, as coming back does.
        // The screen is drawn at each step of the clock, as a phone draws its frames, so what a
        // view starts when drawn (a full-size image's tiles) starts then.
        long wait = Long.getLong("wait", 0);
        Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(wait, 100)));
            Thread.sleep(Math.min(wait, 20));
            wait -= 100;
            follow();
            draw(activity().getWindow().getDecorView(), new Canvas(frame));
        } while (wait > 0);
        comeBack();
        follow();

        Activity activity = activity();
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
        if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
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
