/*
 * Loads board drawing pages for a room by first reading stored packet bytes through BoardService,
 * decoding each into a DoodlePage and tagging it with the board id. Both public fetch methods
 * build a Single that reads and decodes when subscribed. They then count the decoded pages per
 * name against what the caller asked for, and if any name falls short the whole result is replaced
 * by a server request made through a lazily created BoardApi. The range path fetches per-operator
 * packet info, downloads CDN packet lists plus inline packets, and trims them to the requested
 * maximum orders. The id path requests the exact ids from the server.
 */
package com.edu.classroom.board.repo

import android.database.sqlite.SQLiteException
import com.edu.classroom.base.network.NetworkTimeouts
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.board.repo.remote.service.BoardService
import com.edu.classroom.doodle.converter.DoodleEventMapper
import com.edu.classroom.doodle.model.DoodlePage
import edu.drariza.board.GetBoardPacketRequest
import edu.drariza.board.GetPacketRequest
import edu.drariza.board.OperatorPacketInfo
import edu.drariza.board.Packet
import edu.drariza.board.PacketIdList
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class BoardPacketRepository2 @Inject constructor(
    private val boardDao: BoardService,
    private val retrofit: ServiceCreator
) : BoardPacketRepository() {
    override fun isIncremental(): Boolean = true

    override fun fetchPacketsSince(
        roomId: String,
        boardId: String,
        maxPIdMap: MutableMap<String, Int>,
        shouldFetchAll: Boolean
    ): Single<List<DoodlePage>> {
        // Work runs only on subscription, and an exception thrown while reading or decoding ends
        // the Single with an error, so the server fallback in flatMap is not reached in that case.
        return Single.create<List<DoodlePage>> {
            val packets = ArrayList<ByteArray>()
            // Each entry maps a name to its highest wanted id, and packets for all names are
            // gathered into one flat list before decoding.
            maxPIdMap.forEach { (messageId, maxId) ->
                packets.addAll(boardDao.fetchPackets(roomId, boardId, messageId, maxId))
            }
            it.onSuccess(decodePackets(packets, boardId))
        }
            // Fall back to the server when the local cache is missing packets
            .flatMap {
                // For example, {"a" to 3} with only two decoded pages named "a" fails the check,
                // and the server result then replaces every locally read page, not just the
                // missing ones.
                if (hasAllPackets(it, maxPIdMap)) Single.just(it)
                else fetchBoardPackets(roomId, boardId, maxPIdMap)
            }
            .applySchedulers()
    }

    override fun fetchPackets(
        roomId: String,
        boardId: String,
        packetIds: Map<String, List<Int>>,
        shouldFetchAll: Boolean
    ): Single<List<DoodlePage>> {
        return Single.create<List<DoodlePage>> {
            val packets = ArrayList<ByteArray>()
            packetIds.forEach { (messageId, ids) ->
                if (ids.isEmpty()) return@forEach
                // maxId holds the list size, so ids[maxId - 1] below is the last element of the
                // list.
                val maxId = ids.size
                packets.addAll(try {
                    boardDao.fetchPacketsByIds(roomId, boardId, messageId, ids)
                } catch (e: SQLiteException) {
                    // Query by the last requested id instead when the id list query fails
                    boardDao.fetchPackets(roomId, boardId, messageId, ids[maxId - 1])
                })
            }
            it.onSuccess(decodePackets(packets, boardId))
        }
            // Fall back to the server when the local cache is missing packets
            .flatMap {
                if (hasAllPacketIds(it, packetIds)) Single.just(it)
                else fetchPacketsByIds(roomId, boardId, packetIds)
            }
            .applySchedulers()
    }

    /**
     * Created on first access, so ServiceCreator is used only once a server path actually runs.
     */
    private val boardApi by lazy { retrofit.create(BoardApi::class.java) }

    /**
     * Output order matches input order, and each page's key is overwritten with boardId in place.
     */
    private fun decodePackets(packets: List<ByteArray>, boardId: String): List<DoodlePage> {
        return packets.map { Packet.ADAPTER.decode(it) }
            .map { DoodleEventMapper.toDoodleEvent(it) }
            .onEach { it.key = boardId }
    }

    /**
     * A value of 0 always passes, and a name with no decoded pages fails for any positive value.
     * Only counts are compared, not which orders are present.
     */
    private fun hasAllPackets(packets: List<DoodlePage>, maxId: Map<String, Int>): Boolean {
        val counts = HashMap<String, Int>()
        packets.forEach { packet ->
            counts[packet.name] = (counts[packet.name] ?: 0) + 1
        }
        maxId.forEach {
            if (it.value > (counts[it.key] ?: 0)) return false
        }
        return true
    }

    /**
     * Each name needs at least as many decoded pages as ids requested for it, so an empty id list
     * always passes.
     */
    private fun hasAllPacketIds(packets: List<DoodlePage>, ids: Map<String, List<Int>>): Boolean {
        val counts = HashMap<String, Int>()
        packets.forEach { packet ->
            counts[packet.name] = (counts[packet.name] ?: 0) + 1
        }
        ids.forEach {
            if (it.value.size > (counts[it.key] ?: 0)) return false
        }
        return true
    }

    private fun fetchBoardPackets(
        roomId: String,
        boardId: String,
        maxPacketId: Map<String, Int>
    ): Single<List<DoodlePage>> {
        // Every list emitted for every operator is concatenated by the reduce into one list before
        // mapping to pages.
        return boardApi.getBoardPacket(
            GetBoardPacketRequest(
                boardId,
                roomId
            ),
            NetworkTimeouts.timeoutConfig
        )
            .map { it.operator_packet_info_map }
            .flatMapObservable { fetchPacketsFromInfos(it.values) }
            .reduce<List<Packet>>(ArrayList()) { t1, t2 -> t1 + t2 }
            .map { it.map(DoodleEventMapper::toDoodleEvent) }
            .map { it.filter { packet -> packet.order <= (maxPacketId[packet.name] ?: -1) } }
    }

    private fun fetchPacketsByIds(
        roomId: String,
        boardId: String,
        packetIds: Map<String, List<Int>>
    ): Single<List<DoodlePage>> {
        // Every entry of packetIds is sent, including names with empty id lists.
        val request = GetPacketRequest.Builder()
            .board_id(boardId)
            .room_id(roomId)
            .operator_packet_id_map(packetIds.map { it.key to PacketIdList(it.value) }.toMap())
            .build()
        return boardApi.getPacket(request, NetworkTimeouts.timeoutConfig)
            .map { it.operator_packet_map }
            .map { it.values.map { it.packet_list } }
            .map { it.flatten() }
            .map { it.map { p -> DoodleEventMapper.toDoodleEvent(p) } }
    }

    private fun fetchPacketsFromInfos(infos: Collection<OperatorPacketInfo>): Observable<List<Packet>> {
        // For each info, CDN packets are emitted before the inline packet_list, but flatMap can
        // interleave lists from different infos.
        return Observable.fromIterable(infos)
            .flatMap { info ->
                fetchPacketsFromCdn(
                    info.cdn_packet_url
                        .filter { it.isNotEmpty() }
                )
                    .concatWith(Single.just(info.packet_list))
                    .toObservable()
            }
    }

    private fun fetchPacketsFromCdn(cdn: List<String>): Single<List<Packet>> {
        if (cdn.isEmpty()) return Single.just(listOf())
        // Use the second url as a fallback when one is available
        val index = if (cdn.size == 1) 0 else 1
        return boardApi.getPacketsFromCdn(cdn[0], NetworkTimeouts.timeoutConfig)
            .map { it.packet_list }
            .onErrorResumeNext(
                boardApi.getPacketsFromCdn(
                    cdn[index],
                    NetworkTimeouts.timeoutConfig
                )
                    .map { it.packet_list }
            )
    }
}
