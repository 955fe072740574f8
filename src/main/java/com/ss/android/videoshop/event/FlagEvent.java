/*
 * Event of type 407 carrying a single boolean flag set at construction.
 */
package com.ss.android.videoshop.event;

public class FlagEvent extends BaseEvent {
  private boolean flag;

  public FlagEvent(boolean flag) {
    super(407);
    this.flag = flag;
  }
}
