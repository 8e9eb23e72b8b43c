/*
 * Reads and writes app state in the default SharedPreferences: attribution strings, scheduling
 * flags, rate-dialog state, the ad slot and ad text, and timestamps of the last boost, booster run
 * and clean. Every setter fetches the preferences anew and commits with apply(), which updates the
 * in-memory values at once and writes to disk in the background, so a getter called right
 * afterwards sees the new value. Each getter supplies its own default when the key is absent, and
 * the getter and setter of a pair must use the same key string. getPtsProgress is the one method
 * that derives a value instead of storing one.
 */
package com.soldaro.goodcleaner.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class PreferenceUtils {

    /**
     * The conversion data is stored as an opaque string under json_conv_data, and no parsing
     * happens here.
     */
    public static void saveConversionData(Context context, String value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putString("json_conv_data", value).apply();
    }

    public static void saveDeepLinkSource(Context context, String deepLinkSrc){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putString("deep_link_src", deepLinkSrc).apply();
    }

    public static String getDeepLinkSource(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("deep_link_src", "");
    }

    public static void saveOrganic(Context context, String organic) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // organic must not be null, because toLowerCase is called on it; lowercasing uses the
        // default locale, so "True" and "TRUE" are stored alike.
        pref.edit().putString("organic", organic.toLowerCase()).apply();
    }

    public static void saveReferrer(Context context, String referrer){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("referrer", referrer).apply();
    }

    /**
     * The scheduling flags default to false, so an install that never set them reads as not
     * scheduled.
     */
    public static void setGameIconScheduled(Context context, boolean scheduled){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("game_icon_scheduled", scheduled).apply();
    }

    public static boolean isGameIconScheduled(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("game_icon_scheduled", false);
    }

    /**
     * This pair uses the key fb_icon_schedule, not the _scheduled form used by the game icon pair;
     * changing the key on one side only would make the getter always return its false default.
     */
    public static void setFbIconScheduled(Context context, boolean scheduled){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("fb_icon_schedule", scheduled).apply();
    }

    public static boolean isFbIconScheduled(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("fb_icon_schedule", false);
    }

    public static boolean isMainPushEnabled(Context context){
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("main_push", false);
    }

    public static void setMainPushEnabled(Context context, boolean enabled){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putBoolean("main_push", enabled).apply();
    }

    public static void setCancelRateTime(Context context, long timeAgo){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putLong("cancel_rate_time", timeAgo).apply();
    }

    /**
     * -1 marks that no cancel time has been saved, which keeps it apart from any stored time that
     * is zero or greater.
     */
    public static long getCancelRateTime(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong("cancel_rate_time", -1);
    }

    public static boolean isShowRateDialog(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("is_show_rate_dialog", false);
    }

    public static void setShowRateDialog(Context context, boolean showRateDialog){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("is_show_rate_dialog", showRateDialog).apply();
    }

    public static void saveFbSlot(Context context, String slot){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("fb_slot", slot).apply();
    }

    public static String getFbSlot(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("fb_slot", "");
    }

    public static void setSlotReceived(Context context, boolean recevied){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("is_slot_received", recevied).apply();
    }

    public static boolean isSlotReceived(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("is_slot_received", false);
    }

    public static void saveJunkFilesDate(Context context) {
        // The pattern gives year.month.day, then the era designator, a literal "at" and a 24-hour
        // time, using the default locale and time zone. The result is stored as text, so a reader
        // must parse it with the same pattern.
        java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss");
        String date = df.format(new Date(System.currentTimeMillis()));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("junk_files_date", date).apply();
    }

    public static void saveJunkFilesSize(String size, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("junk_files_size", size).apply();
    }

    public static void setCleanedJust(Context ctx, boolean isJustCleaned){
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("is_cleaned_just", isJustCleaned).apply();
    }

    public static void setAllGood(Context ctx, boolean isAllGood){
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("all_good", isAllGood).apply();
    }

    public static void setLastBoostTime(Context ctx, long lastTime){
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong("last_boost_time", lastTime).apply();
    }

    /**
     * 0 is returned when no boost time has been saved, which reads as the epoch, so it looks as
     * though the last boost was long ago.
     */
    public static long getLastBoostTime(Context ctx){
        return PreferenceManager.getDefaultSharedPreferences(ctx).getLong("last_boost_time", 0);
    }

    public static void setLastBoosterTime(Context ctx, long lastTime){
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong("last_booster_time", lastTime).apply();
    }

    public static long getLastBoosterTime(Context ctx){
        return PreferenceManager.getDefaultSharedPreferences(ctx).getLong("last_booster_time", 0);
    }

    public static void setLastCleanTime(Context ctx, long lastTime){
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong("last_clean_time", lastTime).apply();
    }

    public static long getLastCleanTime(Context ctx){
        return PreferenceManager.getDefaultSharedPreferences(ctx).getLong("last_clean_time", 0);
    }

    public static void setTextValue(Context ctx, int value){
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("text", value).apply();
    }

    public static int getTextValue(Context ctx){
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("text", 0);
    }

    public static void setPts(Context ctx, long lastTimeMillis){
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong("pts", lastTimeMillis).apply();
    }

    /**
     * Within an hour of the saved pts time, this returns 100 minus the whole minutes elapsed, so
     * 30 minutes (1,800,000 ms) gives 70, and the range runs from 100 at once down to 40 at
     * exactly 60 minutes. Otherwise, including when nothing is saved (-1), it returns a random
     * value: nextInt(6) yields 0 to 5, plus 30 plus 4, giving 34 to 39, different on each call.
     */
    public static int getPtsProgress(Context ctx){
        long lastTimePts = getPts(ctx);
        int minValue = 30;
        int maxValue = 35;
        int defaultValue = new Random().nextInt(maxValue - minValue + 1) + minValue + 4;
        // The cast binds to the millisecond difference before the divisions; the difference fits
        // in an int here because the condition limits it to 3,600,000.
        return (lastTimePts >= 0) &&
                ((System.currentTimeMillis() - lastTimePts) <= (60 * 60 * 1000)) ?
                100 - (int)(System.currentTimeMillis() - lastTimePts)/1000/60:
                defaultValue;
    }

    /**
     * -1 is the unset marker that the lastTimePts >= 0 check in getPtsProgress tests for.
     */
    private static long getPts(Context ctx){
        return PreferenceManager.getDefaultSharedPreferences(ctx).getLong("pts", -1);
    }

    public static void setAdType(Context ctx, int adType){
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("type_ad", adType).apply();
    }

    /**
     * Returns 1 when no ad type has been saved.
     */
    public static int getAdType(Context ctx){
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("type_ad", 1);
    }

    /**
     * Groups the setters for the adaptive ad's title, description, link and the adaptBig and
     * adaptSmall strings; each value goes to its own adapt_ad_* key in the same default
     * preferences.
     */
    public static class MyAd{
        public static void setAdaptAdTitle(Context ctx, String title){
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("adapt_ad_title", title).apply();
        }
        public static void setAdaptAdDesc(Context ctx, String desc){
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("adapt_ad_desc", desc).apply();
        }
        public static void setAdaptAdLink(Context ctx, String link){
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("adapt_ad_link", link).apply();
        }
        public static void setAdaptAdBig(Context ctx, String adaptBig){
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("adapt_ad_big", adaptBig).apply();
        }
        public static void setAdaptAdSmall(Context ctx, String adaptSmall){
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("adapt_ad_small", adaptSmall).apply();
        }

    }

}
