/*
 * Saves live board packets. Board channel payloads are pushed into a subject, decoded on the IO
 * scheduler and split into packets. Each packet becomes a BoardEntity tagged with the injected
 * roomId, and the entities are inserted through BoardService in batches. The pipeline is built
 * once in init and runs until onCleared completes the subject.
 */
package com.edu.classroom.board

import com.edu.classroom.board.repo.remote.entity.BoardEntity
import com.edu.classroom.board.repo.remote.service.BoardService
import com.edu.classroom.message.ChannelMessageListener
import edu.drariza.board.Packet
import edu.drariza.board.PacketList
import edu.drariza.channel.ChannelMessage
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Named
import okio.ByteString

class BoardPacketSaver @Inject constructor(
    @Named private val roomId: String,
    private val boardDao: BoardService,
) : ChannelMessageListener {
    private val messageSubject: PublishSubject<ByteString> = PublishSubject.create()

    init {
        messageSubject
            .observeOn(Schedulers.io())
            .flatMap { bytes ->
                Observable.fromCallable { decodePacketList(bytes) }
                    .onErrorResumeNext(Observable.empty<PacketList>())
            }
            .map(::extractPacketList)
            .flatMap(::flattenPackets)
            .map(::toEntityStatic)
            .buffer(20)
            .flatMapCompletable(::saveEntitiesCompletable)
            .subscribe()
    }

    override fun onCleared() {
        // Completing flushes the partial batch and ends the pipeline; messages arriving afterward
        // are ignored.
        messageSubject.onComplete()
    }

    override fun onMessage(msg: ChannelMessage) {
        if (msg.msg_type == "board") {
            messageSubject.onNext(msg.payload)
        }
    }

    private fun extractPacketList(packetList: PacketList): MutableList<Packet> {
        return packetList.packet_list
    }

    private fun flattenPackets(packets: MutableList<Packet>): Observable<Packet> {
        return Observable.fromIterable(packets)
    }

    private fun decodePacketList(bytes: ByteString): PacketList {
        return PacketList.ADAPTER.decode(bytes)
    }

    private fun toBoardEntity(packet: Packet): BoardEntity {
        return BoardEntity(roomId, packet.board_id, packet.packet_id, packet.operator_id, Packet.ADAPTER.encode(packet))
    }

    private fun saveEntitiesAction(list: List<BoardEntity>) {
        boardDao.insertEntities(list)
    }

    private fun saveEntities(list: List<BoardEntity>): Completable {
        return Completable.fromAction {
            saveEntitiesAction(list)
        }
    }

    private fun saveEntitiesCompletable(list: List<BoardEntity>): Completable {
        return saveEntities(list).onErrorComplete()
    }

    private fun toEntityStatic(packet: Packet): BoardEntity {
        return toBoardEntity(packet)
    }
}
