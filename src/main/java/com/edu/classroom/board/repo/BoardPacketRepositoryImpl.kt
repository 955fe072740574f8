/*
 * Loads board doodle pages over the network through BoardApi, and turns each Packet into a
 * DoodlePage with DoodleEventMapper. fetchPacketsSince first asks the server for per-operator
 * packet info. For each operator it downloads the CDN packets, using one fallback URL, then
 * appends that operator's inline packet list, and finally concatenates everything. fetchPackets
 * requests given packet ids per operator and flattens the lists that come back. Both chains end in
 * applySchedulers.
 */
package com.edu.classroom.board.repo

import com.edu.classroom.base.network.NetworkTimeouts
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.doodle.converter.DoodleEventMapper
import com.edu.classroom.doodle.model.DoodlePage
import edu.drariza.board.GetBoardPacketRequest
import edu.drariza.board.GetBoardPacketResponse
import edu.drariza.board.GetPacketRequest
import edu.drariza.board.GetPacketResponse
import edu.drariza.board.OperatorPacketInfo
import edu.drariza.board.Packet
import edu.drariza.board.PacketIdList
import edu.drariza.board.PacketList
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import javax.inject.Inject

/**
 * 通过网络加载课件
 *
 */
class BoardPacketRepositoryImpl @Inject constructor(
    private val retrofit: ServiceCreator
) : BoardPacketRepository() {
    /**
     * Lazy, so ServiceCreator.create runs on first use and only once per repository instance.
     */
    private val boardApi: BoardApi by lazy {
        retrofit.create(BoardApi::class.java)
    }

    override fun fetchPacketsSince(
        roomId: String,
        boardId: String,
        maxPIdMap: MutableMap<String, Int>,
        isHistoryRequest: Boolean
    ): Single<List<DoodlePage>> {
        // The reduce seed is an empty list, and t1 + t2 builds a new list at each step. If there
        // are no operators, the result is an empty page list. Because operator streams are merged
        // by flatMap, their lists are concatenated in emission order, not in map order.
        return boardApi.getBoardPacket(
            GetBoardPacketRequest(boardId, roomId), NetworkTimeouts.timeoutConfig
        )
            .map { it.getOperatorPacketInfoMap() }
            .flatMapObservable { fetchPacketsFromInfos(it.values) }
            .reduce<List<Packet>>(mutableListOf()) { t1, t2 ->
                t1 + t2
            }
            .map { it.toDoodleEventList() }
            .applySchedulers()
    }

    private fun GetBoardPacketResponse.getOperatorPacketInfoMap() = operator_packet_info_map

    /**
     * flatMap subscribes to every operator's fetch without waiting for the earlier ones to finish.
     * Any single failure fails the whole Single.
     */
    private fun fetchPacketsFromInfos(infos: Collection<OperatorPacketInfo>): Observable<List<Packet>> {
        return Observable.fromIterable(infos)
            .flatMap(::fetchInfoPackets)
    }

    /**
     * Emits two lists per operator: CDN packets first, then the inline packet_list. concatWith
     * keeps that order within one operator. Empty URLs are filtered out first, so a list holding
     * only empty strings skips the CDN.
     */
    private fun fetchInfoPackets(info: OperatorPacketInfo): ObservableSource<List<Packet>> {
        return fetchPacketsFromCdn(info.cdn_packet_url.filter(String::isNotEmpty))
            .concatWith(Single.just(info.packet_list))
            .toObservable()
    }

    private fun List<Packet>.toDoodleEventList(): List<DoodlePage> {
        return map { p -> DoodleEventMapper.toDoodleEvent(p) }
    }

    /**
     * Tries URL 0 first and, on any error, one fallback. For example, [a] tries a twice, while [a,
     * b, c] tries a then b and never c. The fallback Single is created up front but is only
     * subscribed after the first request fails. If the fallback also fails, that error propagates.
     */
    private fun fetchPacketsFromCdn(cdnPacketUrl: List<String>): Single<List<Packet>> {
        return if (cdnPacketUrl.isEmpty()) {
            Single.just(emptyList())
        } else {
            // with a single URL the fallback retries the same one
            val fallback = if (cdnPacketUrl.size == 1) 0 else 1
            return boardApi.getPacketsFromCdn(cdnPacketUrl[0], NetworkTimeouts.timeoutConfig)
                .map(PacketList::packet_list)
                .onErrorResumeNext(
                    boardApi.getPacketsFromCdn(
                        cdnPacketUrl[fallback],
                        NetworkTimeouts.timeoutConfig
                    )
                        .map(PacketList::packet_list)
                )
        }
    }

    override fun fetchPackets(
        roomId: String,
        boardId: String,
        packetIds: Map<String, List<Int>>,
        isHistoryRequest: Boolean
    ): Single<List<DoodlePage>> {
        // Keeps the same operator keys and wraps each id list in a PacketIdList, because the
        // request map takes that type.
        val packetIdMap = packetIds.mapValues { PacketIdList(it.value) }
        return boardApi.getPacket(
            request = GetPacketRequest.Builder()
                .board_id(boardId)
                .room_id(roomId)
                .operator_packet_id_map(packetIdMap)
                .build(),
            timeoutConfig = NetworkTimeouts.timeoutConfig
        )
            .map { it.getOperatorPacketMap() }
            .map { it.toPacketList() }
            .map { it.mergePacketLists() }
            .map { it.toDoodleEventList() }
            .applySchedulers()
    }

    private fun GetPacketResponse.getOperatorPacketMap() = operator_packet_map

    private fun Map<String, PacketList>.toPacketList() = values.map(PacketList::packet_list)

    private fun List<List<Packet>>.mergePacketLists(): List<Packet> {
        return flatten()
    }
}
