/*
 * Supplies StudentHandUpAttrDecoder objects, which need no inputs. create() returns one shared
 * factory, while get() and newInstance() build a new decoder on every call.
 */
package com.edu.classroom.tools.handup.decoder;

import dagger.internal.Factory;

public final class HandupStateFactory implements Factory<StudentHandUpAttrDecoder> {
  @Override
  public StudentHandUpAttrDecoder get() {
    return newInstance();
  }

  public static HandupStateFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StudentHandUpAttrDecoder newInstance() {
    return new StudentHandUpAttrDecoder();
  }

  /**
   * The holder class is initialized only when create() first touches INSTANCE, so the single
   * factory is created lazily and the JVM guarantees it happens once.
   */
  private static final class InstanceHolder {
    private static final HandupStateFactory INSTANCE = new HandupStateFactory();
  }
}
