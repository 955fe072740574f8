/*
 * Abstract contract for loading a board's doodle pages as an Rx Single. Pages are loaded either
 * from a map of per-key maximum ids or from explicit id lists keyed the same way.
 */
package com.edu.classroom.board.repo

import com.edu.classroom.doodle.model.DoodlePage
import io.reactivex.Single

abstract class BoardPacketRepository {
    /**
     * Defaults to false; BoardPacketRepositoryImpl does not override it.
     */
    open fun isIncremental(): Boolean = false

    abstract fun fetchPacketsSince(
        roomId: String,
        boardId: String,
        maxPIdMap: MutableMap<String, Int>,
        isHistoryRequest: Boolean
    ): Single<List<DoodlePage>>

    abstract fun fetchPackets(
        roomId: String,
        boardId: String,
        packetIds: Map<String, List<Int>>,
        isHistoryRequest: Boolean
    ): Single<List<DoodlePage>>
}
