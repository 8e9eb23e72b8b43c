/*
 * UI tests of MainActivity under Robolectric covering four behaviours. The home screen shows RAM
 * and storage percentages computed from shadowed system values. Deep links are handled according
 * to their host. A new intent puts a result fragment over home. The back button closes an open ad
 * panel. Each test builds a fresh activity; some deliver a further intent through the same
 * controller to reach the already running activity.
 */
package com.soldaro.goodcleaner.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.Logger;
import com.soldaro.goodcleaner.helper.PreferenceUtils;
import com.soldaro.goodcleaner.ui.fragment.MainFragment2;
import com.soldaro.goodcleaner.ui.fragment.ResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsHomeWithRamAndStorage() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000;
        memory.availMem = 1000;
        // With 1000 of 4000 free, 3000 is in use: 3000 / 4000 = 75%.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100 blocks with 40 available leaves 60 in use, hence "Storage 60%".
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 40, 40);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever the activity posted while starting before the labels are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("RAM 75%", ((TextView) activity.findViewById(R.id.ram_percents)).getText().toString());
        assertEquals("Storage 60%", ((TextView) activity.findViewById(R.id.rom_percents)).getText().toString());
        Logger.logFacebookEvent("home");
    }

    @Test
    public void deepLinkOfOwnHostSavesItsSource() {
        // A link to another host leaves the saved source empty.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/promo"))).setup();
        assertEquals("", PreferenceUtils.getDeepLinkSource(context));

        // A link whose host is the app's package saves "promo" from its path.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://com.soldaro.goodcleaner/promo"))).setup();
        assertEquals("promo", PreferenceUtils.getDeepLinkSource(context));
    }

    @Test
    public void typeView2WithFunctionTypeShowsThatResultOverHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String boost = context.getString(R.string.boost);
        // With the overlay permission granted, the result shows its normal panel rather than the
        // card asking for the permission.
        ShadowSettings.setCanDrawOverlays(true);

        // typeView 2, plus a functionType equal to the boost string, selects the boost result.
        controller.newIntent(new Intent(context, MainActivity.class).putExtra("typeView", 2).putExtra("functionType", boost));
        shadowOf(Looper.getMainLooper()).idle();

        Fragment top = controller.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(top instanceof ResultFragment);
        assertEquals(View.VISIBLE, top.getView().findViewById(R.id.rl_boost).getVisibility());
        // Home is still the first fragment in the manager, so the result sits over it rather than
        // replacing it.
        assertTrue(controller.get().getSupportFragmentManager().getFragments().get(0) instanceof MainFragment2);
    }

    @Test
    public void backWithAdOpenClosesItAndStays() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the ad tree opens the ad container.
        activity.findViewById(R.id.ad_tree).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_container).getVisibility());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.ad_container).getVisibility());
        // Back closed only the ad panel; the activity is not finishing.
        assertFalse(activity.isFinishing());
    }
}
