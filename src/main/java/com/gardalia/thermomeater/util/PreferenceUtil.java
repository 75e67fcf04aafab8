/*
 * Stores and reads the app's user settings through static helpers over the default
 * SharedPreferences, with one getter and setter pair per key. Each call fetches the preferences
 * again from the given Context, so this class holds no state. Every setter commits with apply(),
 * which updates the in-memory values at once and writes to disk in the background. Getters fall
 * back to fixed defaults when a key was never written: empty strings for the IP and device
 * identity, "F", "Chef", false for both flags, and 10 for target temperature and time.
 */
package com.gardalia.thermomeater.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

  /**
   * These strings are the stored names. Renaming one leaves values saved under the old name
   * unreachable, and the matching getter then returns its default.
   */
  public static final String PREF_TEMPERATURE_SCALE = "PREF_TEMPERATURE_SCALE";
  public static final String PREF_SAVE_STATUS = "PREF_SAVE_STATUS";
  public static final String PREF_DEVICE_IDENTITY = "pref_device_identity";
  public static final String PREF_APP_FUNCTION = "PREF_APP_FUNCTION";
  public static final String PREF_SAVE_IP = "pref_save_ip";
  public static final String PREF_TARGET_TEMPERATURE = "PREF_TARGET_TEMPERATURE";
  public static final String PREF_TARGET_TIME = "PREF_TARGET_TIME";
  public static final String PREF_RECORDING_STATE = "pref_recording_state";

  public static String getPrefSavedIP(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // Returns "" until setPrefSavedIP has been called, so callers must treat an empty result as no
    // saved address.
    return prefs.getString(PREF_SAVE_IP, "");
  }

  public static void setPrefSavedIP(Context context, String ip) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefs.edit().putString(PREF_SAVE_IP, ip).apply();
  }

  public static void setPrefRecordingState(Context context, boolean recordingInitiated) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefs.edit().putBoolean(PREF_RECORDING_STATE, recordingInitiated).apply();
  }

  public static boolean getPrefRecordingState(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getBoolean(PREF_RECORDING_STATE, false);
  }

  public static void setPrefDeviceIdentity(Context context, String identity) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefs.edit().putString(PREF_DEVICE_IDENTITY, identity).apply();
  }

  public static String getPrefDeviceIdentity(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getString(PREF_DEVICE_IDENTITY, "");
  }

  public static void setPrefTemperatureScale(Context context, String tempScale) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefs.edit().putString(PREF_TEMPERATURE_SCALE, tempScale).apply();
  }

  public static String getPrefTemperatureScale(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // Any string can be stored here. Settings writes only "F" or "C", and treats every value other
    // than "F" as Celsius.
    return prefs.getString(PREF_TEMPERATURE_SCALE, "F");
  }

  public static void setPrefAppFunction(Context context, String appFunction) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefs.edit().putString(PREF_APP_FUNCTION, appFunction).apply();
  }

  public static String getPrefAppFunction(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // With nothing stored, the app runs as "Chef". Splash and Settings test for the exact string
    // "Chef", so any other value takes the Sous-Chef path.
    return prefs.getString(PREF_APP_FUNCTION, "Chef");
  }

  public static void setSaveDataStatus(Context context, boolean isSaveStatus) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefs.edit().putBoolean(PREF_SAVE_STATUS, isSaveStatus).apply();
  }

  public static boolean getSaveDataStatus(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getBoolean(PREF_SAVE_STATUS, false);
  }

  public static void setPrefTargetTemperature(Context context, int temperature) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefs.edit().putInt(PREF_TARGET_TEMPERATURE, temperature).apply();
  }

  public static int getPrefTargetTemperature(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // Target temperature and target time both default to 10 when unset; nothing here fixes the
    // unit of either.
    return prefs.getInt(PREF_TARGET_TEMPERATURE, 10);
  }

  public static void setPrefTargetTime(Context context, int time) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefs.edit().putInt(PREF_TARGET_TIME, time).apply();
  }

  public static int getPrefTargetTime(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getInt(PREF_TARGET_TIME, 10);
  }
}
