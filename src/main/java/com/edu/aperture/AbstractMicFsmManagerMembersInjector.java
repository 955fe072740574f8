/*
 * Static setters that write a PlaybackCallback into playerHandler and an RtcMessageSender into
 * messageMergeManager of an already-built AbstractMicFsmManager.
 */
package com.edu.aperture;

import com.edu.classroom.RtcMessageSender;
import com.edu.classroom.playbacklistener.PlaybackCallback;

public final class AbstractMicFsmManagerMembersInjector  {
  public static void setBinding(AbstractMicFsmManager instance, PlaybackCallback binding) {
    instance.playerHandler = binding;
  }
  public static void setRoom(AbstractMicFsmManager instance, RtcMessageSender room) {
    instance.messageMergeManager = room;
  }
}
