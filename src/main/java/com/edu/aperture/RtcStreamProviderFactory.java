/*
 * Dagger factory that builds a RtcStreamProvider from an RtcApi and a RoomUserController, both
 * handed to its constructor, with no member injection afterwards.
 */
package com.edu.aperture;

import com.edu.classroom.rtc.api.RtcApi;
import com.edu.classroom.user.api.RoomUserController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RtcStreamProviderFactory implements Factory {
  private final Provider<RtcApi> rtcProvider;

  private final Provider<RoomUserController> userProvider;

  public RtcStreamProviderFactory(Provider<RtcApi> rtcProvider, Provider<RoomUserController> userProvider) {
    this.rtcProvider = rtcProvider;
    this.userProvider = userProvider;
  }

  public static RtcStreamProviderFactory create(Provider<RtcApi> rtcProvider, Provider<RoomUserController> userProvider) {
    return new RtcStreamProviderFactory(rtcProvider, userProvider);
  }

  public static RtcStreamProvider newInstance(RtcApi rtc, RoomUserController user) {
    return new RtcStreamProvider(rtc, user);
  }

  @Override
  public Object get() {
    return create();
  }

  /**
   * Calls rtcProvider first, then userProvider, and returns a new RtcStreamProvider each time.
   */
  public RtcStreamProvider create() {
    return newInstance(rtcProvider.get(), userProvider.get());
  }
}
