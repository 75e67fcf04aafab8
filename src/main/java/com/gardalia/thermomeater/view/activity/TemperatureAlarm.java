/*
 * Lets the user set an alarm target temperature and cooking time, by dragging two seek bars or by
 * tapping one of four preset images. Each change updates a label and writes the target to
 * PreferenceUtil, with the temperature stored in the saved scale ("F" or otherwise Celsius). The
 * seek bar listeners and setTargetedValue share the binding and the minutes/seconds fields.
 * setTargetedValue moves the bars, which can fire the listeners, and then writes the final values
 * itself.
 */
package com.gardalia.thermomeater.view.activity;

import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.gardalia.thermomeater.R;
import com.gardalia.thermomeater.databinding.ActivityTemperatureAlarmBinding;
import com.gardalia.thermomeater.util.PreferenceUtil;
import com.gardalia.thermomeater.util.UiUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TemperatureAlarm extends BaseActivity {

    /**
     * Assigned in onCreate before any listener is attached; every label, bar and image below is
     * reached through it.
     */
    ActivityTemperatureAlarmBinding activityTemperatureAlarmBinding;

    /**
     * Split of the cooking time last computed by a seek bar listener or setTargetedValue; e.g. 110
     * seconds is held as 1 and 50.
     */
    private int minutes, seconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fades this screen in and the previous one out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Inflates the layout, sets it as the content view and returns the generated binding.
        activityTemperatureAlarmBinding = DataBindingUtil.setContentView(this, R.layout.activity_temperature_alarm);

        setSupportActionBar(activityTemperatureAlarmBinding.toolbar);
        // setSupportActionBar on the line above installs the toolbar, so the action bar exists
        // here.
        getSupportActionBar().setTitle("Temperature Alarm");

        // default values (not shared preferences)
        activityTemperatureAlarmBinding.txtCookingTime.setText(
                String.format(Locale.US, "%02d:%02d", 0, 1));
        // Only the exact string "F" selects Fahrenheit; any other saved value shows Celsius.
        if (PreferenceUtil.getPrefTemperatureScale(this).equals("F")) {
            activityTemperatureAlarmBinding.txtTargetTemperature.setText(String.format(Locale.US,
                    getString(R.string.fahrenheit), "" + UiUtil.convertCelsiusToFahrenheit(0)));
        } else {
            activityTemperatureAlarmBinding.txtTargetTemperature.setText(String.format(Locale.US,
                    getString(R.string.celsius), "" + 0));
        }


        // The temperature bar's progress is read as whole degrees Celsius and converted only for
        // display and storage.
        activityTemperatureAlarmBinding.seekBarTemp.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The scale is read again on every change, so a scale change takes effect
                        // on the next drag.
                        if (PreferenceUtil.getPrefTemperatureScale(
                                TemperatureAlarm.this).equals("F")) {
                            activityTemperatureAlarmBinding.txtTargetTemperature.setText(
                                    String.format(Locale.US, getString(R.string.fahrenheit),
                                            "" + UiUtil.convertCelsiusToFahrenheit(
                                                    seekBar.getProgress())));
                            PreferenceUtil.setPrefTargetTemperature(TemperatureAlarm.this,
                                    UiUtil.convertCelsiusToFahrenheit(seekBar.getProgress()));
                        } else {
                            activityTemperatureAlarmBinding.txtTargetTemperature.setText(
                                    String.format(Locale.US, getString(R.string.celsius),
                                            "" + seekBar.getProgress()));
                            PreferenceUtil.setPrefTargetTemperature(TemperatureAlarm.this,
                                    seekBar.getProgress());
                        }
                    }

                    // Nothing to do at drag start; onProgressChanged already tracks each step.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    // Repeats the last onProgressChanged write, so the label and stored target
                    // match where the thumb is released.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (PreferenceUtil.getPrefTemperatureScale(
                                TemperatureAlarm.this).equals("F")) {
                            activityTemperatureAlarmBinding.txtTargetTemperature.setText(
                                    String.format(Locale.US, getString(R.string.fahrenheit),
                                            "" + UiUtil.convertCelsiusToFahrenheit(
                                                    seekBar.getProgress())));
                            PreferenceUtil.setPrefTargetTemperature(TemperatureAlarm.this,
                                    UiUtil.convertCelsiusToFahrenheit(seekBar.getProgress()));
                        } else {
                            activityTemperatureAlarmBinding.txtTargetTemperature.setText(
                                    String.format(Locale.US, getString(R.string.celsius),
                                            "" + seekBar.getProgress()));
                            PreferenceUtil.setPrefTargetTemperature(TemperatureAlarm.this,
                                    seekBar.getProgress());
                        }
                    }
                });

        // The cooking bar's progress is a count of seconds; e.g. 125 becomes minutes 2, seconds 5
        // and the label "02:05".
        activityTemperatureAlarmBinding.seekBarCook.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Logs the raw progress in seconds.
                        Log.v("Temperature", String.format("mode: %d", progress));
                        minutes = progress / 60;
                        seconds = seekBar.getProgress() % 60;

                        activityTemperatureAlarmBinding.txtCookingTime.setText(
                                String.format(Locale.US, "%02d:%02d", minutes, seconds));
                        // A progress of 0 is shown as "00:00" but not saved, so the previously
                        // stored target time stays in effect.
                        if (seekBar.getProgress() != 0) {
                            PreferenceUtil.setPrefTargetTime(TemperatureAlarm.this,
                                    minutes * 60 + seconds);
                        }
                    }

                    // Nothing to do at drag start.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        minutes = seekBar.getProgress() / 60;
                        seconds = seekBar.getProgress() % 60;

                        // Logs the chosen time in milliseconds; 1 minute 40 seconds logs 100000.
                        Log.d("TrackingTouch: ", "" + (TimeUnit.MINUTES.toMillis(minutes) +
                                TimeUnit.SECONDS.toMillis(seconds)));
                        if (seekBar.getProgress() != 0) {
                            PreferenceUtil.setPrefTargetTime(TemperatureAlarm.this,
                                    minutes * 60 + seconds);
                        }
                    }
                });

        // Each preset passes degrees Celsius and seconds; this one gives 63 °C and 1:40.
        activityTemperatureAlarmBinding.imgBeef.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTargetedValue(63, 100);
                    }
                });

        // 74 °C and 110 seconds, shown as "01:50".
        activityTemperatureAlarmBinding.imgPoultry.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTargetedValue(74, 110);
                    }
                });

        // 71 °C and 110 seconds.
        activityTemperatureAlarmBinding.imgGroundMeat.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTargetedValue(71, 110);
                    }
                });

        // 63 °C and 80 seconds, shown as "01:20".
        activityTemperatureAlarmBinding.imgFish.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTargetedValue(63, 80);
                    }
                });

        // Registering a SharedPreference change listener
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Only logs the changed key; it updates neither the labels nor the bars.
        SharedPreferences.OnSharedPreferenceChangeListener prefListener =
                new SharedPreferences.OnSharedPreferenceChangeListener() {

                    @Override
                    public void onSharedPreferenceChanged(
                            SharedPreferences prefs, String key) {
                        Log.d("Settings key changed: ", key);
                    }
                };
        // Listens on the app's default shared preferences.
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    /**
     * Sets the temperature (C) and time (seconds) targets
     *
     * @param temp    the temperature target (in C)
     * @param seconds the time target
     */
    private void setTargetedValue(int temp, int seconds) {
        // The label is written before the bars move, and the listeners triggered by setProgress
        // write it again from the bar's progress.
        if (PreferenceUtil.getPrefTemperatureScale(this).equals("F")) {
            this.activityTemperatureAlarmBinding.txtTargetTemperature.setText(String.format(
                    Locale.US, getString(R.string.fahrenheit),
                    "" + UiUtil.convertCelsiusToFahrenheit(temp)));
        } else {
            activityTemperatureAlarmBinding.txtTargetTemperature.setText(String.format(Locale.US,
                    getString(R.string.celsius), "" + temp));
        }

        // Inside this method the bare name seconds is the parameter, so the field is reached as
        // this.seconds; 110 gives minutes 1 and this.seconds 50.
        minutes = seconds / 60;
        this.seconds = seconds % 60;

        // setProgress can fire the seek bar listeners above, which write the labels and
        // preferences themselves; the writes below run after them and so have the last word. The
        // temperature bar holds Celsius; the target is stored in the saved scale.
        activityTemperatureAlarmBinding.seekBarTemp.setProgress(temp);
        activityTemperatureAlarmBinding.seekBarCook.setProgress(seconds);

        PreferenceUtil.setPrefTargetTemperature(this, PreferenceUtil.getPrefTemperatureScale(this)
                .equals("F") ? UiUtil.convertCelsiusToFahrenheit(temp) : temp);
        // Recombines the split, so the stored value equals the seconds argument, e.g. 110.
        PreferenceUtil.setPrefTargetTime(this, minutes * 60 + this.seconds);

        // Written last, after any listener calls fired by setProgress.
        this.activityTemperatureAlarmBinding.txtCookingTime.setText(String.format(Locale.US, "%02d:%02d", minutes, this.seconds));
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller even though leaving is through the back button.
        setResult(RESULT_OK);
        finish();
    }
}
