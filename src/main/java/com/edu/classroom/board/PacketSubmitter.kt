/*
 * Sends doodle packet batches to the board service through two endpoints: saveStrokes uses the
 * pass request, and saveStrokesWithFlag uses the submit request with a force flag. Each call
 * converts its packets inside an Rx chain. It subscribes through RxUtils into shared disposables
 * and reports the batch's packet ids to the SelectionListener. A submit rejected with
 * USER_NOT_GRANTED_AUTH is split into single-packet forced resubmits, filtered by seqIdMap. Forced
 * submits wrap the listener in RetryingCallback, which posts the same submit again on the main
 * looper two seconds after each failure.
 */
package com.edu.classroom.board

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.base.network.NetworkTimeouts
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.board.repo.BoardApi
import com.edu.classroom.doodle.callback.DoodleSaveCallback
import com.edu.classroom.doodle.callback.SelectionListener
import com.edu.classroom.doodle.model.DoodleSendPacketList
import com.edu.classroom.doodle.model.forceMarkEnd
import com.edu.classroom.doodle.model.toPacket
import edu.drariza.board.Packet
import edu.drariza.board.PassPacketRequest
import edu.drariza.board.PassPacketResponse
import edu.drariza.board.SubmitPacketRequest
import edu.drariza.board.SubmitPacketResponse
import edu.drariza.common.ErrNo
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Sends doodle packets to the board service and reports each batch's packet ids back through the
 * SelectionListener: invoke on success, onDeselect on failure.
 */
