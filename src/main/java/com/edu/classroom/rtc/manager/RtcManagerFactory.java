/*
 * Supplies RtcManager objects to the dependency graph. The constructor and create() only store the
 * four providers. Each get() reads every provider at call time and passes the four values, in the
 * constructor's order, to newInstance, which calls the constructor and nothing else. Callers that
 * already hold the values can call newInstance directly. Nothing is cached between calls.
 */
package com.edu.classroom.rtc.manager;

import com.edu.classroom.room.statistics.RoomDataReporter;
import com.edu.classroom.user.api.RoomUserController;

import dagger.internal.Factory;
import edu.drariza.common.ClientType;
import javax.inject.Provider;

/**
 * Each get() makes a new RtcManager from the room id, client type, user and room data reporter
 * providers.
 */
public final class RtcManagerFactory implements Factory<RtcManager> {
  private final Provider<String> roomId;

  private final Provider<ClientType> clientType;

  private final Provider<RoomUserController> userInfoManager;

  private final Provider<RoomDataReporter> roomEnvStatisticsManager;

  public RtcManagerFactory(Provider<String> roomId, Provider<ClientType> clientType,
      Provider<RoomUserController> userInfoManager,
      Provider<RoomDataReporter> roomEnvStatisticsManager) {
    this.roomId = roomId;
    this.clientType = clientType;
    this.userInfoManager = userInfoManager;
    this.roomEnvStatisticsManager = roomEnvStatisticsManager;
  }

  @Override
  public RtcManager get() {
    // The providers are read here rather than in the constructor, so each RtcManager gets whatever
    // the providers hold at the moment of this call.
    return newInstance(roomId.get(), clientType.get(), userInfoManager.get(),
        roomEnvStatisticsManager.get());
  }

  public static RtcManagerFactory create(Provider<String> roomId, Provider<ClientType> clientType,
      Provider<RoomUserController> userInfoManager,
      Provider<RoomDataReporter> roomEnvStatisticsManager) {
    return new RtcManagerFactory(roomId, clientType, userInfoManager, roomEnvStatisticsManager);
  }

  public static RtcManager newInstance(String roomId, ClientType clientType,
      RoomUserController userInfoManager, RoomDataReporter roomEnvStatisticsManager) {
    return new RtcManager(roomId, clientType, userInfoManager, roomEnvStatisticsManager);
  }
}
