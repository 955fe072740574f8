/*
 * Supplies BallotRepositoryImpl objects that need no arguments. The holder class creates one
 * factory lazily for getInstance, and get() returns a new repository on every call.
 */
package com.edu.classroom.tools.ballot;

import dagger.internal.Factory;

public final class BallotRecordProvider implements Factory<BallotRepositoryImpl> {
  @Override
  public BallotRepositoryImpl get() {
    return newInstance();
  }

  public static BallotRecordProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static BallotRepositoryImpl newInstance() {
    return new BallotRepositoryImpl();
  }

  private static final class SingletonHolder {
    private static final BallotRecordProvider INSTANCE = new BallotRecordProvider();
  }
}
