/*
 * Supplies PageFsmFieldDecoder objects through one shared factory that getInstance returns every
 * time. Even so, get() constructs a new decoder on each call.
 */
package com.edu.classroom.page.decoder;

import dagger.internal.Factory;

public final class PageSingletonFactory implements Factory<PageFsmFieldDecoder> {
  public static PageSingletonFactory getInstance(){
    return SingletonHolder.INSTANCE ;
  }

  public static PageFsmFieldDecoder newHolder() {
    return new PageFsmFieldDecoder();
  }

  public PageFsmFieldDecoder provideHolder() {
    return newHolder();
  }
  @Override
  public PageFsmFieldDecoder get() {
    return provideHolder();
  }

  /**
   * The JVM initializes this nested class, and so creates INSTANCE, only when getInstance first
   * reads it.
   */
  private static final class SingletonHolder {
    private final static PageSingletonFactory INSTANCE = new PageSingletonFactory() ;
  }
}
