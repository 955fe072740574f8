/*
 * Supplies the playback variant of the vote controller: get() yields a PlaybackVoteController,
 * while the live VoteController comes from VoteManagerFactory. Five providers are held as given,
 * and each is read once per get(). Their values are passed through newPlaybackVoteController, the
 * static entry that only calls the constructor. Callers that already hold the values can use that
 * entry and skip the providers.
 */
package com.edu.classroom.vote.manager;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.vote.repository.VoteRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new PlaybackVoteController on each get(), from the room id, the vote repository, the
 * dispatcher, the player's callback and the fsm subscriber, in the constructor's order.
 */
public final class VoteControllerFactory implements Factory<PlaybackVoteController> {
  private final Provider<String> roomId;

  private final Provider<VoteRepository> voteRepo;

  private final Provider<MessageDispatcher> messageDispatcher;

  /**
   * The player callback is the one dependency this playback variant takes that the live controller
   * built by VoteManagerFactory does not.
   */
  private final Provider<PlaybackCallback> playStatusHandler;

  private final Provider<MultiFieldSubscriber> fsmManager;

  public VoteControllerFactory(Provider<String> roomId, Provider<VoteRepository> voteRepo,
      Provider<MessageDispatcher> messageDispatcher, Provider<PlaybackCallback> playStatusHandler,
      Provider<MultiFieldSubscriber> fsmManager) {
    this.roomId = roomId;
    this.voteRepo = voteRepo;
    this.messageDispatcher = messageDispatcher;
    this.playStatusHandler = playStatusHandler;
    this.fsmManager = fsmManager;
  }

  @Override
  public PlaybackVoteController get() {
    // All five arguments have distinct types, so putting any two of them in the wrong order fails
    // at compile time instead of wiring the wrong object. Every call yields a separate controller.
    return newPlaybackVoteController(roomId.get(), voteRepo.get(), messageDispatcher.get(),
        playStatusHandler.get(), fsmManager.get());
  }

  public static VoteControllerFactory create(Provider<String> roomId,
      Provider<VoteRepository> voteRepo, Provider<MessageDispatcher> messageDispatcher,
      Provider<PlaybackCallback> playStatusHandler, Provider<MultiFieldSubscriber> fsmManager) {
    return new VoteControllerFactory(roomId, voteRepo, messageDispatcher, playStatusHandler,
        fsmManager);
  }

  public static PlaybackVoteController newPlaybackVoteController(String roomId,
      VoteRepository voteRepo, MessageDispatcher messageDispatcher,
      PlaybackCallback playStatusHandler, MultiFieldSubscriber fsmManager) {
    return new PlaybackVoteController(roomId, voteRepo, messageDispatcher, playStatusHandler,
        fsmManager);
  }
}
