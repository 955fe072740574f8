/*
 * Builds a TeacherLiveManager from a RoomUserController and an RtcApi. Both are pulled from stored
 * Providers on each get call, so every call returns a newly constructed manager.
 */
package com.edu.aperture.teacher;

import com.edu.classroom.rtc.api.RtcApi;
import com.edu.classroom.user.api.RoomUserController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserRtcFactory implements Factory<TeacherLiveManager> {
  private final Provider<RoomUserController> userProvider;

  private final Provider<RtcApi> rtcProvider;

  public UserRtcFactory(Provider<RoomUserController> userProvider,
      Provider<RtcApi> rtcProvider) {
    this.userProvider = userProvider;
    this.rtcProvider = rtcProvider;
  }

  @Override
  public TeacherLiveManager get() {
    // The user controller is resolved before the RTC API, because Java evaluates arguments left to
    // right.
    return create(userProvider.get(), rtcProvider.get());
  }

  public static UserRtcFactory create(Provider<RoomUserController> userProvider,
      Provider<RtcApi> rtcProvider) {
    return new UserRtcFactory(userProvider, rtcProvider);
  }

  public static TeacherLiveManager create(RoomUserController user, RtcApi rtc) {
    return new TeacherLiveManager(user, rtc);
  }
}
