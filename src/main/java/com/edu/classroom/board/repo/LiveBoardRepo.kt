/*
 * Loads a board's doodle packets over the network and converts them to DoodleEvent lists.
 * fetchBoardPackets first requests per-operator packet info. fetchPacketsForInfos then fetches
 * each operator's packets from CDN urls through fetchPacketsForUrls, falling back to packets
 * carried in the info, and the lists are concatenated. fetchPacketsByIds instead sends explicit
 * per-operator ids in one request and flattens the reply.
 */
package com.edu.classroom.board.repo

import com.edu.classroom.base.network.NetworkMonitor
import com.edu.classroom.base.network.RequestHelper
import com.edu.classroom.base.rx.ObservableUtils
import com.edu.classroom.doodle.PacketConverter
import com.edu.classroom.doodle.model.DoodleEvent
import edu.drariza.board.GetBoardPacketRequest
import edu.drariza.board.GetPacketRequest
import edu.drariza.board.OperatorPacketInfo
import edu.drariza.board.Packet
import edu.drariza.board.PacketIdList
import io.reactivex.Observable
import io.reactivex.Single

class LiveBoardRepo(private val retrofit: NetworkMonitor) : BoardRepo() {
    /**
     * Built from retrofit on first use, so constructing the repo makes no create call.
     */
    private val boardApi by lazy { retrofit.create(BoardApi::class.java) }

    override fun fetchBoardPackets(
        roomId: String,
        boardId: String,
        maxPIdMap: Map<String, Int>,
        fetchMetaOnly: Boolean
    ): Single<List<DoodleEvent>> {
        return ObservableUtils.wrap(
            boardApi
                .getBoardPacket(
                    GetBoardPacketRequest(boardId, roomId),
                    RequestHelper.commonParams()
                )
                .map {
                    it.operator_packet_info_map
                }
                .flatMapObservable {
                    // Each operator's packets arrive as a separate emission; flatMap may deliver
                    // them in completion order rather than map order. The reduce concatenates them
                    // from an empty list, so a board with no operators yields no events.
                    fetchPacketsForInfos(it.values)
                }
                .reduce<List<Packet>>(ArrayList()) { a, b -> a + b }
                .map {
                    it.map(PacketConverter::toDoodleEvent)
                }
        )
    }

    private fun fetchPacketsForUrls(urls: List<String>): Single<List<Packet>> {
        return if (urls.isEmpty()) Single.just(emptyList())
        else {
            // The second url serves as fallback when the first request fails
            val index = if (urls.size == 1) 0 else 1
            // With one url, the fallback requests that same url again. Urls after the second are
            // never tried. The fallback runs only if this first request errors.
            boardApi.getPacketsFromCdn(urls[0], RequestHelper.commonParams()).map {
                it.packet_list
            }.onErrorResumeNext(
                boardApi.getPacketsFromCdn(urls[index], RequestHelper.commonParams()).map {
                    it.packet_list
                }
            )
        }
    }

    private fun fetchPacketsForInfos(infos: Collection<OperatorPacketInfo>): Observable<List<Packet>> {
        return Observable.fromIterable(infos)
            .flatMap {
                // Empty strings are dropped first. If no url remains, the result is an empty list,
                // not the info's packet_list, which is used only when the CDN requests fail.
                fetchPacketsForUrls(it.cdn_packet_url.filter { it.isNotEmpty() })
                    .onErrorResumeNext(Single.just(it.packet_list))
                    .toObservable()
            }
    }

    override fun fetchPacketsByIds(
        roomId: String,
        boardId: String,
        packetIds: Map<String, List<Int>>,
        fetchFromLocal: Boolean
    ): Single<List<DoodleEvent>> {
        val packetIdMap = mutableMapOf<String, PacketIdList>()
        packetIds.forEach { (operatorId, pIds) ->
            packetIdMap[operatorId] = PacketIdList(pIds)
        }
        val request = GetPacketRequest.Builder()
            .board_id(boardId)
            .room_id(roomId)
            .operator_packet_id_map(packetIdMap)
            .build()
        return ObservableUtils.wrap(
            boardApi
                .getPacket(request, RequestHelper.commonParams())
                .map {
                    it.operator_packet_map
                }
                .map {
                    it.values.map { it.packet_list }
                }
                .map {
                    // Joins all operators' packets, e.g. operators with 2 and 3 packets give 5
                    // events.
                    it.flatten()
                }
                .map {
                    it.map(PacketConverter::toDoodleEvent)
                }
        )
    }
}
