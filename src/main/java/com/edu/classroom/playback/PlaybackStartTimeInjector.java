/*
 * Writes a start time into the savedPosition field of a SyncPlayerVideoManager, with no range or
 * sign check.
 */
package com.edu.classroom.playback;

import javax.inject.Named;

public final class PlaybackStartTimeInjector {
  @Named
  public static void setStartTime(SyncPlayerVideoManager instance, long startTime) {
    instance.savedPosition = startTime;
  }
}
