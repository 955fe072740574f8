/*
 * Event of type 501 wrapping the VideoRef given at construction.
 */
package com.ss.android.videoshop.event;

import com.ss.ttvideoengine.model.VideoRef;

public class VideoRefEvent extends BaseEvent {
  private VideoRef videoRef;

  public VideoRefEvent(VideoRef videoRef) {
    super(501);
    this.videoRef = videoRef;
  }
}
