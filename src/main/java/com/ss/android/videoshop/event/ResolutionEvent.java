/*
 * Event of type 119 carrying a Resolution and an integer level; the no-argument form leaves them
 * null and 0.
 */
package com.ss.android.videoshop.event;

import com.ss.ttvideoengine.Resolution;

public class ResolutionEvent extends BaseEvent {
  private int level;
  private Resolution resolution;

  public ResolutionEvent() {
    super(119);
  }

  public ResolutionEvent(Resolution resolution, int level) {
    super(119);
    this.resolution = resolution;
    this.level = level;
  }
}
