/*
 * Robolectric tests for the result fragment: the freed figure and unit, the ad rows, the
 * permission card and a result opened by intent. showResult puts a ResultFragment into the main
 * container as the animation screens do and runs two seconds of looper time so ads load and slide
 * in. Ad fill is queued per network before showing, and a full stop-restart-resume cycle stands in
 * for returning from the overlay settings.
 */
package com.soldaro.goodcleaner.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp") // tall enough for every row at once
public class ResultFragmentTest {

    /**
     * A fresh resumed MainActivity per test, with the controller kept so tests can drive lifecycle
     * changes and new intents.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /** Shows a result the way the animation screens do, and lets the ads arrive and slide in. */
    private void showResult(String summary, String size, String unit, boolean askPermission) {
        // The last argument asks the result to show the permission card.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, ResultFragment.newInstance(summary, size, unit, askPermission)).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void boostResultShowsItsFigureAndTheAdsThatCame() {
        // One fill is queued for each ad network, so the Facebook row and the AdMob row both get
        // content.
        NativeAd.fillNextLoad("Faster phone", "Body", "Install");
        AdLoader.fillNextLoad("Cleaner games", "Body", "Open");
        showResult(activity.getString(R.string.boost), "1.5", "GB", false);

        assertEquals("1.5", text(activity.getWindow().getDecorView(), R.id.tv_size));
        assertEquals("GB", text(activity.getWindow().getDecorView(), R.id.tv_sign));
        RecyclerView ads = activity.findViewById(R.id.rv_ad);
        assertEquals("Faster phone", text(ads, R.id.txt_title));
        assertEquals("Cleaner games", text(ads, R.id.tv_ad_mob));
        // A filled AdMob ad makes its container visible.
        assertTrue(ads.findViewById(R.id.native_content_ad).isShown());
    }

    @Test
    public void withoutFillNoAdRowShows() {
        showResult(activity.getString(R.string.boost), "1.5", "GB", false);

        RecyclerView ads = activity.findViewById(R.id.rv_ad);
        // With no fill no native ad row is made at all, and the AdMob container stays hidden.
        assertNull(ads.findViewById(R.id.txt_title));
        assertFalse(ads.findViewById(R.id.native_content_ad).isShown());
    }

    @Test
    public void firstGrantTapOpensTheOverlaySettingsAndTheCardTellsTheGrantOnReturn() {
        showResult(activity.getString(R.string.clean), "120", "MB", true);

        assertTrue(activity.findViewById(R.id.container_permission).isShown());
        activity.findViewById(R.id.btn_permission_grant).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        // The first grant tap starts the system overlay permission screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // Stopping and restarting the activity mimics coming back from the settings screen, which
        // lets the card read the overlay grant again.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.findViewById(R.id.container_permission).isShown());
        // With the overlay now granted, the card stays shown and its title switches to the granted
        // text.
        assertEquals(activity.getString(R.string.result_permission_title_cache_granted),
                text(activity.getWindow().getDecorView(), R.id.txt_permission_title));
    }

    @Test
    public void aNotificationResultOfAnotherTypeShowsItsText() {
        // A new intent with typeView 2 and a functionType makes the activity open a result that
        // shows that function name.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("typeView", 2).putExtra("functionType", "Tasks"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("Tasks", text(activity.getWindow().getDecorView(), R.id.tv_name));
    }
}
