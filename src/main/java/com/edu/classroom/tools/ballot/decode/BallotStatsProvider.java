/*
 * Supplies BallotFsmFieldDecoder objects without arguments. A single factory is created lazily by
 * the holder class for getInstance, and every get() call builds a new decoder.
 */
package com.edu.classroom.tools.ballot.decode;

import dagger.internal.Factory;

public final class BallotStatsProvider implements Factory<BallotFsmFieldDecoder> {
  @Override
  public BallotFsmFieldDecoder get() {
    return newInstance();
  }

  public static BallotStatsProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static BallotFsmFieldDecoder newInstance() {
    return new BallotFsmFieldDecoder();
  }

  private static final class SingletonHolder {
    private static final BallotStatsProvider INSTANCE = new BallotStatsProvider();
  }
}
