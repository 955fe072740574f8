/*
 * Hands out MessageRepository objects for dependency injection: getInstance lazily creates one
 * shared factory through the holder class, and every get or newRepository call builds a new
 * repository.
 */
package com.edu.classroom.message.repo;

import dagger.internal.Factory;

public final class MessageRepositoryFactory implements Factory<MessageRepository> {

  private static final class SingletonHolder {
    private static final MessageRepositoryFactory INSTANCE = new MessageRepositoryFactory();
  }

  public static MessageRepositoryFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public MessageRepository get() {
    return newRepository();
  }

  public static MessageRepository newRepository() {
    return new MessageRepository();
  }
}
