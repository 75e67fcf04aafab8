package com.gardalia.thermomeater.util;

import android.os.Environment;

import java.io.File;

public class AppConstants {

  public static final String LO_CAL_TXT = "LoCal.txt";
  public static final String HI_CAL_TXT = "HiCal.txt";
  /**
   * Resolved once, when the class loads; this does not create the folder.
   */
  public static final String APP_DIR = Environment.getExternalStorageDirectory()+File.separator+"Thermomeater";
  public static boolean isBluetoothIsConnected = false;
  /**
   * The TCP port on which a Sous-Chef takes a Chef's readings over Wi-Fi.
   */
  public static final int WIFI_PORT = 8765;
}
