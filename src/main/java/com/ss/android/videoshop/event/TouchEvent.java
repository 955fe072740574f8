/*
 * Event of type 301 that wraps the Android MotionEvent passed at construction.
 */
package com.ss.android.videoshop.event;

import android.view.MotionEvent;

public class TouchEvent extends BaseEvent {
  private MotionEvent motionEvent;

  public TouchEvent(MotionEvent motionEvent) {
    super(301);
    this.motionEvent = motionEvent;
  }
}