class PacketSubmitter @Inject constructor(private val retrofit: ServiceCreator) :
        DoodleSaveCallback {

    /**
     * Created on first use, so the service proxy is built only when the first request runs.
     */
    private val boardApi: BoardApi by lazy { retrofit.create(BoardApi::class.java) }
    /**
     * Every request subscription from both save methods is added here.
     */
    private val disposables = CompositeDisposable()
    /**
     * Maps a seq_id to the packet id first force-submitted for it; entries are only added here,
     * never removed.
     */
    private val seqIdMap: HashMap<String, Int> by lazy { hashMapOf<String, Int>() }
    /**
     * Bound to the main looper, so the delayed retries from RetryingCallback run on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun saveStrokes(packetList: DoodleSendPacketList,
                             sendDataResult: SelectionListener) {
        // The ids are captured up front, so both outcomes report exactly this batch's ids in list
        // order.
        val ids = packetList.packetList.map {
            it.packetId
        }

        // Packets are converted and the request is built only once the Single is subscribed
        val rxSubscription = Single.just(0)
                .map { mapPacketsForPass(packetList, it) }
                .flatMap { requestPassPacket(packetList, this, it) }

        RxUtils.subscribe(RxUtils.applySchedulers(rxSubscription),
                disposables, {
            sendDataResult.onItemsSelected(packetList.boardId, ids)
        }, {
            sendDataResult.onItemsDeselected(packetList.boardId, ids)
        })
    }


    override fun saveStrokesWithFlag(packetList: DoodleSendPacketList,
                                     forceSubmit: Boolean,
                                     sendDataResult: SelectionListener) {
        // The start event is logged before any network work, with the board id and the force flag.
        val bundle = Bundle()
        bundle.putString("board_id", packetList.boardId)
        bundle.putBoolean("submit", forceSubmit)
        BoardLogger.info("submit_packets",bundle)
        // Wall-clock start time; on success the duration is logged as now minus this, e.g.
        // finishing at 5300 from 5000 logs 300.
        val startTime = System.currentTimeMillis()

        val ids = packetList.packetList.map {
            it.packetId
        }


        // Packets are converted and the request is built only once the Single is subscribed
        val rxSubscription = Single.just(0)
                .map { mapPacketsForSubmit(packetList, it) }
                .flatMap { requestSubmitPacket(packetList, forceSubmit, this, it) }

        RxUtils.subscribe(RxUtils.applySchedulers(rxSubscription),
                disposables, {
            sendDataResult.onItemsSelected(packetList.boardId, ids)
            val bundle = Bundle()
            bundle.putString("board_id", packetList.boardId)
            bundle.putBoolean("submit", forceSubmit)
            bundle.putLong("duration", System.currentTimeMillis() - startTime)
            BoardLogger.info("submit_packets_success",bundle)
        }, { throwable ->
            if (throwable is ApiServerException) {
                // An authorization rejection does not report deselection here; the packets go to
                // per-packet forced resubmission instead, and that path's callbacks report the
                // outcome.
                if (throwable.errNo == ErrNo.USER_NOT_GRANTED_AUTH.value) {
                    submitNewerPackets(packetList, sendDataResult)
                } else {
                    sendDataResult.onItemsDeselected(packetList.boardId, ids)
                }
            } else {
                sendDataResult.onItemsDeselected(packetList.boardId, ids)
            }
            // Every failure is logged, whether it led to deselection or to resubmission.
            val bundle = Bundle()
            bundle.putString("board_id", packetList.boardId)
            bundle.putBoolean("submit", forceSubmit)
            BoardLogger.error("submit_packets_failed",throwable,bundle)
        })
    }

    /**
     * Forced submits always send force_submit as true and wrap the listener, so a failure starts
     * the retry cycle.
     */
    private fun submitForced(packetList: DoodleSendPacketList, sendDataResult: SelectionListener) {
        saveStrokesWithFlag(packetList, true, RetryingCallback(sendDataResult, this, packetList))
    }

    // Resubmits each packet on its own with force_submit, keyed by the first non-empty seq_id
    private fun submitNewerPackets(packetList: DoodleSendPacketList, sendDataResult: SelectionListener) {
        val boardId = packetList.boardId
        packetList.packetList.forEach { packet ->
            val seqId = packet.actionList.firstOrNull { !it.seq_id.isNullOrEmpty() }?.seq_id
                    ?: return@forEach
            packet.forceMarkEnd()
            // Each list holds one packet, so each resubmit succeeds or fails on its own.
            val newPacketList = DoodleSendPacketList(roomId = packetList.roomId,
                    pageId = packetList.pageId, boardId = boardId, operator = packetList.operator,
                    packetList = listOf(packet))
            // Example: with 7 stored, packet 5 is resubmitted while 7 or 9 is skipped; the stored
            // id is not lowered to 5.
            val oldId = seqIdMap[seqId]
            if (oldId == null) {
                // The first packet seen for a seq_id is recorded before its submit starts.
                seqIdMap[seqId] = packet.packetId
                submitForced(newPacketList, sendDataResult)
            } else if (oldId > packet.packetId) {
                submitForced(newPacketList, sendDataResult)
            }
        }
    }


    companion object {
        /**
         * Builds the force-flagged submit call; the Single comes from BoardApi with the shared
         * timeout config.
         */
        private fun requestSubmitPacket(packetList: DoodleSendPacketList,
                                        submit: Boolean, thisRef: PacketSubmitter,
                                        packetArray: List<Packet>): Single<SubmitPacketResponse> {
            val rxSubscription = thisRef.boardApi.submitPacket(SubmitPacketRequest.Builder()
                    .room_id(packetList.roomId)
                    .board_id(packetList.boardId)
                    .operator_id(packetList.operator)
                    .packet_list(packetArray)
                    .page_id(packetList.pageId)
                    .force_submit(submit)
                    .build(), NetworkTimeouts.timeoutConfig)
            return rxSubscription
        }

        /**
         * Converts each packet with toPacket, keeping list order.
         */
        private fun mapPacketsForSubmit(packetList: DoodleSendPacketList, i: Int) = packetList.packetList.map {
            it.toPacket()
        }

        /**
         * Sends the same request fields as the submit call, without force_submit, to the pass
         * endpoint.
         */
        private fun requestPassPacket(packetList: DoodleSendPacketList,
                                      thisRef: PacketSubmitter,
                                      packetArray: List<Packet>): Single<PassPacketResponse> {
            val rxSubscription = thisRef.boardApi.submitPassPacket(PassPacketRequest.Builder()
                    .board_id(packetList.boardId)
                    .operator_id(packetList.operator)
                    .room_id(packetList.roomId)
                    .packet_list(packetArray)
                    .page_id(packetList.pageId)
                    .build(), NetworkTimeouts.timeoutConfig)
            return rxSubscription
        }

        private fun mapPacketsForPass(packetList: DoodleSendPacketList, i: Int) = packetList.packetList.map {
            it.toPacket()
        }
    }

    /**
     * Passes success straight through, and on each failure reports onItemsDeselected and also schedules
     * another forced submit of the same packet list.
     */
    class RetryingCallback(
        private val callback: SelectionListener,
        private val thisRef: PacketSubmitter,
        private val packetList: DoodleSendPacketList
    ) : SelectionListener {
        /**
         * Success is forwarded unchanged and schedules nothing.
         */
        override fun onItemsSelected(boardId: String, packetIds: List<Int>) {
            callback.onItemsSelected(boardId, packetIds)
        }

        // On failure, schedules another forced submit after two seconds
        override fun onItemsDeselected(boardId: String, packetIds: List<Int>) {
            val rxSubscription = {
                retrySubmit(thisRef, packetList, callback)
            }
            // The posted retry is held by mainHandler and is not tied to disposables.
            thisRef.mainHandler.postDelayed(rxSubscription, 2000L)
            // The wrapped listener still hears about every failed attempt, e.g. three failures
            // give three onItemsDeselected calls.
            callback.onItemsDeselected(boardId, packetIds)
        }

        companion object {
            /**
             * Calls submitForced again with the unwrapped listener, which wraps it in a fresh
             * RetryingCallback, so wrappers do not nest.
             */
            private fun retrySubmit(thisRef: PacketSubmitter,
                                    packetList: DoodleSendPacketList,
                                    callback: SelectionListener) {
                thisRef.submitForced(packetList, callback)
            }
        }
    }
}
