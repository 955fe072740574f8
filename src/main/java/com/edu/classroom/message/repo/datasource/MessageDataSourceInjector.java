/*
 * Assigns dependencies straight into fields of a PlaybackMessageDataSourceImpl, one field per
 * static method, and MessageDataSourceFactory calls all five right after construction. No argument
 * is checked, so a null is stored as given, and calling a method again overwrites the earlier
 * value.
 */
package com.edu.classroom.message.repo.datasource;

import com.edu.classroom.base.network.ServiceCreator;
import com.edu.classroom.message.ChannelMessageListener;
import com.edu.classroom.message.repo.dao.MessageDao;
import com.edu.classroom.message.repo.dao.PlaybackInfoDao;
import com.edu.classroom.message.repo.fetcher.RoomMessageFetcher;

import java.util.Set;

public final class MessageDataSourceInjector {
  public static void injectNetworkClient(PlaybackMessageDataSourceImpl instance,
      ServiceCreator retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectCache(PlaybackMessageDataSourceImpl instance,
      PlaybackInfoDao playbackInfoDao) {
    instance.playbackInfoDao = playbackInfoDao;
  }

  public static void injectLocalStore(PlaybackMessageDataSourceImpl instance,
      MessageDao messageDao) {
    instance.messageDao = messageDao;
  }

  public static void injectFetcherTask(PlaybackMessageDataSourceImpl instance,
      RoomMessageFetcher messageDbFetcher) {
    instance.messageDbFetcher = messageDbFetcher;
  }

  public static void injectHandlers(PlaybackMessageDataSourceImpl instance,
      Set<ChannelMessageListener> processors) {
    instance.processors = processors;
  }
}
