/*
 * Robolectric tests for the cache clean opened from the home screen: listing app caches, cleaning,
 * the empty selection and the zero-cache path. setUp grants usage access, the accessibility
 * service and the overlay, mounts two storage volumes and hands a real CleanCacheService binder to
 * any bind of that component. Each test installs fake packages with cache sizes through install,
 * opens the screen with openClean and polls with waitFor. waitFor mixes real sleeps with looper
 * time, so work on other threads and posted main-thread work can both move forward.
 */
package com.soldaro.goodcleaner.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.device.storage.CleanCacheService;
import com.soldaro.goodcleaner.device.storage.CleanCacheTask;
import com.soldaro.goodcleaner.ui.activity.MainActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Clean from home: the cache scan lists the apps, the clean runs through CleanCacheService and ends
 * on the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanFragmentTest {

    /**
     * Bytes in a mebibyte, so 3 * MB is 3,145,728 bytes.
     */
    private static final long MB = 1024 * 1024;

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        // Usage access is granted through the app op rather than a manifest permission, so the
        // clean screen can read storage stats.
        shadowOf((AppOpsManager) app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The value is "package/service class" for the accessibility service; without it the flow
        // would count that service as off.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/cleaner.com.accessibilitycorelib.CleanerAccessibilityService");
        ShadowSettings.setCanDrawOverlays(true);
        // The internal storage and an SD card: both answer for the default volume.
        StorageManager storage = app.getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(),
                "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setFsUuid(null).build());
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("public:8,1", app.getFilesDir(),
                "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setFsUuid("1234-ABCD").build());
        // Robolectric binds no service by itself: it hands CleanFragment this one.
        CleanCacheService service = Robolectric.setupService(CleanCacheService.class);
        // Any bindService to this component gets the binder of the service made on the line above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CleanCacheService.class), service.onBind(null));
    }

    /**
     * Registers a package with the package manager and gives it cacheBytes of cache under the
     * default volume's UUID, the stats the scan reads for that package.
     */
    private void install(String packageName, long cacheBytes) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cacheBytes;
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle(), stats);
    }

    /**
     * Up to 250 rounds of a 20 ms real sleep plus 20 ms of looper clock, about 5 seconds in all;
     * the real sleep lets other threads progress, the looper step runs what they post back. The
     * final assert fails the test if the condition never held.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The fragment now shown in the main container, used to tell which screen the flow reached.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens clean from home and waits until the scan has ended.
     */
    private void openClean() throws InterruptedException {
        // Builds MainActivity through create, start and resume, so the home screen is up before
        // the tap.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.clean_cache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The scan is over either when the clean button shows or when the flow has already left
        // CleanFragment, as it does when no app has cache.
        waitFor(() -> !(screen() instanceof CleanFragment) || activity.findViewById(R.id.clean_cache_button).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cleanListsTheCachesAndEndsOnTheResult() throws InterruptedException {
        install("com.example.maps", 3 * MB);
        install("com.example.news", 2 * MB);
        openClean();

        // 3 MB + 2 MB = 5 MB in all: the list has two rows and both the header and the selected
        // total show 5.0 MB.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_cache_apps)).getAdapter().getItemCount());
        assertEquals("5.0", text(R.id.tv_size));
        assertEquals("MB", text(R.id.tv_sign));
        assertEquals("5.0 MB", text(R.id.selected_size));

        activity.findViewById(R.id.clean_cache_button).performClick();
        waitFor(() -> screen() instanceof ResultFragment);
        // The result screen shows the freed size without a decimal, "5" rather than "5.0".
        assertEquals("5", text(R.id.tv_size_cache));
        assertEquals("MB", text(R.id.tv_sign_cache));
    }

    @Test
    public void theCacheTaskDeletesTheAppsCacheFolderAndNothingElse() throws Exception {
        // The directory two levels above this app's external cache folder; the test lays out
        // another package's cache and files folders under it.
        File data = app.getExternalCacheDir().getParentFile().getParentFile();
        File cached = new File(data, "com.example.maps/cache/tiles.bin");
        File kept = new File(data, "com.example.maps/files/offline.map");
        FileUtils.writeByteArrayToFile(cached, new byte[100]);
        FileUtils.writeByteArrayToFile(kept, new byte[100]);
        com.soldaro.goodcleaner.device.storage.PackageInfo maps = new com.soldaro.goodcleaner.device.storage.PackageInfo();
        maps.packageName = "com.example.maps";
        maps.selected = true;

        // The constructor's return is dropped: building the task is enough to start the delete,
        // and the test then only waits for the file to vanish.
        new CleanCacheTask(app, Collections.singletonList(maps));
        waitFor(() -> !cached.exists());
        // Only the cache folder is cleared; the same package's files folder stays.
        assertTrue(kept.exists());
    }

    @Test
    public void nothingSelectedShowsTheToastAndCleansNothing() throws InterruptedException {
        install("com.example.maps", 3 * MB);
        install("com.example.news", 2 * MB);
        openClean();
        RecyclerView list = activity.findViewById(R.id.rv_cache_apps);
        // Tapping each of the two rows leaves no app selected, the case under test.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        // Drops any activity starts from setup, so the null check below sees only what the clean
        // tap starts.
        shadowOf(app).clearNextStartedActivities();

        activity.findViewById(R.id.clean_cache_button).performClick();
        // Five seconds of looper time gives any delayed navigation the chance to happen before
        // asserting it did not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(app.getString(R.string.clean_no_apps), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof CleanFragment);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noCacheGoesStraightToTheResultWithZero() throws InterruptedException {
        // With zero cache in every app the flow skips the clean and goes to the result, which
        // shows 0 with the unit "B".
        install("com.example.maps", 0);
        install("com.example.news", 0);
        openClean();

        waitFor(() -> screen() instanceof ResultFragment);
        assertEquals("0", text(R.id.tv_size_cache));
        assertEquals("B", text(R.id.tv_sign_cache));
    }
}
