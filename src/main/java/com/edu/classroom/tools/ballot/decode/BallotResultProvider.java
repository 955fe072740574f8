/*
 * Supplies BallotStatisticDecoder objects that need no dependencies. The holder class creates one
 * shared factory on first use, and each get() returns a new decoder.
 */
package com.edu.classroom.tools.ballot.decode;

import dagger.internal.Factory;

public final class BallotResultProvider implements Factory<BallotStatisticDecoder> {
  @Override
  public BallotStatisticDecoder get() {
    return newInstance();
  }

  public static BallotResultProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static BallotStatisticDecoder newInstance() {
    return new BallotStatisticDecoder();
  }

  private static final class SingletonHolder {
    private static final BallotResultProvider INSTANCE = new BallotResultProvider();
  }
}
