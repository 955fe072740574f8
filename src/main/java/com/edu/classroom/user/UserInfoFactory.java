/*
 * Assembles a PlaybackUserInfoManager from six inputs: a String, a MessageDispatcher, a
 * FieldSubscriber, a MultiFieldSubscriber, a SyncVideoManager and a UserRepository. The
 * constructor and create() only keep the providers; no value is fetched at that point. Each get()
 * pulls one value from every provider and forwards them to newInstance(), which invokes the
 * PlaybackUserInfoManager constructor directly. Nothing is cached, so each get() builds a separate
 * manager.
 */
package com.edu.classroom.user;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FieldSubscriber;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.user.repo.UserRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserInfoFactory implements Factory<PlaybackUserInfoManager> {
  private final Provider<String> nameProvider;

  private final Provider<MessageDispatcher> messageProvider;

  private final Provider<FieldSubscriber> attrProvider;

  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<SyncVideoManager> playbackProvider;

  private final Provider<UserRepository> repoProvider;

  public UserInfoFactory(Provider<String> nameProvider,
      Provider<MessageDispatcher> messageProvider, Provider<FieldSubscriber> attrProvider,
      Provider<MultiFieldSubscriber> fsmProvider, Provider<SyncVideoManager> playbackProvider,
      Provider<UserRepository> repoProvider) {
    this.nameProvider = nameProvider;
    this.messageProvider = messageProvider;
    this.attrProvider = attrProvider;
    this.fsmProvider = fsmProvider;
    this.playbackProvider = playbackProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public PlaybackUserInfoManager get() {
    // The providers are queried in argument order, from left to right. An exception from any of
    // them stops the remaining lookups, and no manager is constructed.
    return newInstance(nameProvider.get(), messageProvider.get(), attrProvider.get(), fsmProvider.get(), playbackProvider.get(), repoProvider.get());
  }

  public static UserInfoFactory create(Provider<String> nameProvider,
      Provider<MessageDispatcher> messageProvider, Provider<FieldSubscriber> attrProvider,
      Provider<MultiFieldSubscriber> fsmProvider, Provider<SyncVideoManager> playbackProvider,
      Provider<UserRepository> repoProvider) {
    return new UserInfoFactory(nameProvider, messageProvider, attrProvider, fsmProvider, playbackProvider, repoProvider);
  }

  /**
   * The String from nameProvider is received as path. Here the MultiFieldSubscriber comes before
   * the SyncVideoManager and the UserRepository, an order that differs from
   * UserSessionFactory.newInstance(), so check the argument order when copying calls between the
   * two.
   */
  public static PlaybackUserInfoManager newInstance(String path,
      MessageDispatcher messageApi, FieldSubscriber attrApi, MultiFieldSubscriber fsm,
      SyncVideoManager playback, UserRepository repo) {
    return new PlaybackUserInfoManager(path, messageApi, attrApi, fsm, playback, repo);
  }
}
