/*
 * Sets the roomDependencies field of an already constructed BallotManager to the given
 * PlaybackCallback, by direct field assignment.
 */
package com.edu.classroom.tools.ballot;

import com.edu.classroom.playbacklistener.PlaybackCallback;

@SuppressWarnings("all")
public final class BallotMembersInjector {
  public static void injectHelper(BallotManager instance, PlaybackCallback helper) {
    instance.roomDependencies = helper;
  }
}
