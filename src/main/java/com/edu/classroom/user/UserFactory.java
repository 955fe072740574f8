/*
 * Builds a TeacherUserManager from a MultiFieldSubscriber, a String, a MessageDispatcher and a
 * UserRepository. The constructor and create() only store the four providers. get() fetches one
 * value from each provider and passes them to newInstance(), which calls the TeacherUserManager
 * constructor directly. Results are not cached, so each get() yields a new manager.
 */
package com.edu.classroom.user;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.user.repo.UserRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserFactory implements Factory<TeacherUserManager> {
  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<String> nameProvider;

  private final Provider<MessageDispatcher> messageProvider;

  private final Provider<UserRepository> repoProvider;

  public UserFactory(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<String> nameProvider, Provider<MessageDispatcher> messageProvider,
      Provider<UserRepository> repoProvider) {
    this.fsmProvider = fsmProvider;
    this.nameProvider = nameProvider;
    this.messageProvider = messageProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public TeacherUserManager get() {
    // Providers are queried left to right. If one throws, the later ones are never called and no
    // manager is created.
    return newInstance(fsmProvider.get(), nameProvider.get(), messageProvider.get(), repoProvider.get());
  }

  public static UserFactory create(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<String> nameProvider, Provider<MessageDispatcher> messageProvider,
      Provider<UserRepository> repoProvider) {
    return new UserFactory(fsmProvider, nameProvider, messageProvider, repoProvider);
  }

  /**
   * The String that get() takes from nameProvider arrives here as path and is passed through
   * unchanged as the constructor's second argument.
   */
  public static TeacherUserManager newInstance(MultiFieldSubscriber fsm, String path,
      MessageDispatcher messageApi, UserRepository repo) {
    return new TeacherUserManager(fsm, path, messageApi, repo);
  }
}
