/*
 * Robolectric tests for the permission screen reached from the home boost when usage access is
 * denied. Each test builds a resumed MainActivity, sets the usage-stats app op, taps through the
 * home prompt and checks the fragment in the main container. Coming back from the settings is
 * simulated by granting overlay and accessibility and running pause then resume, which makes the
 * screen check the grants again. One test forces the SDK level to Android 6 around that return.
 */
package com.soldaro.goodcleaner.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FragmentForPermissionsTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity already through
     * create, start and resume.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /**
     * Sets the usage-stats app op for this app's uid, the check that decides whether the boost
     * needs the permission screen.
     */
    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName(), mode);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the fragment transaction or dialog posted by the click before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** Overlay and accessibility granted in the settings, and back to the screen. */
    private void grantTheOtherTwoAndComeBack() {
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                activity.getPackageName() + "/cleaner.com.accessibilitycorelib.CleanerAccessibilityService");
        // Pausing and resuming stands in for leaving to the settings and coming back, which makes
        // the screen check its grants again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void usageAccessDeniedFromHomeAsksForAllThreeAndReturnsHomeOnceGranted() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        // With usage access ignored, the boost tap shows a prompt; "not now" leads on to the
        // permission screen.
        tap(R.id.optimize_boost);
        tap(R.id.not_now);
        assertTrue(screen() instanceof FragmentForPermissions);

        // The user grants all three in the settings and comes back.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        grantTheOtherTwoAndComeBack();
        // Once all three are granted, the resume returns to the home fragment.
        assertTrue(screen() instanceof MainFragment2);
    }

    @Test
    public void onAndroid6UsageAccessStillMissingKeepsItsRow() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        tap(R.id.optimize_boost);
        tap(R.id.not_now);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is forced to Android 6 only around the return and
        // restored in finally, even if the resume throws, so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            grantTheOtherTwoAndComeBack();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(screen() instanceof FragmentForPermissions);
        // Usage access is still ignored here, so the permission screen stays and its permissions1
        // row is still shown.
        assertTrue(activity.findViewById(R.id.permissions1).isShown());
    }

    @Test
    public void usageAccessAllowedFromHomeOpensItsSettings() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        tap(R.id.optimize_boost);
        tap(R.id.grant);
        // Choosing "grant" at the prompt starts the usage access settings screen.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
