/*
 * Event of type 300 that carries two boolean flags, read back through getFirstFlag and
 * getSecondFlag; its payload stays null.
 */
package com.ss.android.videoshop.event;

public class BooleanPairEvent extends BaseEvent {
  boolean firstFlag;
  boolean secondFlag;

  public boolean getFirstFlag() {
    return firstFlag;
  }

  public boolean getSecondFlag() {
    return secondFlag;
  }

  public BooleanPairEvent(boolean firstFlag, boolean secondFlag) {
    super(300);
    this.firstFlag = firstFlag;
    this.secondFlag = secondFlag;
  }
}
