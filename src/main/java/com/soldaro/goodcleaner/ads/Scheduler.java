package com.soldaro.goodcleaner.ads;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soldaro.goodcleaner.helper.PreferenceUtils;

/**
 * Alarm helpers; each call recomputes its delay from the current wall clock, and RTC_WAKEUP wakes
 * the device when it fires.
 */
public class Scheduler {

    public static final String className = Scheduler.class.getName();

    /**
     * Fires AdReceiver after 7,200,000 ms (2 h). Request code 0 and the same intent are shared
     * with scheduleAdAlarmAfter and scheduleShortAdAlarm, so whichever call ran last replaces the
     * pending ad alarm.
     */
    public static void scheduleAdAlarm(Context context) {
        Intent intent = new Intent(context, AdReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Before API 19 set() is already exact. From API 23 setExactAndAllowWhileIdle lets the
        // alarm fire during Doze. API 19–22 use setExact.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 7200000L, pendingIntent);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 7200000L, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 7200000L, pendingIntent);
        }

    }

    /**
     * Same slot as scheduleAdAlarm, with a caller-given delay in milliseconds. Zero or a negative
     * value makes the alarm due at once.
     */
    public static void scheduleAdAlarmAfter(Context context, long millis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AdReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, 0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis, pendingIntent);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis, pendingIntent);
        }

    }

    /**
     * 1000 * 60 * 30 = 1,800,000 ms (30 min). This fits in int arithmetic before it is widened to
     * long.
     */
    public static void scheduleShortAdAlarm(Context context) {
        Intent intent = new Intent(context, AdReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 30), pendingIntent);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 30), pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 30), pendingIntent);
        }

    }

    /**
     * Request code 4 keeps this separate from the game icon alarm (code 5). Without
     * setExactAndAllowWhileIdle it can be held back while the device is in Doze.
     */
    public static void scheduleIconAlarm(Context context) {
        Intent intent = new Intent(context, IconReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 4, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 7200000L, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 7200000L, pendingIntent);
        }

    }

    /**
     * 14,400,000 ms (4 h). The "game" extra alone would not give a distinct alarm, since extras
     * are ignored when PendingIntents are matched. The distinct request code 5 is what gives it
     * its own slot.
     */
    public static void scheduleGameIconAlarm(Context context) {
        Intent intent = new Intent(context, IconReceiver.class);
        intent.putExtra("game", true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 5, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 14400000L, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 14400000L, pendingIntent);
        }

    }

    /**
     * 10,800,000 ms (3 h). This shares request code 2 and an equal intent with
     * scheduleShortNotificationAlarm, so each call replaces the other's pending alarm.
     */
    public static void scheduleNotificationAlarm(Context context) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("request", true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10800000L, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10800000L, pendingIntent);
        }
    }

    /**
     * 30-minute variant of the notification alarm, using the same slot (code 2).
     */
    public static void scheduleShortNotificationAlarm(Context context) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("request", true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 30), pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 30), pendingIntent);
        }
    }

    /**
     * Run at each start of the app: sets each alarm only while its flag says it isn't set yet.
     * The ad and notification alarms then set their own next ones (main_push); the icon alarms
     * are set again only after IconReceiver has cleared their flags.
     */
    public static void scheduleAll(Context context) {
        if (!PreferenceUtils.isMainPushEnabled(context)) {
            scheduleAdAlarm(context);
            scheduleNotificationAlarm(context);
            PreferenceUtils.setMainPushEnabled(context, true);
        }
        if (!PreferenceUtils.isFbIconScheduled(context)) {
            scheduleIconAlarm(context);
            PreferenceUtils.setFbIconScheduled(context, true);
        }
        if (!PreferenceUtils.isGameIconScheduled(context)) {
            scheduleGameIconAlarm(context);
            PreferenceUtils.setGameIconScheduled(context, true);
        }
    }
}
