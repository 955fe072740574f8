/*
 * Builds a new IdentityKeyProvider, which takes no arguments, every time get is called. The
 * stateless factory is exposed as a lazily created singleton through getInstance.
 */
package com.edu.aperture.texture_manager.key;

import dagger.internal.Factory;

public final class TextureLoaderFactory implements Factory<IdentityKeyProvider> {
  @Override
  public IdentityKeyProvider get() {
    return create();
  }

  public static TextureLoaderFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static IdentityKeyProvider create() {
    return new IdentityKeyProvider();
  }

  /**
   * Lazy, once-only creation comes from JVM class initialization of this nested holder.
   */
  private static final class InstanceHolder {
    private static final TextureLoaderFactory INSTANCE = new TextureLoaderFactory();
  }
}
