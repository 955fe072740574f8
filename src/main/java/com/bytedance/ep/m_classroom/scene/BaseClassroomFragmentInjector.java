/*
 * Assigns the courseware and group managers directly into a BaseClassroomFragment's fields, one
 * static setter per dependency; each call overwrites whatever the field held before.
 */
package com.bytedance.ep.m_classroom.scene;

import com.edu.classroom.courseware.api.CoursewareApi2;
import com.edu.classroom.tools.group.GroupManager;

public final class BaseClassroomFragmentInjector {
  public static void setCoursewareManager(BaseClassroomFragment instance,
      CoursewareApi2 coursewareManager) {
    instance.coursewareManager = coursewareManager;
  }

  public static void setGroupManager(BaseClassroomFragment instance, GroupManager groupManager) {
    instance.groupManager = groupManager;
  }
}
