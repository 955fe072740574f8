/*
 * Stores a SyncVideoManager in a PlaybackStimulateFragment's field named playbackController.
 */
package com.bytedance.ep.m_classroom.stimulate.fragment;

import com.edu.classroom.playback.SyncVideoManager;

public final class PlaybackStimulateFragmentInjector {
  public static void setPlaybackController(PlaybackStimulateFragment instance,
      SyncVideoManager playbackController) {
    instance.playbackController = playbackController;
  }
}
