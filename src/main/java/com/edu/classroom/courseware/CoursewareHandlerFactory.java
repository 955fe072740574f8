/*
 * Builds CoursewareLiveRoomManager instances for Dagger. get constructs a manager from the room id
 * alone, then assigns the repository, page data provider, state machine subscriber, message
 * dispatcher, student list and authorisation publisher through CoursewareInjector, which writes
 * fields declared on BaseCoursewareManager. Each get reads all seven providers once and returns a
 * new manager. The constructor and create only store the providers.
 */
package com.edu.classroom.courseware;

import com.edu.classroom.authorize.model.AuthPublisher;
import com.edu.classroom.courseware.repo.CoursewareRepo;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.page.api.PageDataProvider;
import com.edu.classroom.user.api.StudentListController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoursewareHandlerFactory implements Factory<CoursewareLiveRoomManager> {
  /**
   * Read once per get and passed to the constructor. Every other provider here feeds a
   * post-construction setter instead.
   */
  private final Provider<String> roomIdProvider;
  private final Provider<CoursewareRepo> coursewareRepoProvider;
  private final Provider<PageDataProvider> pageApiProvider;
  private final Provider<MultiFieldSubscriber> stateMachineProvider;
  private final Provider<MessageDispatcher> messageSenderProvider;
  private final Provider<StudentListController> userApiProvider;
  private final Provider<AuthPublisher> authorizeManagerProvider;

  @Override
  public CoursewareLiveRoomManager get() {
    // Only roomId reaches the constructor. The six other dependencies arrive after construction,
    // so the constructor cannot use any of them.
    CoursewareLiveRoomManager instance = newHandler(roomIdProvider.get());
    // Each setter is a plain field assignment with no dependence on the others, so their order is
    // free. All six must run before the instance is returned, or the manager is handed out without
    // that dependency.
    CoursewareInjector.setRepo(instance, coursewareRepoProvider.get());
    CoursewareInjector.setPageProvider(instance, pageApiProvider.get());
    CoursewareInjector.setStateMachine(instance, stateMachineProvider.get());
    CoursewareInjector.setMessageSender(instance, messageSenderProvider.get());
    CoursewareInjector.setUser(instance, userApiProvider.get());
    // This is the last assignment; once it runs, all six BaseCoursewareManager fields have been
    // filled for this instance.
    CoursewareInjector.setAuthorizer(instance, authorizeManagerProvider.get());
    return instance;
  }

  public CoursewareHandlerFactory(Provider<String> roomIdProvider,
      Provider<CoursewareRepo> coursewareRepoProvider, Provider<PageDataProvider> pageApiProvider,
      Provider<MultiFieldSubscriber> stateMachineProvider,
      Provider<MessageDispatcher> messageSenderProvider,
      Provider<StudentListController> userApiProvider,
      Provider<AuthPublisher> authorizeManagerProvider) {
    this.roomIdProvider = roomIdProvider;
    this.coursewareRepoProvider = coursewareRepoProvider;
    this.pageApiProvider = pageApiProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.messageSenderProvider = messageSenderProvider;
    this.userApiProvider = userApiProvider;
    this.authorizeManagerProvider = authorizeManagerProvider;
  }

  public static CoursewareHandlerFactory create(Provider<String> roomIdProvider,
      Provider<CoursewareRepo> coursewareRepoProvider, Provider<PageDataProvider> pageApiProvider,
      Provider<MultiFieldSubscriber> stateMachineProvider,
      Provider<MessageDispatcher> messageSenderProvider,
      Provider<StudentListController> userApiProvider,
      Provider<AuthPublisher> authorizeManagerProvider) {
    return new CoursewareHandlerFactory(roomIdProvider, coursewareRepoProvider, pageApiProvider, stateMachineProvider, messageSenderProvider, userApiProvider, authorizeManagerProvider);
  }

  /**
   * Creates a manager with just the room id. The other six dependencies are assigned only by the
   * CoursewareInjector calls made in get.
   */
  public static CoursewareLiveRoomManager newHandler(String roomId) {
    return new CoursewareLiveRoomManager(roomId);
  }
}
