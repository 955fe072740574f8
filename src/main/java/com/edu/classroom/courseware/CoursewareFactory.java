/*
 * Dagger factory for LiveCoursewareManagerImpl. It keeps five providers, constructs the manager
 * from the room id and the message dispatcher, then fills the student list, RTC and courseware API
 * fields through CoursewareApiInjector. Every get call builds a new manager and reads each
 * provider exactly once.
 */
package com.edu.classroom.courseware;

import com.edu.classroom.courseware.api.CoursewareApi3;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.rtc.api.RtcApi2;
import com.edu.classroom.user.api.StudentListController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoursewareFactory implements Factory<LiveCoursewareManagerImpl> {
  /**
   * The room id comes from a String provider, so whichever String binding the graph supplies here
   * becomes this manager's room.
   */
  private final Provider<String> roomIdProvider;

  private final Provider<MessageDispatcher> messageSenderProvider;

  private final Provider<StudentListController> userApiProvider;

  private final Provider<RtcApi2> rtcApiProvider;

  private final Provider<CoursewareApi3> coursewareApiProvider;

  @Override
  public LiveCoursewareManagerImpl get() {
    // The constructor receives only the room id and the dispatcher. userService, rtcService and
    // eventHandler are assigned by the three calls below, so the manager is not complete until get
    // returns it.
    LiveCoursewareManagerImpl instance = newController(roomIdProvider.get(), messageSenderProvider.get());
    // These three assignments are independent of one another. Their order does not matter, but all
    // of them must run before the instance leaves get.
    CoursewareApiInjector.setUserApi(instance, userApiProvider.get());
    CoursewareApiInjector.setRtc(instance, rtcApiProvider.get());
    CoursewareApiInjector.setApi(instance, coursewareApiProvider.get());
    return instance;
  }

  public CoursewareFactory(Provider<String> roomIdProvider,
      Provider<MessageDispatcher> messageSenderProvider,
      Provider<StudentListController> userApiProvider, Provider<RtcApi2> rtcApiProvider,
      Provider<CoursewareApi3> coursewareApiProvider) {
    this.roomIdProvider = roomIdProvider;
    this.messageSenderProvider = messageSenderProvider;
    this.userApiProvider = userApiProvider;
    this.rtcApiProvider = rtcApiProvider;
    this.coursewareApiProvider = coursewareApiProvider;
  }

  public static CoursewareFactory create(Provider<String> roomIdProvider,
      Provider<MessageDispatcher> messageSenderProvider,
      Provider<StudentListController> userApiProvider, Provider<RtcApi2> rtcApiProvider,
      Provider<CoursewareApi3> coursewareApiProvider) {
    return new CoursewareFactory(roomIdProvider, messageSenderProvider, userApiProvider, rtcApiProvider, coursewareApiProvider);
  }

  /**
   * Builds the manager with the room id and dispatcher only. eventHandler, rtcService and
   * userService are assigned separately through CoursewareApiInjector, as get does.
   */
  public static LiveCoursewareManagerImpl newController(String roomId,
      MessageDispatcher messageSender) {
    return new LiveCoursewareManagerImpl(roomId, messageSender);
  }
}
