/*
 * Dagger factory that builds a new ApertureStreamStateManager around the RtcStreamController from
 * its single provider, once per get() or create() call.
 */
package com.edu.aperture;

import com.edu.classroom.RtcStreamController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApertureStreamStateManagerFactory implements Factory {
  private final Provider<RtcStreamController> infoProvider;

  public ApertureStreamStateManagerFactory(Provider<RtcStreamController> infoProvider) {
    this.infoProvider = infoProvider;
  }

  public static ApertureStreamStateManagerFactory create(Provider<RtcStreamController> infoProvider) {
    return new ApertureStreamStateManagerFactory(infoProvider);
  }

  public static ApertureStreamStateManager newInstance(RtcStreamController info) {
    return new ApertureStreamStateManager(info);
  }

  @Override
  public Object get() {
    return create();
  }

  /**
   * The provider is asked again on each call, so whether two managers share a controller depends
   * on how that provider is bound.
   */
  public ApertureStreamStateManager create() {
    return newInstance(infoProvider.get());
  }
}
