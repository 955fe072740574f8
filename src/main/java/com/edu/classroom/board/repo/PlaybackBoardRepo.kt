/*
 * Serves board playback from a local packet cache and falls back to the network when the cache is
 * short. Both public fetch methods read raw bytes through boardDao, decode them with
 * decodePackets, and can check completeness. When that check fails, fetchPackets goes through
 * fetchBoardPackets, which collects CDN and inline packets per operator. fetchPacketsByIds instead
 * asks the server directly for the listed ids. Each returned Single does its work only when
 * subscribed.
 */
package com.edu.classroom.board.repo

import android.database.sqlite.SQLiteException
import com.edu.classroom.base.network.NetworkMonitor
import com.edu.classroom.base.network.RequestHelper
import com.edu.classroom.base.rx.applyComputationSchedulers
import com.edu.classroom.board.repo.db.dao.BoardDao
import com.edu.classroom.doodle.PacketConverter
import com.edu.classroom.doodle.model.DoodleEvent
import edu.drariza.board.GetBoardPacketRequest
import edu.drariza.board.GetPacketRequest
import edu.drariza.board.OperatorPacketInfo
import edu.drariza.board.Packet
import edu.drariza.board.PacketIdList
import io.reactivex.Observable
import io.reactivex.Single

/**
 * 回放场景的板书 Repo
 */
