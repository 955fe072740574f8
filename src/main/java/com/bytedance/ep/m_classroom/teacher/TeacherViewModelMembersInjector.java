/*
 * Writes an RtcStreamController into the screen-share view model's validStreamManager field after
 * construction, as TeacherViewModel_Factory.get does.
 */
package com.bytedance.ep.m_classroom.teacher;

import com.edu.classroom.RtcStreamController;

public final class TeacherViewModelMembersInjector {
  public static void injectController(TeacherScreenShareViewModel instance,
      RtcStreamController manager) {
    instance.validStreamManager = manager;
  }
}
