/*
 * Gives Dagger a new LinkMicFsmFieldDecoder on every get call. The factory keeps no state, so all
 * callers can share the single lazily built instance from getInstance.
 */
package com.edu.aperture.decoder;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<LinkMicFsmFieldDecoder> {
  @Override
  public LinkMicFsmFieldDecoder get() {
    return create();
  }

  public static ServiceFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static LinkMicFsmFieldDecoder create() {
    return new LinkMicFsmFieldDecoder();
  }

  /**
   * Loading this nested class is what triggers creation, so the shared factory exists only after
   * the first getInstance call.
   */
  private static final class InstanceHolder {
    private static final ServiceFactory INSTANCE = new ServiceFactory();
  }
}
