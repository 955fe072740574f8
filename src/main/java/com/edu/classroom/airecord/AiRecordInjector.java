/*
 * Assigns a SyncVideoManager straight into AiRecordVideoController's syncVideoManager field. This
 * is the post-construction step AiRecordFactory.get performs.
 */
package com.edu.classroom.airecord;

import com.edu.classroom.playback.SyncVideoManager;

public final class AiRecordInjector {
  public static void injectPlayback(AiRecordVideoController instance, SyncVideoManager playback) {
    instance.syncVideoManager = playback;
  }
}
