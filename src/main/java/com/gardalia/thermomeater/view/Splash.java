/*
 * Shows the splash layout for two seconds, then opens the home screen that matches the stored app
 * function. Each time it is created, it first clears the save-data and recording flags, so neither
 * carries over from an earlier run. It then posts one delayed task that calls
 * ActivityUtils.createBackStack with MainActivity for "Chef" and with SousChefActivity for any
 * other value.
 */
package com.gardalia.thermomeater.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.gardalia.thermomeater.R;
import com.gardalia.thermomeater.util.ActivityUtils;
import com.gardalia.thermomeater.util.PreferenceUtil;
import com.gardalia.thermomeater.view.activity.MainActivity;
import com.gardalia.thermomeater.view.activity.SousChefActivity;

public class Splash extends AppCompatActivity {

  private Handler mHandler;
  /**
   * Delay in milliseconds before the home screen opens.
   */
  private static final int ACTIVITY_LAUNCH_DELAY = 2000;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    mHandler = new Handler();

    PreferenceUtil.setSaveDataStatus(Splash.this, false);
    PreferenceUtil.setPrefRecordingState(Splash.this, false);

    mHandler.postDelayed(new Runnable() {
      @Override public void run() {

        if (PreferenceUtil.getPrefAppFunction(Splash.this).equals("Chef")) {
          ActivityUtils.createBackStack(Splash.this, new Intent(Splash.this, MainActivity.class));
        } else {
          ActivityUtils.createBackStack(Splash.this, new Intent(Splash.this, SousChefActivity.class));
        }
      }
    }, ACTIVITY_LAUNCH_DELAY);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }
}
