/*
 * Sets the repo field of a BoardDataManager directly; BoardControllerFactory calls it after
 * construction.
 */
package com.edu.classroom.board;

import com.edu.classroom.board.repo.BoardPacketRepository;

public final class BoardControllerInjector {
  public static void injectRepo(BoardDataManager instance, BoardPacketRepository repo) {
    instance.repo = repo;
  }
}
