/*
 * Supplies the live VoteController. It takes the same room id, repository, dispatcher and fsm
 * subscriber as the playback factory beside it, but no player callback. The stored providers are
 * read on each get(), and the values go to newInstance, which only calls the constructor. As a
 * result, every call yields a distinct controller.
 */
package com.edu.classroom.vote.manager;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.vote.repository.VoteRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new VoteController (the live vote) on each get(), from the room id, the vote
 * repository, the dispatcher and the fsm subscriber, in the constructor's order.
 */
public final class VoteManagerFactory implements Factory<VoteController> {
  private final Provider<String> roomId;

  private final Provider<VoteRepository> voteRepo;

  private final Provider<MessageDispatcher> messageDispatcher;

  private final Provider<MultiFieldSubscriber> fsmManager;

  public VoteManagerFactory(Provider<String> roomId, Provider<VoteRepository> voteRepo,
      Provider<MessageDispatcher> messageDispatcher, Provider<MultiFieldSubscriber> fsmManager) {
    this.roomId = roomId;
    this.voteRepo = voteRepo;
    this.messageDispatcher = messageDispatcher;
    this.fsmManager = fsmManager;
  }

  @Override
  public VoteController get() {
    // Providers are read in this call, not at construction, so a provider that builds a fresh
    // object each time gives each controller its own one.
    return newInstance(roomId.get(), voteRepo.get(), messageDispatcher.get(), fsmManager.get());
  }

  public static VoteManagerFactory create(Provider<String> roomId,
      Provider<VoteRepository> voteRepo, Provider<MessageDispatcher> messageDispatcher,
      Provider<MultiFieldSubscriber> fsmManager) {
    return new VoteManagerFactory(roomId, voteRepo, messageDispatcher, fsmManager);
  }

  public static VoteController newInstance(String roomId, VoteRepository voteRepo,
      MessageDispatcher messageDispatcher, MultiFieldSubscriber fsmManager) {
    return new VoteController(roomId, voteRepo, messageDispatcher, fsmManager);
  }
}
