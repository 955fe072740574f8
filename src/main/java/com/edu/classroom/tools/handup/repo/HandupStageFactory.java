/*
 * Creates HandUpRepoImpl objects, which need no inputs. create() always returns one shared
 * factory, while get() and newInstance() each build a new repository.
 */
package com.edu.classroom.tools.handup.repo;

import dagger.internal.Factory;

public final class HandupStageFactory implements Factory<HandUpRepoImpl> {
  @Override
  public HandUpRepoImpl get() {
    return newInstance();
  }

  public static HandupStageFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HandUpRepoImpl newInstance() {
    return new HandUpRepoImpl();
  }

  /**
   * The JVM initializes this holder lazily and exactly once, on the first create() call, which
   * keeps the factory a singleton without locking.
   */
  private static final class InstanceHolder {
    private static final HandupStageFactory INSTANCE = new HandupStageFactory();
  }
}
