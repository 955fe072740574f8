/*
 * Builds QuizManagerImpl objects for injection from seven providers. The room id String and the
 * StimulateApi go to the constructor. The state-machine subscriber, quiz repository, courseware
 * API, message dispatcher and page data provider are then written into fields through
 * QuizInjector, whose methods accept BaseQuizManager. Each get() constructs a new manager and asks
 * each provider once, in the order the fields are declared.
 */
package com.edu.classroom.quiz;

import com.edu.classroom.courseware.api.CoursewareApi2;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.page.api.PageDataProvider;
import com.edu.classroom.quiz.repo.QuizRepositoryApi;
import com.edu.classroom.stimulate.api.StimulateApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizFactory implements Factory<QuizManagerImpl> {
  private final Provider<String> roomIdProvider;

  private final Provider<StimulateApi> stimulateProvider;

  private final Provider<MultiFieldSubscriber> stateMachineProvider;

  private final Provider<QuizRepositoryApi> repositoryProvider;

  private final Provider<CoursewareApi2> coursewareProvider;

  private final Provider<MessageDispatcher> messageBusProvider;

  private final Provider<PageDataProvider> pageApiProvider;

  @Override
  public QuizManagerImpl get() {
    return provideQuizController();
  }

  /**
   * The five inject calls run after the constructor returns, so QuizManagerImpl's constructor
   * cannot rely on these collaborators; anything that uses them works only once this method has
   * finished.
   */
  public QuizManagerImpl provideQuizController() {
    QuizManagerImpl instance = newQuizController(roomIdProvider.get(), stimulateProvider.get());
    QuizInjector.injectStateMachine(instance, stateMachineProvider.get());
    QuizInjector.injectRepository(instance, repositoryProvider.get());
    QuizInjector.injectCoursewareApi(instance, coursewareProvider.get());
    QuizInjector.injectMessageBus(instance, messageBusProvider.get());
    QuizInjector.injectPageApi(instance, pageApiProvider.get());
    return instance;
  }

  /**
   * Builds a manager with constructor values only; a caller on this path gets no field injection
   * unless it calls QuizInjector itself.
   */
  public static QuizManagerImpl newQuizController(String roomId, StimulateApi stimulateApi) {
    return new QuizManagerImpl(roomId, stimulateApi);
  }

  /**
   * The argument order matches the constructor, which takes the same seven providers in the same
   * positions.
   */
  public static QuizFactory create(Provider<String> roomIdProvider,
      Provider<StimulateApi> stimulateProvider, Provider<MultiFieldSubscriber> stateMachineProvider,
      Provider<QuizRepositoryApi> repositoryProvider, Provider<CoursewareApi2> coursewareProvider,
      Provider<MessageDispatcher> messageBusProvider, Provider<PageDataProvider> pageApiProvider) {
    return new QuizFactory(roomIdProvider, stimulateProvider, stateMachineProvider, repositoryProvider, coursewareProvider, messageBusProvider, pageApiProvider);
  }

  public QuizFactory(Provider<String> roomIdProvider, Provider<StimulateApi> stimulateProvider,
      Provider<MultiFieldSubscriber> stateMachineProvider, Provider<QuizRepositoryApi> repositoryProvider,
      Provider<CoursewareApi2> coursewareProvider, Provider<MessageDispatcher> messageBusProvider,
      Provider<PageDataProvider> pageApiProvider) {
    this.roomIdProvider = roomIdProvider;
    this.stimulateProvider = stimulateProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.repositoryProvider = repositoryProvider;
    this.coursewareProvider = coursewareProvider;
    this.messageBusProvider = messageBusProvider;
    this.pageApiProvider = pageApiProvider;
  }
}
