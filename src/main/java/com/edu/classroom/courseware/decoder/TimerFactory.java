/*
 * Dagger-style factory for UserWindowModeChangeDecoder. The factory is a holder-based singleton,
 * and get or provide returns a new decoder on every call.
 */
package com.edu.classroom.courseware.decoder;

import dagger.internal.Factory;

public final class TimerFactory implements Factory {
  private static final class TimerHolder {
    /**
     * Created once, on the first getInstance call, through class initialization.
     */
    private static final TimerFactory INSTANCE = new TimerFactory();
  }

  public static TimerFactory getInstance() {
    return TimerFactory.TimerHolder.INSTANCE;
  }

  public static UserWindowModeChangeDecoder newInstance() {
    return new UserWindowModeChangeDecoder();
  }

  public UserWindowModeChangeDecoder provide() {
    return newInstance();
  }

  @Override
  public Object get() {
    return provide();
  }
}
