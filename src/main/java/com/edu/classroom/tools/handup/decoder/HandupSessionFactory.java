/*
 * Supplies StudentHandsUpTipDecoder objects, which need no inputs. create() always returns one
 * shared factory, but get() and newInstance() each construct a new decoder.
 */
package com.edu.classroom.tools.handup.decoder;

import dagger.internal.Factory;

public final class HandupSessionFactory implements Factory<StudentHandsUpTipDecoder> {
  @Override
  public StudentHandsUpTipDecoder get() {
    return newInstance();
  }

  public static HandupSessionFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StudentHandsUpTipDecoder newInstance() {
    return new StudentHandsUpTipDecoder();
  }

  /**
   * The JVM initializes this holder class once, when create() first reads it, so the shared
   * factory is built lazily and without explicit locking.
   */
  private static final class InstanceHolder {
    private static final HandupSessionFactory INSTANCE = new HandupSessionFactory();
  }
}
