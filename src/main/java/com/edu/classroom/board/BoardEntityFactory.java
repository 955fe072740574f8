/*
 * Dagger factory that builds a BoardPacketSaver entirely through its constructor, passing the
 * board id and a BoardService, with no field injection afterwards.
 */
package com.edu.classroom.board;

import com.edu.classroom.board.repo.remote.service.BoardService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BoardEntityFactory implements Factory<BoardPacketSaver> {
  private final Provider<String> boardIdProvider;
  
  /**
   * Despite the name, supplies the BoardService handed to the constructor as its second argument.
   */
  private final Provider<BoardService> repoProvider;
  
  @Override
  public BoardPacketSaver get() {
    return provideEntity();
  }
  
  public BoardPacketSaver provideEntity() {
    // Returns a new saver per call, built from whatever the two providers return at that moment.
    return newInstance(boardIdProvider.get(), repoProvider.get());
  }
  
  public BoardEntityFactory(Provider<String> boardIdProvider,
      Provider<BoardService> repoProvider) {
    this.boardIdProvider = boardIdProvider;
    this.repoProvider = repoProvider;
  }
  
  public static BoardPacketSaver newInstance(String boardId, BoardService repo) {
    return new BoardPacketSaver(boardId, repo);
  }
  
  public static BoardEntityFactory create(Provider<String> boardIdProvider,
      Provider<BoardService> repoProvider) {
    return new BoardEntityFactory(boardIdProvider, repoProvider);
  }
}
