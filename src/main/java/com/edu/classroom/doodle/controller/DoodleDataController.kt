/*
 * Tracks which doodle packets each board has already applied and forwards new strokes to the edit
 * state. Remote packets arrive in handleMessage, are decoded on a background executor and pass
 * through handleDoodleEvent, which drops stale events and sends the rest to applyDoodles.
 * applyDoodles removes duplicates by operator and order, starts image loads for picture actions
 * and hands the actions to dataBridge.loadStrokes. Per-board counters are advanced by nextCounter
 * and updateCounter, and nextCounter can record this client's own orders so that echoes of its own
 * packets are not drawn again.
 */
package com.edu.classroom.doodle.controller

import android.graphics.Bitmap
import android.os.Bundle
import com.edu.classroom.doodle.callback.ConfirmListener
import com.edu.classroom.doodle.callback.DoodleChangeListener
import com.edu.classroom.doodle.callback.DoodleRemoteService
import com.edu.classroom.doodle.callback.ImageLoadCallback
import com.edu.classroom.doodle.callback.state.DoodleEditState
import com.edu.classroom.doodle.callback.state.DoodleTouchController
import com.edu.classroom.doodle.converter.DoodleEventMapper
import com.edu.classroom.doodle.converter.DoodleExecutor
import com.edu.classroom.doodle.converter.LogFacade
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.DoodleData
import com.edu.classroom.doodle.model.DoodlePage
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.bitmap
import com.edu.classroom.doodle.model.action.needRefreshBitmap
import com.edu.classroom.doodle.model.action.requesting
import com.edu.classroom.doodle.model.action.PictureAction
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

