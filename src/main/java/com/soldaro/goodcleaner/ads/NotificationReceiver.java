package com.soldaro.goodcleaner.ads;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.ui.activity.MainActivity;

/**
 * Target of the notification alarm (Scheduler's request code 2). Posts a notification whose tap
 * hands MainActivity typeView 2 and the clean function type, so onNewIntent opens the clean
 * result screen, then sets the next notification alarm 3 h on.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "main_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, MainActivity.class);
        // The running MainActivity gets the extras in onNewIntent; activities above it close.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        open.putExtra("typeView", 2);
        open.putExtra("functionType", context.getString(R.string.clean));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, open, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(2, builder.build());

        Scheduler.scheduleNotificationAlarm(context);
    }
}
