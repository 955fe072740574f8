/*
 * Carries an integer event type and an optional payload. The no-argument constructor leaves the
 * type 0 and the payload null, and subclasses pass their own fixed type code to super.
 */
package com.ss.android.videoshop.event;

public class BaseEvent implements Event {
  private int eventType;
  private Object payload;

  public BaseEvent() {
  }

  @Override public int getEventType() {
    return eventType;
  }

  @Override public Object getPayload() {
    return payload;
  }

  public BaseEvent(int eventType) {
    this.eventType = eventType;
  }

  public BaseEvent(int eventType, Object payload) {
    this.eventType = eventType;
    this.payload = payload;
  }
}
