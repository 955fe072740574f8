/*
 * Supplies a MessageDao to Dagger from PlaybackRepoModule.RepoProviders.provideMessageDraftDao on
 * every get. create returns one shared factory from a lazy holder, and a null from the provider
 * throws a NullPointerException.
 */
package com.edu.classroom.core.db;

import com.edu.classroom.message.repo.dao.MessageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaybackDaoFactory implements Factory<MessageDao> {
  @Override
  public MessageDao get() {
    return providePlaybackDao();
  }

  public static PlaybackDaoFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MessageDao providePlaybackDao() {
    return Preconditions.checkNotNull(PlaybackRepoModule.RepoProviders.provideMessageDraftDao(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final PlaybackDaoFactory INSTANCE = new PlaybackDaoFactory();
  }
}
