/*
 * Dagger-style factory for CapturePhotoDecoder. One shared factory instance exists, but get and
 * provide construct a new decoder on each call, so decoders are never shared.
 */
package com.edu.classroom.courseware.decoder;

import dagger.internal.Factory;

public final class PageStoreFactory implements Factory {
  private static final class PageStoreHolder {
    /**
     * The holder idiom: the class initializer creates INSTANCE on the first getInstance call, and
     * the JVM makes that creation thread-safe.
     */
    private static final PageStoreFactory INSTANCE = new PageStoreFactory();
  }

  public static PageStoreFactory getInstance() {
    return PageStoreFactory.PageStoreHolder.INSTANCE;
  }

  public static CapturePhotoDecoder newInstance() {
    return new CapturePhotoDecoder();
  }

  public CapturePhotoDecoder provide() {
    return newInstance();
  }

  @Override
  public Object get() {
    return provide();
  }
}
