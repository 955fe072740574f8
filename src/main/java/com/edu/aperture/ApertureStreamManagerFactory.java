/*
 * Dagger factory that wraps the RtcApi from its single provider in a new ApertureStreamManager on
 * every get() or create() call.
 */
package com.edu.aperture;

import com.edu.classroom.rtc.api.RtcApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApertureStreamManagerFactory implements Factory {
  private final Provider<RtcApi> rtcProvider;

  public ApertureStreamManagerFactory(Provider<RtcApi> rtcProvider) {
    this.rtcProvider = rtcProvider;
  }

  public static ApertureStreamManagerFactory create(Provider<RtcApi> rtcProvider) {
    return new ApertureStreamManagerFactory(rtcProvider);
  }

  /**
   * Direct path for callers that already hold an RtcApi.
   */
  public static ApertureStreamManager newInstance(RtcApi rtc) {
    return new ApertureStreamManager(rtc);
  }

  @Override
  public Object get() {
    return create();
  }

  public ApertureStreamManager create() {
    return newInstance(rtcProvider.get());
  }
}
