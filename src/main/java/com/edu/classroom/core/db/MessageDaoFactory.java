/*
 * Supplies a PlaybackInfoDao to Dagger from PlaybackRepoModule.RepoProviders.provideMessageDao
 * each time get is called. create returns one shared factory kept in a lazy holder, and a null
 * from the provider throws instead of being injected.
 */
package com.edu.classroom.core.db;

import com.edu.classroom.message.repo.dao.PlaybackInfoDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageDaoFactory implements Factory<PlaybackInfoDao> {
  @Override
  public PlaybackInfoDao get() {
    return provideMessageDao();
  }

  public static MessageDaoFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlaybackInfoDao provideMessageDao() {
    return Preconditions.checkNotNull(PlaybackRepoModule.RepoProviders.provideMessageDao(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final MessageDaoFactory INSTANCE = new MessageDaoFactory();
  }
}
