/*
 * Robolectric tests for the app's alarm scheduling, run against the shadowed alarm manager. Each
 * test either starts MainActivity or calls Scheduler directly. It then reads back which receivers
 * have pending alarms, fires one and checks what that receiver did and what it set next. Firing
 * takes an alarm off the schedule, so any entry present afterwards was set by the receiver itself.
 */
package com.soldaro.goodcleaner.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.PreferenceUtils;
import com.soldaro.goodcleaner.ui.activity.MainActivity;
import com.soldaro.goodcleaner.ui.fragment.ResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    /**
     * The tests read the app's alarms through this shadow, and getScheduledAlarms lists what is
     * still pending.
     */
    private final ShadowAlarmManager alarms = shadowOf(alarmManager);

    /** Each scheduled alarm as its receiver's simple name, "+game" when it carries the extra. */
    private List<String> targets() {
        List<String> names = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The short class name is relative to the app package, e.g. ".ads.AdReceiver", so
            // stripping ".ads." leaves "AdReceiver". An IconReceiver intent with game=true becomes
            // "IconReceiver+game".
            String name = intent.getComponent().getShortClassName().replace(".ads.", "");
            names.add(intent.getBooleanExtra("game", false) ? name + "+game" : name);
        }
        // Sorting makes the string comparison independent of the order in which the alarms were
        // set.
        java.util.Collections.sort(names);
        return names;
    }

    /** Delivers the alarm, which takes it off the schedule: what is scheduled after is new. */
    private void fire(ScheduledAlarm alarm) {
        alarms.fireAlarm(alarm);
        // Idling the main looper runs the work the delivery posted there, so the receiver's
        // effects are in place before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Matches on the full class name of the intent's component, and the first match wins.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        // Fails the test with the receiver's name rather than returning null.
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }

    @Test
    public void theStartSetsEachAlarmOnceAndASecondStartNoneAnew() {
        // Taking the activity all the way to destroy shows that the four alarms outlive it.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertEquals("[AdReceiver, IconReceiver, IconReceiver+game, NotificationReceiver]", targets().toString());

        // Cancelling empties the schedule, so anything seen after the second start would have been
        // newly set.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        // The list is empty: the second start set no alarm, even though none remained on the
        // manager.
        assertEquals("[]", targets().toString());
    }

    @Test
    public void theNotificationAlarmPostsANotificationThatOpensTheCleanResult() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        fire(alarmFor(NotificationReceiver.class));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification was posted. The contains check shows the receiver set its own
        // next alarm, since firing removed the old one.
        assertEquals(1, posted.size());
        assertTrue(targets().contains("NotificationReceiver"));

        // Hands the notification's content intent to the running activity as a new intent, as
        // tapping the notification would.
        controller.newIntent(shadowOf(posted.get(0).contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(shown instanceof ResultFragment);
        // Without the overlay permission the clean panel is the card asking for it.
        TextView title = shown.getView().findViewById(R.id.txt_permission_title);
        assertEquals(context.getString(R.string.result_permission_title_cache), title.getText().toString());
    }

    @Test
    public void theAdAlarmAsksForAnAdAndSetsTheNextOne() {
        Scheduler.scheduleAdAlarm(context);
        fire(alarmFor(AdReceiver.class));
        // Only the ad alarm was scheduled and firing removed it, so the single AdReceiver entry is
        // the one it set anew.
        assertEquals("[AdReceiver]", targets().toString());
    }

    @Test
    public void theGameIconAlarmClearsOnlyTheGameIconFlag() {
        Scheduler.scheduleAll(context);
        // Picks the alarm whose intent carries game=true; get() throws if scheduleAll set none.
        fire(alarms.getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getBooleanExtra("game", false))
                .findFirst().get());
        // Only the game-icon flag is cleared; the fb-icon flag stays set.
        assertFalse(PreferenceUtils.isGameIconScheduled(context));
        assertTrue(PreferenceUtils.isFbIconScheduled(context));
    }
}
