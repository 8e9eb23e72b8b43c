/*
 * Checks that Utils.getRunningProcesses reports running processes as a map from package name to
 * process id, and calls its callback on the main thread. The test puts a package and a matching
 * running process into the shadows. It records the callback's thread and result in atomic
 * references, then polls until the callback has run.
 */
package com.soldaro.goodcleaner.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void runningProcessesComeBackOnTheMainThread() throws InterruptedException {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(context.getPackageManager()).installPackage(game);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.game", 4242, new String[]{"com.example.game"});
        // The shadow package manager and activity manager now both know one app, whose process has
        // pid 4242.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // Atomic references carry the values out of a callback that may run on another thread.
        AtomicReference<Map<String, Integer>> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        Utils.getRunningProcesses(processes -> {
            thread.set(Thread.currentThread());
            result.set(processes);
        }, context);
        // Up to 100 rounds of 20 ms. The sleep gives background work time to finish, and idling
        // the main looper runs anything posted to it, which is where the callback must land.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Must be the main looper's own thread, not merely some thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertEquals(Collections.singletonMap("com.example.game", 4242), result.get());
    }
}
