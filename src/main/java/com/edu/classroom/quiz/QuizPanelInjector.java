/*
 * Sets the playStatusHandler field of a PlaybackQuizManagerImpl to the given PlaybackCallback;
 * QuizPanelFactory calls it as its last injection step.
 */
package com.edu.classroom.quiz;

import com.edu.classroom.playbacklistener.PlaybackCallback;

public final class QuizPanelInjector {
  public static void injectSettings(PlaybackQuizManagerImpl instance,
      PlaybackCallback playbackCallback) {
    instance.playStatusHandler = playbackCallback;
  }
}
