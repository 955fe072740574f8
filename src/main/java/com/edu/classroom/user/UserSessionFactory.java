/*
 * Builds a UserInfoManager from a String, a MessageDispatcher, a FieldSubscriber, a UserRepository
 * and a MultiFieldSubscriber. The constructor and create() only store the providers. get() draws
 * one value from each provider and hands them to newInstance(), which calls the UserInfoManager
 * constructor. No instance is reused, so every get() returns a new manager.
 */
package com.edu.classroom.user;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FieldSubscriber;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.user.repo.UserRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserSessionFactory implements Factory<UserInfoManager> {
  private final Provider<String> nameProvider;

  private final Provider<MessageDispatcher> messageProvider;

  private final Provider<FieldSubscriber> attrProvider;

  private final Provider<UserRepository> repoProvider;

  private final Provider<MultiFieldSubscriber> fsmProvider;

  public UserSessionFactory(Provider<String> nameProvider,
      Provider<MessageDispatcher> messageProvider, Provider<FieldSubscriber> attrProvider,
      Provider<UserRepository> repoProvider, Provider<MultiFieldSubscriber> fsmProvider) {
    this.nameProvider = nameProvider;
    this.messageProvider = messageProvider;
    this.attrProvider = attrProvider;
    this.repoProvider = repoProvider;
    this.fsmProvider = fsmProvider;
  }

  @Override
  public UserInfoManager get() {
    // Arguments are evaluated left to right, so a failing provider prevents the later ones from
    // being asked and no manager is built.
    return newInstance(nameProvider.get(), messageProvider.get(), attrProvider.get(), repoProvider.get(), fsmProvider.get());
  }

  public static UserSessionFactory create(Provider<String> nameProvider,
      Provider<MessageDispatcher> messageProvider, Provider<FieldSubscriber> attrProvider,
      Provider<UserRepository> repoProvider, Provider<MultiFieldSubscriber> fsmProvider) {
    return new UserSessionFactory(nameProvider, messageProvider, attrProvider, repoProvider, fsmProvider);
  }

  /**
   * The nameProvider value arrives here as path. Unlike PlaybackUserInfoManager, this constructor
   * takes the UserRepository before the MultiFieldSubscriber, so the two argument lists do not
   * line up.
   */
  public static UserInfoManager newInstance(String path,
      MessageDispatcher messageApi, FieldSubscriber attrApi, UserRepository repo,
      MultiFieldSubscriber fsm) {
    return new UserInfoManager(path, messageApi, attrApi, repo, fsm);
  }
}
