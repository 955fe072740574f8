/*
 * Shared, no-argument Dagger factory for LinkMicStub. getInstance() always returns the same
 * factory object, while each create() makes a new stub.
 */
package com.edu.aperture;

import dagger.internal.Factory;

public final class LinkMicStubFactory implements Factory {
  public static LinkMicStub newInstance() {
    return new LinkMicStub();
  }

  public static LinkMicStubFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final LinkMicStubFactory INSTANCE = new LinkMicStubFactory();
  }

  @Override
  public Object get() {
    return create();
  }

  public LinkMicStub create() {
    return newInstance();
  }
}
