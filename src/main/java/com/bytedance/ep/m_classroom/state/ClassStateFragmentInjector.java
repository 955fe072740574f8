/*
 * Gives a ClassStateFragment its LocalMediaController and RoomService by writing each field
 * directly from a static setter.
 */
package com.bytedance.ep.m_classroom.state;

import com.edu.classroom.LocalMediaController;
import com.edu.classroom.room.RoomService;

public final class ClassStateFragmentInjector {
  public static void setTeacherFsmManager(ClassStateFragment instance,
      LocalMediaController teacherFsmManager) {
    instance.teacherFsmManager = teacherFsmManager;
  }

  public static void setRoomManager(ClassStateFragment instance, RoomService roomManager) {
    instance.roomManager = roomManager;
  }
}
