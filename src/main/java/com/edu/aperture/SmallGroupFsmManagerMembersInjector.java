/*
 * Static setters that write an RtcStreamController into validStreamManager and a String into
 * roomId of an existing SmallGroupFsmManager.
 */
package com.edu.aperture;

import com.edu.classroom.RtcStreamController;

import javax.inject.Named;

public final class SmallGroupFsmManagerMembersInjector  {
  public static void setInfo(SmallGroupFsmManager instance, RtcStreamController info) {
    instance.validStreamManager = info;
  }
  @Named
  public static void setName(SmallGroupFsmManager instance, String name) {
    instance.roomId = name;
  }
}
