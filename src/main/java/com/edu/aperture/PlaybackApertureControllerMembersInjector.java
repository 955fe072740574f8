/*
 * Static setters that assign a PlaybackCallback to playerHandler and a MessageFetcher to
 * messageProvider on an already-built PlaybackApertureController.
 */
package com.edu.aperture;

import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.message.MessageFetcher;

public final class PlaybackApertureControllerMembersInjector  {
  public static void setBinding(PlaybackApertureController instance, PlaybackCallback binding) {
    instance.playerHandler = binding;
  }
  public static void setMessage(PlaybackApertureController instance, MessageFetcher message) {
    instance.messageProvider = message;
  }
}
