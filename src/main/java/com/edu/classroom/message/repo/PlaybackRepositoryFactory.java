/*
 * Builds a PlaybackController for dependency injection from six providers: room id, user id,
 * message dispatcher, playback info DAO, message data source and a duration. Each get call pulls a
 * value from every provider and hands them positionally to newInstance, so a new controller is
 * built per call. The static create and newInstance build the factory or the controller without
 * needing an existing factory.
 */
package com.edu.classroom.message.repo;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.datasource.MessageDataSource;
import com.edu.classroom.message.repo.dao.PlaybackInfoDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackRepositoryFactory implements Factory<PlaybackController> {
  private final Provider<String> roomIdProvider;

  private final Provider<String> userIdProvider;

  private final Provider<MessageDispatcher> messageConfigProvider;

  private final Provider<PlaybackInfoDao> playbackInfoDaoProvider;

  private final Provider<MessageDataSource> dataSourceProvider;

  private final Provider<Long> durationProvider;

  public PlaybackRepositoryFactory(
      Provider<String> roomIdProvider,
      Provider<String> userIdProvider,
      Provider<MessageDispatcher> messageConfigProvider,
      Provider<PlaybackInfoDao> playbackInfoDaoProvider,
      Provider<MessageDataSource> dataSourceProvider,
      Provider<Long> durationProvider) {
    this.roomIdProvider = roomIdProvider;
    this.userIdProvider = userIdProvider;
    this.messageConfigProvider = messageConfigProvider;
    this.playbackInfoDaoProvider = playbackInfoDaoProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.durationProvider = durationProvider;
  }

  @Override
  public PlaybackController get() {
    // Values are fetched at get time rather than at construction, so each call sees whatever the
    // providers return then. Argument order must match newInstance, and a null from
    // durationProvider throws NullPointerException when unboxed to long.
    return newInstance(roomIdProvider.get(), userIdProvider.get(), messageConfigProvider.get(), playbackInfoDaoProvider.get(), dataSourceProvider.get(), durationProvider.get());
  }

  public static PlaybackRepositoryFactory create(
      Provider<String> roomIdProvider,
      Provider<String> userIdProvider,
      Provider<MessageDispatcher> messageConfigProvider,
      Provider<PlaybackInfoDao> playbackInfoDaoProvider,
      Provider<MessageDataSource> dataSourceProvider,
      Provider<Long> durationProvider) {
    return new PlaybackRepositoryFactory(roomIdProvider, userIdProvider, messageConfigProvider, playbackInfoDaoProvider, dataSourceProvider, durationProvider);
  }

  /**
   * Static, so callers can build a controller directly from values without holding any providers.
   */
  public static PlaybackController newInstance(String roomId, String userId,
      MessageDispatcher messageConfig, PlaybackInfoDao playbackInfoDao,
      MessageDataSource dataSource, long duration) {
    return new PlaybackController(roomId, userId, messageConfig, playbackInfoDao, dataSource, duration);
  }
}
