/*
 * Schedules NotifyService to be started by the system alarm: run puts INTENT_NOTIFY into a service
 * PendingIntent and registers a repeating wall-clock alarm.
 */
package com.gardalia.thermomeater.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmTask implements Runnable{
    private final AlarmManager am;
    private final Context context;
    private final int delaySeconds;

    public AlarmTask(Context context,int delaySeconds) {
        this.context = context;
        this.am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.delaySeconds=delaySeconds;
    }

    @Override
    public void run() {
        Intent i = new Intent(context, NotifyService.class);
        i.putExtra(NotifyService.INTENT_NOTIFY,true);
        PendingIntent pi = PendingIntent.getService(context, 0,  i, 0);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, delaySeconds);

        // The first firing is delaySeconds from now (60 gives now plus 60 s), then one every 3000
        // ms; an RTC alarm does not wake a sleeping device.
        am.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(),
                3000, pi);
    }
}
