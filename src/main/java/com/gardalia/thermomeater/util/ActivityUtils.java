package com.gardalia.thermomeater.util;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {

  /**
   * Opens the given screen as the root of a new task, so Back leaves the app instead of returning
   * to the screen that opened it.
   */
  public static void createBackStack(Activity activity, Intent intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    activity.startActivity(intent);
  }
}
