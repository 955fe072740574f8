/*
 * Builds LiveGestureManagerImpl objects from six providers kept since construction. Each get reads
 * all six and passes them in constructor order to the static helper, which calls the constructor.
 * No instance is cached, so each call returns a new manager wired to whatever the providers give
 * at that moment.
 */
package com.edu.classroom.gesture;

import com.edu.classroom.gesture.data.GestureRepository;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.RoomStateObserver;
import com.edu.classroom.quiz.api.QuizApi;
import com.edu.classroom.rtc.api.RtcApi;
import com.edu.classroom.signin.config.SignInStateSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GestureControllerFactory implements Factory<LiveGestureManagerImpl> {
  private final Provider<MessageDispatcher> messageSender;

  /**
   * Typed as RoomStateObserver; its value becomes the manager's second constructor argument.
   */
  private final Provider<RoomStateObserver> stateMachine;

  private final Provider<GestureRepository> gestureProvider;

  private final Provider<RtcApi> rtcEngine;

  private final Provider<QuizApi> quizApi;

  private final Provider<SignInStateSource> signinConfig;

  @Override
  public LiveGestureManagerImpl get() {
    // All six values are fetched before the constructor runs. If any provider throws, the build
    // stops and no partly built manager is returned.
    return newLiveGestureManagerImpl(messageSender.get(), stateMachine.get(), gestureProvider.get(), rtcEngine.get(), quizApi.get(), signinConfig.get());
  }

  public static GestureControllerFactory create(Provider<MessageDispatcher> messageSender,
      Provider<RoomStateObserver> stateMachine, Provider<GestureRepository> gestureProvider,
      Provider<RtcApi> rtcEngine, Provider<QuizApi> quizApi, Provider<SignInStateSource> signinConfig) {
    return new GestureControllerFactory(messageSender, stateMachine, gestureProvider, rtcEngine, quizApi, signinConfig);
  }

  /**
   * Shared by get and by callers that already hold the six values, so both paths build the manager
   * identically.
   */
  public static LiveGestureManagerImpl newLiveGestureManagerImpl(MessageDispatcher messageSender,
      RoomStateObserver stateMachine, GestureRepository gestureProvider, RtcApi rtcEngine,
      QuizApi quizApi, SignInStateSource signinConfig) {
    return new LiveGestureManagerImpl(messageSender, stateMachine, gestureProvider, rtcEngine, quizApi, signinConfig);
  }

  public GestureControllerFactory(Provider<MessageDispatcher> messageSender,
      Provider<RoomStateObserver> stateMachine, Provider<GestureRepository> gestureProvider,
      Provider<RtcApi> rtcEngine, Provider<QuizApi> quizApi, Provider<SignInStateSource> signinConfig) {
    this.messageSender = messageSender;
    this.stateMachine = stateMachine;
    this.gestureProvider = gestureProvider;
    this.rtcEngine = rtcEngine;
    this.quizApi = quizApi;
    this.signinConfig = signinConfig;
  }
}
