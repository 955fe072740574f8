package com.edu.classroom.vote.decoder;

import com.edu.classroom.vote.decode.VoteMessageDecoder;

import dagger.internal.Factory;

/**
 * VoteMessageDecoder (the groups' vote statistics message) needs no dependencies: one factory
 * instance, made on first use; each get() returns a new decoder.
 */
public final class VoteGroupStatDecoderFactory implements Factory<VoteMessageDecoder> {
  @Override
  public VoteMessageDecoder get() {
    return newInstance();
  }

  public static VoteGroupStatDecoderFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static VoteMessageDecoder newInstance() {
    return new VoteMessageDecoder();
  }

  private static final class InstanceHolder {
    private static final VoteGroupStatDecoderFactory INSTANCE = new VoteGroupStatDecoderFactory();
  }
}
