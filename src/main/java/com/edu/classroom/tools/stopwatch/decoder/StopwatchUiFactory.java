package com.edu.classroom.tools.stopwatch.decoder;

import dagger.internal.Factory;

/**
 * Stateless factory; a single shared instance, while get() returns a new StopwatchFieldDecoder (the "stopwatch" fsm field decoder) each time.
 */
public final class StopwatchUiFactory implements Factory<StopwatchFieldDecoder> {
  @Override
  public StopwatchFieldDecoder get() {
    return newInstance();
  }

  public static StopwatchUiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StopwatchFieldDecoder newInstance() {
    return new StopwatchFieldDecoder();
  }

  private static final class InstanceHolder {
    private static final StopwatchUiFactory INSTANCE = new StopwatchUiFactory();
  }
}
