/*
 * Builds AudioFollowManager objects in two steps. Four provider values feed the constructor, then
 * FollowControllerInjector sets the fifth, a PlaybackCallback, on the finished object. Each get
 * reads all five providers and returns a new, fully wired manager.
 */
package com.edu.classroom.follow;

import com.edu.classroom.follow.api.InteractiveSceneProvider;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.room.RoomService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FollowControllerFactory implements Factory<AudioFollowManager> {
  private final Provider<String> appId;

  private final Provider<InteractiveSceneProvider> followApi;

  private final Provider<MultiFieldSubscriber> stateMachine;

  private final Provider<RoomService> roomSession;

  private final Provider<PlaybackCallback> sessionConfig;

  @Override
  public AudioFollowManager get() {
    AudioFollowManager audioFollowManager = newAudioFollowManager(
        appId.get(), followApi.get(), stateMachine.get(), roomSession.get());
    // The callback is assigned after construction, so the manager's constructor runs before
    // roomConfig is set by this factory. A manager built through newAudioFollowManager alone never
    // receives this callback.
    FollowControllerInjector.injectRoomConfig(audioFollowManager, sessionConfig.get());
    return audioFollowManager;
  }

  public static FollowControllerFactory create(Provider<String> appId,
      Provider<InteractiveSceneProvider> followApi,
      Provider<MultiFieldSubscriber> stateMachine, Provider<RoomService> roomSession,
      Provider<PlaybackCallback> sessionConfig) {
    return new FollowControllerFactory(appId, followApi, stateMachine, roomSession, sessionConfig);
  }

  /**
   * Builds the manager without its callback; only get adds that step.
   */
  public static AudioFollowManager newAudioFollowManager(String appId,
      InteractiveSceneProvider followApi, MultiFieldSubscriber stateMachine,
      RoomService roomSession) {
    return new AudioFollowManager(appId, followApi, stateMachine, roomSession);
  }

  public FollowControllerFactory(Provider<String> appId,
      Provider<InteractiveSceneProvider> followApi, Provider<MultiFieldSubscriber> stateMachine,
      Provider<RoomService> roomSession, Provider<PlaybackCallback> sessionConfig) {
    this.appId = appId;
    this.followApi = followApi;
    this.stateMachine = stateMachine;
    this.roomSession = roomSession;
    this.sessionConfig = sessionConfig;
  }
}
