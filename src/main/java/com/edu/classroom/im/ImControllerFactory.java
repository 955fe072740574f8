/*
 * Builds PlaybackChatManager objects in two stages. The room service, app id and server time
 * source go to the constructor, then ImMemberInjector sets six more fields on the finished object.
 * The factory keeps nine providers from construction and reads all of them on each get. Every call
 * returns a new, fully wired manager; nothing is cached between calls.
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

public final class ImControllerFactory implements Factory<PlaybackChatManager> {
  private final Provider<RoomService> roomSession;

  private final Provider<String> appId;

  private final Provider<ServerTimeSource> imConfigApi;

  private final Provider<MessageDispatcher> messageSender;

  /**
   * Supplies the RoomStateObserver that injectState stores in the manager's groupStateManager
   * field.
   */
  private final Provider<RoomStateObserver> stateFlow;

  private final Provider<MultiFieldSubscriber> stateMachine;

  private final Provider<Context> context;

  private final Provider<ServiceCreator> networkMonitor;

  private final Provider<PlaybackCallback> sessionConfig;

  @Override
  public PlaybackChatManager get() {
    // The injector methods take ChatManagerImpl, so PlaybackChatManager must be a ChatManagerImpl
    // for these calls to compile. The constructor runs before any of the six injected fields is
    // assigned, so it cannot see them.
    PlaybackChatManager chatManager = newPlaybackChatManager(roomSession.get(), appId.get(), imConfigApi.get());
    // Each provider is read just before its field is set, so the message sender is fetched first
    // and the session config last. The order matters only if providers have side effects.
    ImMemberInjector.injectMessageSender(chatManager, messageSender.get());
    ImMemberInjector.injectState(chatManager, stateFlow.get());
    ImMemberInjector.injectFsmManager(chatManager, stateMachine.get());
    ImMemberInjector.injectContext(chatManager, context.get());
    ImMemberInjector.injectNetwork(chatManager, networkMonitor.get());
    ImMemberInjector.injectConfig(chatManager, sessionConfig.get());
    return chatManager;
  }

  public static ImControllerFactory create(Provider<RoomService> roomSession,
      Provider<String> appId, Provider<ServerTimeSource> imConfigApi,
      Provider<MessageDispatcher> messageSender, Provider<RoomStateObserver> stateFlow,
      Provider<MultiFieldSubscriber> stateMachine, Provider<Context> context,
      Provider<ServiceCreator> networkMonitor, Provider<PlaybackCallback> sessionConfig) {
    return new ImControllerFactory(roomSession, appId, imConfigApi, messageSender, stateFlow, stateMachine, context, networkMonitor, sessionConfig);
  }

  /**
   * Runs only the constructor stage, so a manager built by this method alone has none of the six
   * fields that get injects.
   */
  public static PlaybackChatManager newPlaybackChatManager(RoomService roomSession, String appId,
      ServerTimeSource imConfigApi) {
    return new PlaybackChatManager(roomSession, appId, imConfigApi);
  }

  public ImControllerFactory(Provider<RoomService> roomSession,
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
