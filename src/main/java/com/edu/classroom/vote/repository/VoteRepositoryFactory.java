package com.edu.classroom.vote.repository;

import dagger.internal.Factory;

/**
 * VoteRepositoryImpl needs no dependencies: one factory instance, made on first use; each get()
 * returns a new repository.
 */
public final class VoteRepositoryFactory implements Factory<VoteRepositoryImpl> {
  @Override
  public VoteRepositoryImpl get() {
    return newInstance();
  }

  public static VoteRepositoryFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static VoteRepositoryImpl newInstance() {
    return new VoteRepositoryImpl();
  }

  private static final class InstanceHolder {
    private static final VoteRepositoryFactory INSTANCE = new VoteRepositoryFactory();
  }
}
