/*
 * Answers the doodle view's requests for board and supplementary packets by querying BoardRepo. It
 * forwards each emitted event list or error to the caller's DoodleCallback. Every subscription
 * goes into one CompositeDisposable, so clear cancels any still in flight. repo must be set before
 * any call.
 */
package com.edu.classroom.board

import com.edu.classroom.board.repo.BoardRepo
import com.edu.classroom.doodle.api.DoodleCallback
import com.edu.classroom.doodle.api.DoodleDataProvider
import com.edu.classroom.doodle.api.DoodleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class DoodleDataProviderImpl : DoodleDataProvider {

    lateinit var repo: BoardRepo

    /**
     * The callback takes an ArrayList, so the emitted list must be one or the cast fails. A null
     * callback silently drops the result.
     */
    private class PacketOnNext(private val callback: DoodleCallback?) :
        Consumer<List<DoodleEvent>> {
        override fun accept(t: List<DoodleEvent>?) {
            callback?.onSuccess(t as ArrayList<DoodleEvent>?)
        }
    }

    private class PacketOnError(private val callback: DoodleCallback?) :
        Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            callback?.onError(t)
        }
    }

    private class SupplyOnNext(private val callback: DoodleCallback?) :
        Consumer<List<DoodleEvent>> {
        override fun accept(t: List<DoodleEvent>?) {
            callback?.onSuccess(t as ArrayList<DoodleEvent>?)
        }
    }

    private class SupplyOnError(private val callback: DoodleCallback?) :
        Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            callback?.onError(t)
        }
    }

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun fetchBoardPackets(
        boardId: String,
        pageId: String,
        roomId: String,
        maxPIdMap: Map<String, Int>,
        forceUpdate: Boolean,
        callback: DoodleCallback?
    ) {
        // maxPIdMap and forceUpdate go straight to getBoardPacket; pageId is not passed to the
        // repo.
        repo.getBoardPacket(roomId, boardId, maxPIdMap, forceUpdate)
            .subscribe(PacketOnNext(callback), PacketOnError(callback))
            .let { disposables.add(it) }
    }

    override fun fetchSupplyPackets(
        boardId: String,
        roomId: String,
        supplyMap: Map<String, MutableList<Int>>,
        forceUpdate: Boolean,
        callback: DoodleCallback?
    ) {
        // Same flow as board packets, but with the Supply consumers. A null callback still
        // subscribes and discards the outcome.
        repo.getPacket(roomId, boardId, supplyMap, forceUpdate)
            .subscribe(SupplyOnNext(callback), SupplyOnError(callback))
            .let { disposables.add(it) }
    }

    override fun isReady(): Boolean {
        return repo.isReady()
    }

    override fun clear() {
        // Uses clear rather than dispose, so later fetches can still add subscriptions to the same
        // container.
        disposables.clear()
    }
}
