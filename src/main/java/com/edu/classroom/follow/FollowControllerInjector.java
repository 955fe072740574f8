/*
 * Sets the roomConfig field of an existing AudioFollowManager, so factories can assign it after
 * the constructor has run.
 */
package com.edu.classroom.follow;

import com.edu.classroom.playbacklistener.PlaybackCallback;

public final class FollowControllerInjector {
  public static void injectRoomConfig(AudioFollowManager instance, PlaybackCallback roomConfig) {
    instance.roomConfig = roomConfig;
  }
}
