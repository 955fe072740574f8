/*
 * Writes the given RtcApi into rtcManager of an existing StageRotateHandler.
 */
package com.edu.aperture;

import com.edu.classroom.rtc.api.RtcApi;

public final class StageRotateHandlerMembersInjector  {
  public static void setRtcService(StageRotateHandler instance, RtcApi rtcService) {
    instance.rtcManager = rtcService;
  }
}
