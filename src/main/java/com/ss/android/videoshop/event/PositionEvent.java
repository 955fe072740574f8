/*
 * Event of type 200 carrying a playback position and a duration. Both stay 0 until the setters
 * fill them after construction.
 */
package com.ss.android.videoshop.event;

public class PositionEvent extends BaseEvent {
  private long position;
  private long duration;

  public long getPosition() {
    return position;
  }

  public long getDuration() {
    return duration;
  }

  public PositionEvent() {
    super(200);
  }

  public void setPosition(long position) {
    this.position = position;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }
}
