/*
 * Robolectric test that opens the WhatsApp result activity with a freed size of "2048" and checks
 * that a filled native ad appears in the ad list. It queues one filled native ad before the
 * activity is built, then advances the main looper so the ad can load and bind.
 */
package com.soldaro.goodcleaner.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.soldaro.goodcleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppResultTest {

    @Test
    public void aFilledAdIsListedUnderTheFreedSize() {
        NativeAd.fillNextLoad("Faster phone", "Body", "Install");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhatsAppResult.class).putExtra("size", "2048");
        WhatsAppResult activity = Robolectric.buildActivity(WhatsAppResult.class, intent).setup().get();
        // Advancing the looper clock by a second runs the posted and delayed work that places the
        // ad row before its title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Faster phone", ((TextView) activity.findViewById(R.id.rv_ad).findViewById(R.id.txt_title)).getText().toString());
    }
}
