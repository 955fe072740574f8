/*
 * Supplies StimulateToOneDecoder objects without dependencies. One shared factory is created
 * lazily by the holder class, while each get() call constructs a new decoder.
 */
package com.edu.classroom.stimulate.decoder;

import dagger.internal.Factory;

public final class StimulateStateProvider implements Factory<StimulateToOneDecoder> {
  @Override
  public StimulateToOneDecoder get() {
    return newInstance();
  }

  public static StimulateStateProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static StimulateToOneDecoder newInstance() {
    return new StimulateToOneDecoder();
  }

  private static final class SingletonHolder {
    private static final StimulateStateProvider INSTANCE = new StimulateStateProvider();
  }
}
