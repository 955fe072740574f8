/*
 * Builds ReplayChatManager objects in the same two stages. Three providers feed the constructor,
 * then ImMemberInjector sets six more fields on the result. The factory holds nine providers from
 * construction, reads each of them on every get and returns a new manager per call without
 * caching.
 */
package com.edu.classroom.im;

import android.content.Context;

import com.edu.classroom.base.network.ServiceCreator;
import com.edu.classroom.im.factory.ServerTimeSource;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.message.fsm.RoomStateObserver;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.room.RoomService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ImServiceFactory implements Factory<ReplayChatManager> {
  private final Provider<RoomService> roomSession;

  private final Provider<String> appId;

  private final Provider<ServerTimeSource> imConfigApi;

  private final Provider<MessageDispatcher> messageSender;

  private final Provider<RoomStateObserver> stateFlow;

  private final Provider<MultiFieldSubscriber> stateMachine;

  private final Provider<Context> context;

  private final Provider<ServiceCreator> networkMonitor;

  /**
   * Its PlaybackCallback ends up in the manager's playStatusHandler field through injectConfig.
   */
  private final Provider<PlaybackCallback> sessionConfig;

  @Override
  public ReplayChatManager get() {
    // ReplayChatManager is passed to methods that take ChatManagerImpl, so it must be a
    // ChatManagerImpl. Its constructor runs before any of the six injected fields is assigned.
    ReplayChatManager chatManager = newReplayChatManager(roomSession.get(), appId.get(), imConfigApi.get());
    ImMemberInjector.injectMessageSender(chatManager, messageSender.get());
    ImMemberInjector.injectState(chatManager, stateFlow.get());
    ImMemberInjector.injectFsmManager(chatManager, stateMachine.get());
    ImMemberInjector.injectContext(chatManager, context.get());
    ImMemberInjector.injectNetwork(chatManager, networkMonitor.get());
    // The session config is read and set last; until this line, this factory has not assigned the
    // manager's playStatusHandler.
    ImMemberInjector.injectConfig(chatManager, sessionConfig.get());
    return chatManager;
  }

  public static ImServiceFactory create(Provider<RoomService> roomSession,
      Provider<String> appId, Provider<ServerTimeSource> imConfigApi,
      Provider<MessageDispatcher> messageSender, Provider<RoomStateObserver> stateFlow,
      Provider<MultiFieldSubscriber> stateMachine, Provider<Context> context,
      Provider<ServiceCreator> networkMonitor, Provider<PlaybackCallback> sessionConfig) {
    return new ImServiceFactory(roomSession, appId, imConfigApi, messageSender, stateFlow, stateMachine, context, networkMonitor, sessionConfig);
  }

  /**
   * Constructor stage only: a manager built here gets none of the six injected dependencies, so
   * callers who need a complete object go through get.
   */
  public static ReplayChatManager newReplayChatManager(RoomService roomSession, String appId,
      ServerTimeSource imConfigApi) {
    return new ReplayChatManager(roomSession, appId, imConfigApi);
  }

  public ImServiceFactory(Provider<RoomService> roomSession,
      Provider<String> appId, Provider<ServerTimeSource> imConfigApi,
      Provider<MessageDispatcher> messageSender, Provider<RoomStateObserver> stateFlow,
      Provider<MultiFieldSubscriber> stateMachine, Provider<Context> context,
      Provider<ServiceCreator> networkMonitor, Provider<PlaybackCallback> sessionConfig) {
    this.roomSession = roomSession;
    this.appId = appId;
    this.imConfigApi = imConfigApi;
    this.messageSender = messageSender;
    this.stateFlow = stateFlow;
    this.stateMachine = stateMachine;
    this.context = context;
    this.networkMonitor = networkMonitor;
    this.sessionConfig = sessionConfig;
  }
}
