/*
 * Provides EnvelopeRepositoryImpl objects through one lazily created factory instance. Its get
 * takes no inputs and constructs a new repository on each call.
 */
package com.edu.classroom.envelope.remote;

import dagger.internal.Factory;

public final class CodecFactory implements Factory<EnvelopeRepositoryImpl> {
  public static CodecFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EnvelopeRepositoryImpl newEnvelopeRepositoryImpl() {
    return new EnvelopeRepositoryImpl();
  }

  @Override
  public EnvelopeRepositoryImpl get() {
    return newEnvelopeRepositoryImpl();
  }

  private static final class InstanceHolder {
    private static final CodecFactory INSTANCE = new CodecFactory();
  }
}
