/*
 * Supplies StimulateToGroupDecoder objects that need no arguments. The holder class holds one
 * lazily created factory, returned by getInstance, and get() builds a new decoder on every call.
 */
package com.edu.classroom.stimulate.decoder;

import dagger.internal.Factory;

public final class StimulateHelperProvider implements Factory<StimulateToGroupDecoder> {
  @Override
  public StimulateToGroupDecoder get() {
    return newInstance();
  }

  public static StimulateHelperProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static StimulateToGroupDecoder newInstance() {
    return new StimulateToGroupDecoder();
  }

  private static final class SingletonHolder {
    private static final StimulateHelperProvider INSTANCE = new StimulateHelperProvider();
  }
}
