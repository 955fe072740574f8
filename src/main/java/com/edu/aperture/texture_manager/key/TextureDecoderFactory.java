/*
 * Gives Dagger a new TagKeyProvider on each get call. The provider has no constructor
 * dependencies, and one shared factory is reached through getInstance.
 */
package com.edu.aperture.texture_manager.key;

import dagger.internal.Factory;

public final class TextureDecoderFactory implements Factory<TagKeyProvider> {
  @Override
  public TagKeyProvider get() {
    return create();
  }

  public static TextureDecoderFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static TagKeyProvider create() {
    return new TagKeyProvider();
  }

  /**
   * The holder class defers creating INSTANCE until getInstance first runs, and the JVM ensures it
   * is created once.
   */
  private static final class InstanceHolder {
    private static final TextureDecoderFactory INSTANCE = new TextureDecoderFactory();
  }
}
