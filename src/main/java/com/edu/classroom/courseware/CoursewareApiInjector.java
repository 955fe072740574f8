/*
 * Static setters that fill three fields of an already constructed LiveCoursewareManagerImpl: the
 * courseware API goes into eventHandler, the RTC API into rtcService and the student list into
 * userService. Each only assigns, so calling one again replaces the earlier value.
 */
package com.edu.classroom.courseware;

import com.edu.classroom.courseware.api.CoursewareApi3;
import com.edu.classroom.rtc.api.RtcApi2;
import com.edu.classroom.user.api.StudentListController;

public final class CoursewareApiInjector {
  public static void setApi(LiveCoursewareManagerImpl liveCoursewareManagerImpl,
      CoursewareApi3 coursewareApi3) {
    liveCoursewareManagerImpl.eventHandler = coursewareApi3;
  }

  public static void setRtc(LiveCoursewareManagerImpl liveCoursewareManagerImpl,
      RtcApi2 rtcApi2) {
    liveCoursewareManagerImpl.rtcService = rtcApi2;
  }

  public static void setUserApi(LiveCoursewareManagerImpl liveCoursewareManagerImpl,
      StudentListController studentListController) {
    liveCoursewareManagerImpl.userService = studentListController;
  }
}
