/*
 * Robolectric tests for the boost flow from home with two running apps. The
 * ActivityManagerWithApps shadow records every package killed and reports 300 MB for pid 101 and
 * 900 MB for the other pid. Setup installs both packages, sets them as running processes with 1500
 * MB free of 4096 MB, grants usage access, accessibility and overlay, binds a real BoosterService
 * and resumes MainActivity. Tests open the app list, tap boost and wait for the result, checking
 * the kills, the freed size and the route through the razor, rocket or permission dialog.
 */
package com.soldaro.goodcleaner.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.device.ram.BoosterService;
import com.soldaro.goodcleaner.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home's boost with two running apps, the game (300 MB) and the mail app (900 MB).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedUpFragment2Test.ActivityManagerWithApps.class)
public class SpeedUpFragment2Test {

    /**
     * 300 MB in bytes; shifting left by 20 multiplies by 1,048,576.
     */
    private static final long GAME = 300L << 20;
    private static final long MAIL = 900L << 20;

    /**
     * Robolectric's ActivityManager keeps only the last package killed and measures no process:
     * this one keeps every kill and gives the two apps' processes their memory.
     */
    @Implements(ActivityManager.class)
    public static class ActivityManagerWithApps extends ShadowActivityManager {
        /**
         * Static so the shadow's records reach the test; it is cleared in setUp since it outlives
         * each test.
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
            // Calling super keeps Robolectric's own record of the kill as well.
            super.killBackgroundProcesses(packageName);
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.otherPss = (int) ((pids[0] == 101 ? GAME : MAIL) >> 10);
            return new Debug.MemoryInfo[]{info};
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs before each test, so both apps are running and every permission is granted unless a
     * test changes it.
     */
    @Before
    public void twoRunningApps() {
        ActivityManagerWithApps.killed.clear();
        install("com.example.game");
        install("com.example.mail");
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 101, new String[]{"com.example.game"}),
                new ActivityManager.RunningAppProcessInfo("com.example.mail", 102, new String[]{"com.example.mail"})));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1500 MB free of 4096 MB, shown on the result as 1.5GB/4.0GB (1500 / 1024 ≈ 1.46 rounds
        // to 1.5).
        memory.availMem = 1500L << 20;
        memory.totalMem = 4096L << 20;
        shadowOf(activityManager).setMemoryInfo(memory);

        // The user gave usage access, switched the accessibility service on and allowed the overlay.
        shadowOf(app).grantPermissions("android.permission.PACKAGE_USAGE_STATS");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.soldaro.goodcleaner/cleaner.com.accessibilitycorelib.CleanerAccessibilityService");
        ShadowSettings.setCanDrawOverlays(true);
        // Robolectric runs no service on bind: the booster it binds to is made here.
        BoosterService booster = Robolectric.buildService(BoosterService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BoosterService.class), booster.onBind(null));

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private String text(int id) {
        return ((TextView) screen().getView().findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        screen().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps home's boost and waits for the list of running apps.
     */
    private RecyclerView openList() {
        activity.findViewById(R.id.optimize_boost).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A further second of looper time lets the list of running apps load after the screen
        // opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen() instanceof SpeedUpFragment2);
        return screen().getView().findViewById(R.id.rv_apps);
    }

    /**
     * Up to 100 steps of 100 ms looper time, 10 seconds of clock with no real sleep; the assert
     * demands the exact fragment class.
     */
    private void waitFor(Class<? extends Fragment> screen) {
        for (int i = 0; i < 100 && !screen.isInstance(screen()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(screen, screen().getClass());
    }

    @Test
    public void boostFromHomeEndsOnTheResultWithTheFreedMemory() {
        RecyclerView list = openList();
        assertEquals(2, list.getAdapter().getItemCount());
        // 300 + 900 = 1200 MB, and 1200 / 1024 ≈ 1.17, shown as 1.2 GB.
        assertEquals("1.2 GB", text(R.id.tv_size) + " " + text(R.id.tv_sign));

        tap(R.id.boost_button);
        waitFor(ResultFragment.class);

        assertEquals(Arrays.asList("com.example.game", "com.example.mail"), ActivityManagerWithApps.killed);
        // The two apps' memory, and RamManager's free and total memory.
        assertEquals("1.2 GB", text(R.id.tv_size) + " " + text(R.id.tv_sign));
        assertEquals("1.5GB/4.0GB", text(R.id.tv_ram));
    }

    @Test
    @Config(qualifiers = "fr")
    public void withoutTheBoosterBothAppsAreKilledAndTheRazorPlays() {
        openList();

        screen().getView().findViewById(R.id.boost_button).performClick();
        // Running pending transactions without idling the looper shows the razor screen before its
        // delayed work moves on.
        activity.getSupportFragmentManager().executePendingTransactions();

        assertEquals(Arrays.asList("com.example.game", "com.example.mail"), ActivityManagerWithApps.killed);
        assertTrue(screen() instanceof RazorAnimationsFragment);
        waitFor(ResultFragment.class);
        assertEquals("1,2 GB", text(R.id.tv_size) + " " + text(R.id.tv_sign));
    }

    @Test
    public void aSecondBoostWithinTwentyMinutesGoesThroughTheRocket() {
        openList();
        tap(R.id.boost_button);
        waitFor(ResultFragment.class);
        // Going back from the result returns home, from where the second boost starts.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.optimize_boost).performClick();
        // A boost soon after the first one opens the rocket screen instead of the list.
        activity.getSupportFragmentManager().executePendingTransactions();

        assertTrue(screen() instanceof RocketFragment);
        waitFor(ResultFragment.class);
        // The rocket's result shows the "already" text in place of a size.
        assertEquals(activity.getString(R.string.already), text(R.id.tv_size));
    }

    @Test
    public void aRotationWhileAPermissionDialogShowsComesBackHome() {
        // With the overlay denied, the boost tap shows a permission dialog as a child fragment of
        // the list screen.
        ShadowSettings.setCanDrawOverlays(false);
        openList();
        tap(R.id.boost_button);
        assertEquals(1, screen().getChildFragmentManager().getFragments().size());

        // Recreating the activity stands in for a rotation; the test expects home rather than the
        // list with its dialog.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof MainFragment2);
    }

    @Test
    public void withEveryRowUnselectedNoAppIsKilled() {
        RecyclerView list = openList();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Tapping each row's parent view unselects that app.
            list.getChildAt(i).findViewById(R.id.parent).performClick();
        }

        tap(R.id.boost_button);
        waitFor(ResultFragment.class);

        // With no row selected, no kill is recorded.
        assertTrue(ActivityManagerWithApps.killed.isEmpty());
        // Above Android 6 a row's tap leaves the total alone, so the result still shows it.
        assertEquals("1.2 GB", text(R.id.tv_size) + " " + text(R.id.tv_sign));
    }
}