class DoodleDataController(
    private val dataBridge: DoodleEditState,
    private val owner: String
) {
    /**
     * Maps doodle id to operator name to the orders already applied for that operator; it is
     * written by applyDoodles and recordOwnPacket and rebuilt by copyOperatorIds.
     */
    val doodleOperatorIds =
        ConcurrentHashMap<String, ConcurrentHashMap<String, LinkedList<Int>>>()

    /**
     * Maps a page key to the last known order per operator; handleDoodleEvent skips any event at
     * or below that order.
     */
    private val operatorMaps = mutableMapOf<String, Map<String, Int>>()
    private var packetSupply: DoodleChangeListener? = null
    private var provider: DoodleRemoteService? = null
    /**
     * Latest counter per doodle id; reset leaves it untouched.
     */
    private val counters by lazy { HashMap<String, Int>() }

    /**
     * Assigned to each PictureAction as its invalidate hook, so a later invalidate also goes
     * through the loadPicture guards.
     */
    private val actionCallback: (PictureAction) -> Unit = { receiveAction ->
        provider?.loadPicture(receiveAction)
    }

    fun bind(provider: DoodleRemoteService, packetSupply: DoodleChangeListener) {
        this.packetSupply = packetSupply
        this.provider = provider
    }
    fun reset() {
        packetSupply?.onReset()
        doodleOperatorIds.clear()
        operatorMaps.clear()
    }
    /**
     * onConfirm runs here only when the listener was not handed to packetSupply: with no supply,
     * or when newData is null.
     */
    fun dispatchAction(
        oldData: DoodleData?,
        newData: DoodleData?,
        listener: ConfirmListener?
    ) {
        if (newData != null) {
            val supply = packetSupply
            val handled = if (supply != null) {
                supply.onChanged(oldData, newData, listener)
                true
            } else {
                if (listener != null) {
                    listener.onConfirm()
                    true
                } else {
                    false
                }
            }

            if (handled) return
        }
        listener?.onConfirm()
    }

    /**
     * The owner parameter shadows the class field; each decoded event is compared against it to
     * tell self packets from remote ones.
     */
    fun handleMessage(owner: String, packetListData: ByteArray) {
        DoodleExecutor.getInst().executor.execute {
            try {
                val list = DoodleEventMapper.decodeDoodleEvents(packetListData)
                if (list.isNullOrEmpty()) return@execute
                list.forEach { handleDoodleEvent(owner, it) }
            } catch (e: Exception) {
                LogFacade.logError("handle_message_fail", e, null)
            }
        }
    }

    fun applyDoodles(
        doodleId: String,
        doodles: List<DoodlePage>?,
        loadAsUpdate: Boolean,
        showInPage: Boolean,
        syncIfEmpty: Boolean = false
    ) {
        val actions = mutableListOf<BaseAction>()
        // With syncIfEmpty true, an empty or null list still reaches loadStrokes with no actions.
        if (doodles.isNullOrEmpty() && !syncIfEmpty) return

        val ownerMap = doodleOperatorIds[doodleId] ?: ConcurrentHashMap<String, LinkedList<Int>>().also {
            doodleOperatorIds[doodleId] = it
        }
        doodles?.forEach {
            // Pages addressed to another board are ignored.
            if (it.key != doodleId) return@forEach
            val ownerKey = it.name
            val index = it.order
            val seen = ownerMap[ownerKey] ?: LinkedList<Int>().also { created ->
                ownerMap[ownerKey] = created
            }
            // Example: if ownerMap["a"] holds [1, 2], a page from "a" with order 2 is skipped and
            // one with order 3 is added and recorded.
            if (!seen.contains(index)) {
                it.actions?.let { list -> actions.addAll(list) }
                seen.add(index)
                dataBridge.switchPage(dataBridge.sessionId)
            }
        }

        actions.filterIsInstance<PictureAction>().forEach { action ->
            action.invalidate = actionCallback
            action.invalidate?.invoke(action)
        }

        dataBridge.loadStrokes(doodleId, actions, loadAsUpdate, showInPage, syncIfEmpty)
    }

    fun copyOperatorIds(
        fromId: String?,
        toId: String?,
        copyRange: Map<String, Int>
    ) {
        val source = doodleOperatorIds[fromId]
        val target = ConcurrentHashMap<String, LinkedList<Int>>()

        source?.forEach { (ownerKey, orders) ->
            if (!copyRange.containsKey(ownerKey)) {
                return@forEach
            }

            // Example: copyRange {"a": 3} with source a=[1, 3, 5], b=[2] gives target a=[1, 3]; b
            // is dropped because it is not in copyRange.
            val limit = copyRange[ownerKey] ?: -1
            val filtered = LinkedList<Int>()
            orders.forEach {
                if (it <= limit) filtered.add(it)
            }
            target[ownerKey] = filtered
        }

        if (toId != null) {
            // Replaces any existing entry for toId rather than merging into it.
            doodleOperatorIds[toId] = target
        }
    }

    fun putOperatorMap(startPage: String?, operatorMap: Map<String, Int>) {
        if (startPage.isNullOrEmpty()) {
            return
        }
        operatorMaps[startPage] = operatorMap
    }

    fun removeBoard(boardId: String) {
        doodleOperatorIds.remove(boardId)
        // Only the given board's ids are removed, but operator maps for every page are cleared.
        operatorMaps.clear()
    }

    private fun monitorSelfPacketDelay(sendTime: Long) {
        val now = LogFacade.getTimestamp()
        LogFacade.monitorProperty(
            "doodle_DoodleDataController",
            "monitorSelfPacketDelay: self packet delay = " + (now - sendTime),
        )
    }

    private fun getCounter(doodleId: String): Int {
        return counters[doodleId] ?: 0
    }

    private fun DoodleRemoteService.loadPicture(action: PictureAction) {
        // requesting stops a second fetch while one is in flight; it is cleared on error or on a
        // matching response.
        if (action.requesting) {
            return
        }
        if (!action.needRefreshBitmap()) {
            return
        }
        action.requesting = true
        this.fetchImage(action.uri, object : ImageLoadCallback {
            override fun onError(e: Throwable?) {
                action.requesting = false
                LogFacade.logError(
                    "get_board_picture_by_page_failed",
                    e,
                    Bundle().apply {
                        putString("error", e?.message ?: "")
                    }
                )
            }

            override fun onImageLoaded(uri: String, bitmap: Bitmap?) {
                // A response for a different uri is ignored and leaves the action's fields
                // unchanged.
                if (uri != action.uri) return
                action.requesting = false
                action.bitmap = bitmap
                if (bitmap == null) return
                LogFacade.monitorProperty("PictureLayer", "layer is null: ${dataBridge.boardView == null}")
                (dataBridge as? DoodleTouchController)?.setDrawingEnabled(true) ?: run {
                    dataBridge.boardView?.postRedraw()
                }
            }
        })
    }

    private fun recordOwnPacket(doodleId: String, order: Int) {
        val map = doodleOperatorIds[doodleId] ?: ConcurrentHashMap<String, LinkedList<Int>>().also {
            doodleOperatorIds[doodleId] = it
        }
        // Orders are stored under the class-level owner, so later echoes of this client's packets
        // match in applyDoodles.
        val list = map[owner] ?: LinkedList<Int>().also { map[owner] = it }
        if (!list.contains(order)) {
            list.add(order)
        }
    }

    private fun handleDoodleEvent(owner: String, doodleEvent: DoodlePage) {
        val map = operatorMaps[doodleEvent.key]
        val operator = doodleEvent.name
        if (map != null && !operator.isNullOrEmpty()) {
            // Example: with lastOrder 5, an event with order 5 is dropped and one with order 6
            // continues.
            val lastOrder = map[operator]
            // Skip events already covered by the known operator progress
            if (lastOrder != null && lastOrder >= doodleEvent.order) return
        }
        if (owner != operator) {
            applyDoodles(
                doodleEvent.key,
                listOf(doodleEvent),
                DoodleConfig.get().isPressureEnabled && doodleEvent.count >= 2,
                showInPage = false
            )
        } else {
            val actions = doodleEvent.actions
            if (actions.size > 0) {
                // For self packets nothing is drawn; the first action's index is treated as the
                // send time when logging the delay.
                monitorSelfPacketDelay(actions[0].index)
            }
        }
    }

    /**
     * Keeps the larger value: with 4 stored, counter 7 stores and returns 7, counter 3 returns 4;
     * a null argument returns 0 and stores nothing.
     */
    fun updateCounter(doodleId: String?, counter: Int?): Int {
        return if (doodleId != null && counter != null) {
            val current = getCounter(doodleId)
            if (counter > current) {
                counters[doodleId] = counter
                counter
            } else {
                current
            }
        } else {
            0
        }
    }

    /**
     * With no stored counter this returns 1; record also adds the new order under this client's
     * owner.
     */
    fun nextCounter(doodleId: String, record: Boolean): Int {
        val next = getCounter(doodleId) + 1
        counters[doodleId] = next
        if (record) {
            recordOwnPacket(doodleId, next)
        }
        return next
    }

    companion object
}
