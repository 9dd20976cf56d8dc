/*
 * Stand-in for the Nokia UI Sound, which no registry serves: the phone's buzzer is not rebuilt,
 * play prints one line of the tone it was asked for.
 */
package com.nokia.mid.sound;

public class Sound {
  private final int freq;
  private final long duration;

  public Sound(int freq, long duration) {
    this.freq = freq;
    this.duration = duration;
  }

  public void play(int loops) {
    System.out.println("sound " + freq + " " + duration + " " + loops);
  }
}
