/*
 * Contract for events: an integer type code and an arbitrary payload object.
 */
package com.ss.android.videoshop.event;

/**
 * Event interface
 */
public interface Event extends g {
  int getEventType();

  Object getPayload();
}
