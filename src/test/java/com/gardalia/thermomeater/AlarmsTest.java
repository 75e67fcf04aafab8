package com.gardalia.thermomeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gardalia.thermomeater.service.NotifyService;
import com.gardalia.thermomeater.util.PreferenceUtil;
import com.gardalia.thermomeater.view.activity.MainActivity;
import com.gardalia.thermomeater.view.activity.TemperatureAlarm;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import device.HeadsetProbe;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    private HeadsetProbe probe;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        Jack.clearAppDir();
        probe = HeadsetProbe.plugIn().pace(0.002);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the alarm screen from the Chef's menu, lets it set the alarms, and goes Back. */
    private void setAlarms(int celsius, int seconds) {
        shadowOf(main).clickMenuItem(R.id.action_temperature_alarm);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        TemperatureAlarm alarm = Robolectric.buildActivity(TemperatureAlarm.class, intent).setup().get();
        ((SeekBar) alarm.findViewById(R.id.seekBarTemp)).setProgress(celsius);
        ((SeekBar) alarm.findViewById(R.id.seekBarCook)).setProgress(seconds);
        alarm.onBackPressed();
        shadowOf(main).receiveResult(intent, shadowOf(alarm).getResultCode(), null);
        Jack.idle();
    }

    @Test
    public void beefPresetStoresItsTargetInTheSavedScale() {
        PreferenceUtil.setPrefTemperatureScale(main, "C");
        TemperatureAlarm alarm = Robolectric.buildActivity(TemperatureAlarm.class).setup().get();
        alarm.findViewById(R.id.imgBeef).performClick();
        assertEquals(63, PreferenceUtil.getPrefTargetTemperature(main));
        assertEquals("63 °C", text(alarm, R.id.txtTargetTemperature));
        assertEquals(100, PreferenceUtil.getPrefTargetTime(main));
        assertEquals("01:40", text(alarm, R.id.txtCookingTime));

        PreferenceUtil.setPrefTemperatureScale(main, "F");
        alarm = Robolectric.buildActivity(TemperatureAlarm.class).setup().get();
        alarm.findViewById(R.id.imgBeef).performClick();
        assertEquals(145, PreferenceUtil.getPrefTargetTemperature(main));
        assertEquals("145 °F", text(alarm, R.id.txtTargetTemperature));
    }

    @Test
    public void reachingTheTargetRingsUntilTheSessionEnds() throws Exception {
        List<MediaPlayer> ringtones = Jack.ringtones();
        Jack.calibrate(probe, "TH100-A1");
        PreferenceUtil.setPrefTemperatureScale(main, "C");
        setAlarms(20, 60);
        assertEquals("20 °C", text(main, R.id.txtTargetTemp));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llTargetTemp).getVisibility());

        probe.probe(100);
        main.findViewById(R.id.ButtonLog).performClick();
        probe.awaitReads(6);
        Jack.idleFor(1);
        assertEquals(1, ringtones.size());
        assertTrue(ringtones.get(0).isPlaying());

        main.findViewById(R.id.ButtonLog).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringtones.get(0)).getState());
    }

    @Test
    public void cookingTimeCountsDownAndItsEndIsNotified() {
        setAlarms(70, 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llCountDown).getVisibility());
        assertEquals("00:00:03", text(main, R.id.txtRemainingTime));
        Jack.idleFor(1);
        assertEquals("00:00:02", text(main, R.id.txtRemainingTime));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(NotifyService.class, fired).create().startCommand(0, 1);
        Notification notification = shadowOf((NotificationManager) main.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Your timer has ended", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(TemperatureAlarm.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void endingTheSessionCancelsTheCookingTimeAlarm() {
        Jack.plug(main, true);
        main.findViewById(R.id.ButtonLog).performClick();
        setAlarms(70, 30);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        main.findViewById(R.id.ButtonLog).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.llCountDown).getVisibility());
    }
}