class PlaybackBoardRepo(
    private val boardDao: BoardDao,
    private val retrofit: NetworkMonitor
) : BoardRepo() {
    /**
     * Created on first access, so the API object is built only when a network call is actually
     * made.
     */
    private val boardApi: BoardApi by lazy {
        retrofit.create(BoardApi::class.java)
    }

    /**
     * Tells the BoardRepo base that this repo answers from the local cache before the network.
     */
    override fun isCacheSupported() = true

    // 通过 GetBoardPacket 获取各 operator 的 packet（CDN 与内联 packet_list），再按 maxPIdMap 过滤
    private fun fetchBoardPackets(
        roomId: String,
        boardId: String,
        maxPIdMap: Map<String, Int>
    ): Single<List<DoodleEvent>> {
        // The map holds one entry per operator, and each entry's packets are emitted separately.
        // reduce joins them into one list, starting from an empty seed, so no operators yields an
        // empty list rather than an error.
        return boardApi.getBoardPacket(
            GetBoardPacketRequest(boardId, roomId),
            RequestHelper.defaultOptions()
        )
            .map { it.operator_packet_info_map }
            .flatMapObservable {
                fetchOperatorPackets(it.values)
            }
            .reduce<List<Packet>>(mutableListOf<Packet>(), { t1, t2 ->
                return@reduce t1 + t2
            })
            .map {
                val events = mutableListOf<DoodleEvent>()
                it.forEach {
                    events.add(PacketConverter.toDoodleEvent(it))
                }
                return@map events
            }
            .map {
                // Operators missing from maxPIdMap fall back to -1, so their events survive only
                // if packetId is at most -1; for example an unlisted operator's packet 0 is
                // dropped.
                it.filter { event ->
                    return@filter event.packetId <= (maxPIdMap[event.operator] ?: -1)
                }
            }
    }

    // 每个 operator 依次发出 CDN 上的 packet 和内联的 packet_list
    private fun fetchOperatorPackets(infos: Collection<OperatorPacketInfo>): Observable<List<Packet>> {
        // flatMap subscribes to all operators at once, so their lists can arrive interleaved in
        // completion order. Within one operator, concatWith keeps the CDN list ahead of the inline
        // packet_list.
        return Observable.fromIterable(infos)
            .flatMap { info ->
                fetchPacketsFromCache(info.cdn_packet_url.filterNot { it.isEmpty() })
                    .concatWith(io.reactivex.Single.just(info.packet_list))
                    .toObservable()
            }
    }

    private fun fetchPacketsFromCache(packetUrls: List<String>): io.reactivex.Single<List<Packet>> {
        return if (packetUrls.isEmpty()) {
            io.reactivex.Single.just(listOf())
        } else {
            // With a single URL both requests hit packetUrls[0]; with two or more, only the first
            // two URLs are ever used.
            val index = if (packetUrls.size == 1) 0 else 1
            // 两个 CDN 地址取先成功返回的结果
            Observable.mergeDelayError(
                boardApi.getPacketsFromCache(
                    packetUrls[0],
                    RequestHelper.defaultOptions()
                ).map {
                    // mergeDelayError holds back an error until both sources finish, so one failed
                    // CDN does not cancel the other. firstOrError then takes whichever list
                    // arrives first, and fails only if neither request emits.
                    it.packet_list
                }.toObservable(),
                boardApi.getPacketsFromCache(
                    packetUrls[index],
                    RequestHelper.defaultOptions()
                ).map {
                    it.packet_list
                }.toObservable()
            ).firstOrError()
        }
    }

    // 从 db 中取出的 byteArray 解码成 DoodleEvent
    private fun decodePackets(
        rawEvents: List<ByteArray>,
        boardId: String
    ): MutableList<DoodleEvent> {
        val events = mutableListOf<DoodleEvent>()
        rawEvents.forEach {
            // Each stored blob must be a complete encoded Packet; a decode failure throws out of
            // the surrounding Single.create and surfaces as its error.
            val packet = Packet.ADAPTER.decode(it)
            val doodleEvent = PacketConverter.toDoodleEvent(packet)
            // Decoded events get the board id stamped on them here.
            doodleEvent.boardId = boardId
            events.add(doodleEvent)
        }
        return events
    }

    // 缓存是否完整
    private fun isCacheComplete(events: List<DoodleEvent>, maxPIdMap: Map<String, Int>): Boolean {
        val currentCount = mutableMapOf<String, Int>()
        events.forEach {
            currentCount[it.operator] = (currentCount[it.operator] ?: 0) + 1
        }
        maxPIdMap.forEach {
            // Treats an operator's max id as the number of packets expected. For example,
            // maxPIdMap {"a": 5} with 4 cached "a" events gives 5 > 4, so the cache is incomplete.
            // Extra operators found only in events are ignored.
            if (it.value > (currentCount[it.key] ?: 0)) return false
        }
        return true
    }

    // 缓存是否完整
    private fun isFullyLoaded(events: List<DoodleEvent>, packetIds: Map<String, List<Int>>): Boolean {
        val currentCount = mutableMapOf<String, Int>()
        events.forEach {
            currentCount[it.operator] = (currentCount[it.operator] ?: 0) + 1
        }
        packetIds.forEach {
            // Expects one cached event per requested id. For example, ids [3, 7, 9] for "a" with
            // only 2 cached events reports not loaded.
            if (it.value.size > (currentCount[it.key] ?: 0)) return false
        }
        return true
    }

    private fun fetchPacketsFromServer(
        roomId: String, boardId: String, packetIds: Map<String, List<Int>>
    ): Single<MutableList<DoodleEvent>> {
        val getPacketReq = GetPacketRequest.Builder()
            .board_id(boardId)
            .room_id(roomId)
            .operator_packet_id_map(
                packetIds.mapValues {
                    PacketIdList(it.value)
                }
            )
            .build()
        // 从云端取回 events
        return boardApi.getPacket(
            getPacketReq,
            RequestHelper.defaultOptions()
        ).map {
            it.operator_packet_map
        }.map {
            // Packets from all operators are flattened in the order the response map iterates, not
            // sorted by id.
            it.values.map { it.packet_list }
        }.map {
            it.flatten()
        }.map {
            val events = mutableListOf<DoodleEvent>()
            it.forEach { packet ->
                events.add(PacketConverter.toDoodleEvent(packet))
            }
            return@map events
        }
    }

    override fun fetchPackets(
        roomId: String,
        boardId: String,
        maxPIdMap: Map<String, Int>,
        verifyComplete: Boolean
    ): Single<List<DoodleEvent>> {
        // 优先从缓存拉取
        val cache = io.reactivex.Single.create<List<DoodleEvent>> {
            // The database reads happen inside create, so they run only at subscription, on
            // whatever scheduler applyComputationSchedulers arranges.
            val byteArray = mutableListOf<ByteArray>()
            maxPIdMap.forEach {
                byteArray.addAll(boardDao.getPacketsByMaxId(roomId, boardId, it.key, it.value))
            }
            it.onSuccess(decodePackets(byteArray, boardId))
        }
            .flatMap {
                // Without verifyComplete, a partial or empty cache is returned as is and the
                // network is never contacted.
                if (verifyComplete && !isCacheComplete(it, maxPIdMap)) {
                    fetchBoardPackets(roomId, boardId, maxPIdMap)
                } else {
                    io.reactivex.Single.just(it)
                }
            }
        return cache
            .applyComputationSchedulers()
    }

    override fun fetchPacketsByIds(
        roomId: String,
        boardId: String,
        packetIds: Map<String, List<Int>>,
        verifyComplete: Boolean
    ): Single<List<DoodleEvent>> {
        val cache = io.reactivex.Single.create<List<DoodleEvent>> {
            val byteArray = mutableListOf<ByteArray>()
            packetIds.forEach {
                try {
                    // Empty id lists are skipped before any query, which also keeps the fallback's
                    // last() from ever seeing an empty list.
                    if (it.value.isEmpty()) {
                        return@forEach
                    }
                    byteArray.addAll(
                        boardDao.getPacketsByIds(roomId, boardId, it.key, it.value)
                    )
                } catch (e: SQLiteException) {
                    // 按 id 查询失败时，改用最后一个 pId 作为 maxPid 查询
                    byteArray.addAll(
                        boardDao.getPacketsByMaxId(roomId, boardId, it.key, it.value.last())
                    )
                }

            }
            it.onSuccess(decodePackets(byteArray, boardId))
        }
            .flatMap {
                if (verifyComplete && !isFullyLoaded(it, packetIds)) {
                    // A shortfall for any operator refetches every requested id from the server,
                    // not just the missing ones.
                    fetchPacketsFromServer(roomId, boardId, packetIds)
                } else {
                    io.reactivex.Single.just(it)
                }
            }
        return cache
            .applyComputationSchedulers()
    }
}
