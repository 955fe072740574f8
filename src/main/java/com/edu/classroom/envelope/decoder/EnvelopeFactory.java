/*
 * Hands out one shared, stateless factory whose get builds a new EnvelopeFsmFieldDecoder on every
 * call, so callers never share a decoder through it.
 */
package com.edu.classroom.envelope.decoder;

import dagger.internal.Factory;

public final class EnvelopeFactory implements Factory {
  public static EnvelopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EnvelopeFsmFieldDecoder newEnvelopeFsmFieldDecoder() {
    return new EnvelopeFsmFieldDecoder();
  }

  @Override
  public EnvelopeFsmFieldDecoder get() {
    return newEnvelopeFsmFieldDecoder();
  }

  private static final class InstanceHolder {
    private static final EnvelopeFactory INSTANCE = new EnvelopeFactory();
  }
}
