/*
 * Assigns a MessageFetcher to a PlaybackCoursewareManager's messageProvider field as a plain
 * overwrite, with no null check.
 */
package com.edu.classroom.courseware;

import com.edu.classroom.message.MessageFetcher;

public final class ProcessorInjector {
  public static void setMessageSource(PlaybackCoursewareManager playbackCoursewareManager,
      MessageFetcher messageFetcher) {
    playbackCoursewareManager.messageProvider = messageFetcher;
  }
}
