/*
 * A Dagger factory: the three providers are stored as given and read only inside get(), so each
 * reporter is built from whatever they supply at that call; create() wraps providers, while
 * newInstance() builds straight from plain values.
 */
package com.edu.classroom.room.statistics;

import com.edu.classroom.playbacklistener.PlaybackCallback;

import dagger.internal.Factory;
import edu.drariza.common.ClientType;
import javax.inject.Provider;

/**
 * Each get() makes a new StatisticsReporter from the room id, playback callback and client type
 * providers.
 */
public final class StatisticsReporterFactory implements Factory<StatisticsReporter> {
  private final Provider<String> roomId;

  private final Provider<PlaybackCallback> playStatusHandler;

  private final Provider<ClientType> clientType;

  public StatisticsReporterFactory(Provider<String> roomId,
      Provider<PlaybackCallback> playStatusHandler, Provider<ClientType> clientType) {
    this.roomId = roomId;
    this.playStatusHandler = playStatusHandler;
    this.clientType = clientType;
  }

  @Override
  public StatisticsReporter get() {
    // Each provider is asked once per get(), in the order room id, playback callback, client type,
    // and the results go to newInstance in that same order.
    return newInstance(roomId.get(), playStatusHandler.get(), clientType.get());
  }

  public static StatisticsReporterFactory create(Provider<String> roomId,
      Provider<PlaybackCallback> playStatusHandler, Provider<ClientType> clientType) {
    return new StatisticsReporterFactory(roomId, playStatusHandler, clientType);
  }

  public static StatisticsReporter newInstance(String roomId, PlaybackCallback playStatusHandler,
      ClientType clientType) {
    return new StatisticsReporter(roomId, playStatusHandler, clientType);
  }
}
