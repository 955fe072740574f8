/*
 * Creates an RtcPublishController bound to an RtcApi. The RtcApi comes from a stored Provider that
 * is consulted afresh on every get call.
 */
package com.edu.aperture.rtc;

import com.edu.classroom.rtc.api.RtcApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RtcSessionFactory implements Factory<RtcPublishController> {
  private final Provider<RtcApi> rtcProvider;

  public RtcSessionFactory(Provider<RtcApi> rtcProvider) {
    this.rtcProvider = rtcProvider;
  }

  @Override
  public RtcPublishController get() {
    return create(rtcProvider.get());
  }

  public static RtcSessionFactory create(Provider<RtcApi> rtcProvider) {
    return new RtcSessionFactory(rtcProvider);
  }

  /**
   * Takes the RtcApi instance itself, and does no Provider lookup.
   */
  public static RtcPublishController create(RtcApi rtc) {
    return new RtcPublishController(rtc);
  }
}
