package com.edu.classroom.vote.decoder;

import com.edu.classroom.vote.decode.VoteFsmFieldDecoder;

import dagger.internal.Factory;

/**
 * VoteFsmFieldDecoder (the vote's fsm field decoder) needs no dependencies: one factory instance,
 * made on first use; each get() returns a new decoder.
 */
public final class VoteDecoderFactory implements Factory<VoteFsmFieldDecoder> {
  @Override
  public VoteFsmFieldDecoder get() {
    return newInstance();
  }

  public static VoteDecoderFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static VoteFsmFieldDecoder newInstance() {
    return new VoteFsmFieldDecoder();
  }

  private static final class InstanceHolder {
    private static final VoteDecoderFactory INSTANCE = new VoteDecoderFactory();
  }
}
