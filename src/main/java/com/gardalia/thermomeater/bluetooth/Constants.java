/*
 * Integer message-type codes and string key names shared by the Bluetooth code. The five codes are
 * distinct, so a receiver can tell message kinds apart by value alone.
 */
package com.gardalia.thermomeater.bluetooth;

public interface Constants {

  // Message types
  public static final int MESSAGE_STATE_CHANGE = 1;
  public static final int MESSAGE_READ = 2;
  public static final int MESSAGE_WRITE = 3;
  public static final int MESSAGE_DEVICE_NAME = 4;
  public static final int MESSAGE_TOAST = 5;
	
  // Key names
  public static final String DEVICE_NAME = "device_name";
  public static final String TOAST = "toast";

}
