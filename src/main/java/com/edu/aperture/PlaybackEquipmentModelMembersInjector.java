/*
 * Writes the given PlaybackCallback into playerHandler of an already-constructed
 * PlaybackEquipmentModel.
 */
package com.edu.aperture;

import com.edu.classroom.playbacklistener.PlaybackCallback;

public final class PlaybackEquipmentModelMembersInjector  {
  public static void setBinding(PlaybackEquipmentModel instance, PlaybackCallback binding) {
    instance.playerHandler = binding;
  }
}
