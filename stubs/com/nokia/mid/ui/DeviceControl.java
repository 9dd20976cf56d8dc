/*
 * Stand-in for the Nokia UI DeviceControl, which no registry serves: the phone's vibrator and
 * backlight are not rebuilt, each call prints one line of what it was asked.
 */
package com.nokia.mid.ui;

public class DeviceControl {
  public static void startVibra(int freq, long duration) {
    System.out.println("vibra " + freq + " " + duration);
  }

  public static void setLights(int num, int level) {
    System.out.println("lights " + num + " " + level);
  }
}
