/*
 * Exposes the BoardService that board packet storage calls go through.
 */
package com.edu.classroom.board.repo.remote

import com.edu.classroom.board.repo.remote.service.BoardService

interface BoardRepository {
    val service: BoardService
}
