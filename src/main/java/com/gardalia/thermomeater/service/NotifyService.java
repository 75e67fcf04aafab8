/*
 * Posts the "timer ended" notification each time it is started with the INTENT_NOTIFY extra set to
 * true, which is how the PendingIntent built by AlarmTask starts it. onStartCommand checks the
 * extra and calls showNotification. That method builds a back stack through MainActivity to
 * TemperatureAlarm, posts the notification and then stops the service. Binding returns a
 * ServiceBinder that hands back this instance.
 */
package com.gardalia.thermomeater.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.gardalia.thermomeater.R;
import com.gardalia.thermomeater.view.activity.MainActivity;
import com.gardalia.thermomeater.view.activity.TemperatureAlarm;

public class NotifyService extends Service {

    private NotificationManager notificationmanager;

    public static final String	INTENT_NOTIFY	= "com.gardalia.thermomeater.service.INTENT_NOTIFY";
    // This is the object that receives interactions from clients.
    private final IBinder mBinder = new ServiceBinder();

    /**
     * Class for clients to access.
     */
    public class ServiceBinder extends Binder {
        /**
         * Package-private, so only classes in this package can reach the instance through the
         * binder.
         */
        NotifyService getService() {
            return NotifyService.this;
        }
    }

    @Override
    public void onCreate() {
        Log.d("NotifyService", "onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("LocalService", "Received start id " + startId + ": " + intent);
        // A start without the extra returns without posting and without calling stopSelf, so the
        // service stays started.
        if (intent.getBooleanExtra(INTENT_NOTIFY, false)) {
            showNotification();
        }
        // If the process is killed, the service is not recreated unless new start requests are
        // pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void showNotification() {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

        Intent resultIntent = new Intent(getApplicationContext(), TemperatureAlarm.class);
        // The flags keep a single TemperatureAlarm instance: a copy already on top is reused and
        // activities above an existing one are cleared.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final TaskStackBuilder stackBuilder = TaskStackBuilder
                .create(getApplicationContext());
        // Placing MainActivity below the target makes Back from TemperatureAlarm return to the
        // main screen.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        final PendingIntent resultPendingIntent = stackBuilder
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(
                getApplicationContext())
                .setSmallIcon(R.drawable.ic_stat_name)
                .setTicker(getString(R.string.your_timer_has_ended))
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle("Timer ended")
                .setContentText(getString(R.string.your_timer_has_ended))
                .setLights(Color.WHITE, 1000, 3000)
                .setSound(alarmSound);
        notificationmanager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes every repeat of the alarm replace the same notification rather than
        // stack new ones.
        notificationmanager.notify(0, builder.build());
        stopSelf();
    }



}
