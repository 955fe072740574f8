/*
 * Dagger-style factory for InteractiveEventDecoder. The factory itself is a lazily created
 * singleton, while each get or provide call returns a newly constructed decoder.
 */
package com.edu.classroom.courseware.decoder;

import dagger.internal.Factory;

public final class ProgressStoreFactory implements Factory {
  private static final class ProgressStoreHolder {
    /**
     * Created when getInstance first loads the holder class; the JVM runs class initialization
     * only once.
     */
    private static final ProgressStoreFactory INSTANCE = new ProgressStoreFactory();
  }

  public static ProgressStoreFactory getInstance() {
    return ProgressStoreFactory.ProgressStoreHolder.INSTANCE;
  }

  public static InteractiveEventDecoder newInstance() {
    return new InteractiveEventDecoder();
  }

  public InteractiveEventDecoder provide() {
    return newInstance();
  }

  @Override
  public Object get() {
    return provide();
  }
}
