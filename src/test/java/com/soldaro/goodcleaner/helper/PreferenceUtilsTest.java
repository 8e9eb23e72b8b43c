/*
 * Checks how getPtsProgress turns a stored timestamp into a progress value. Within the hour it
 * counts down one point per elapsed minute. When the timestamp is unset or more than an hour old,
 * the result falls back to a value the tests accept between 34 and 39.
 */
package com.soldaro.goodcleaner.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ptsProgressCountsDownOneAMinuteWithinAnHour() {
        // 15 minutes and half a second ago gives 85, i.e. 100 less one per whole minute. The extra
        // 500 ms keeps the elapsed time past the 15-minute boundary.
        PreferenceUtils.setPts(context, System.currentTimeMillis() - 15 * 60 * 1000 - 500);
        assertEquals(85, PreferenceUtils.getPtsProgress(context));
    }

    @Test
    public void ptsProgressFallsBackToTheDefaultWhenUnsetOrStale() {
        int unset = PreferenceUtils.getPtsProgress(context);
        assertTrue(unset >= 34 && unset <= 39);

        // 61 minutes is past the hour, so the stored time is ignored like an unset one.
        PreferenceUtils.setPts(context, System.currentTimeMillis() - 61 * 60 * 1000);
        int stale = PreferenceUtils.getPtsProgress(context);
        assertTrue(stale >= 34 && stale <= 39);
    }
}
