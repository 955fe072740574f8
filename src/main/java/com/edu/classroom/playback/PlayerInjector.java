/*
 * Sets the syncVideoManager field of a PlaybackController; PlayerFactory calls it right after
 * construction.
 */
package com.edu.classroom.playback;

public final class PlayerInjector {
  public static void injectConfig(PlaybackController instance, SyncVideoManager syncVideoManager) {
    instance.syncVideoManager = syncVideoManager;
  }
}
