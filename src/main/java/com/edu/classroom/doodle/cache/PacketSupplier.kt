/*
 * Finds gaps in each user's packet sequence numbers for the current whiteboard and fetches the
 * missing packets from the remote service, either as listed packets or as a full board reload.
 * State changes arrive through onChanged, and supplyEnabled, fixed at construction, sends them
 * down one of two paths. One path compares each state with the previous one and fills gaps at
 * once. The other reloads only on a board switch or rollback, and relies on a main-looper handler
 * that polls every few seconds and reports lost packets at most once per minute. Both paths
 * measure gaps against the processor's sequence-id cache and cap retries per packet in
 * supplyCount.
 */
package com.edu.classroom.doodle.cache

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.SparseArray
import com.edu.classroom.doodle.callback.ConfirmListener
import com.edu.classroom.doodle.callback.DoodleChangeListener
import com.edu.classroom.doodle.callback.DoodleLoadCallback
import com.edu.classroom.doodle.callback.DoodleRemoteService
import com.edu.classroom.doodle.converter.DoodleExecutor
import com.edu.classroom.doodle.converter.LogFacade
import com.edu.classroom.doodle.converter.toLogString
import com.edu.classroom.doodle.model.DoodleData
import com.edu.classroom.doodle.model.DoodlePage
import com.edu.classroom.doodle.model.operations.BaseOperation
import com.edu.classroom.doodle.out.DoodleInfo
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * 白板服务于拉取某段时间内缺失的包
 */
class PacketSupplier(
    /** 全局配置 */
    private val doodleConfigInfo: DoodleInfo,
    /** 白板画笔处理器 */
    private val processor: DoodleCache,
    /** 远程拉取 */
    private val dataProvider: DoodleRemoteService
) : DoodleChangeListener {
    /** 为 true 时在状态变化时直接补包 */
    private val supplyEnabled = dataProvider.isLoading()
    /** 当前白板数据 */
    private var currentState: DoodleData? = null
    /** 最近一次的白板状态 */
    private var lastState: DoodleData? = null
    /** 最后一次拉取包时的画笔状态 */
    private var lastCheckedState: DoodleData? = null
    /** 主动驱动，进行低频补包 */
    private val handler = object : Handler(Looper.getMainLooper()) {
        // Each message carries a DoodleData snapshot in obj, and what picks the action. A fetch
        // message with a null obj is dropped, which ends the polling chain; only needInitialCheck,
        // set again by onReset, starts a new one. The fetch itself runs on the shared executor, so
        // gap checks and network calls stay off the main thread.
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            val newState = msg.obj as? DoodleData

            when (msg.what) {
                SCHEDULE_CHECK_MISSING_PACKET -> {
                    reportPacketLost(newState)
                }
                SCHEDULE_GET_BOARD_PACKET_DATA -> {
                    newState ?: return
                    DoodleExecutor.getInst().getExecutor().execute { fetchBoardPacketData(newState) }
                }
            }
        }
    }

    /**
     * Clearing supplyCount gives every packet a fresh set of retries. Removing all messages
     * cancels pending polls and loss reports. Re-arming needInitialCheck lets the next polled
     * state start a new chain. lastCheckedState, lastCheckTime and the retry delay are kept.
     */
    override fun onReset() {
        supplyCount.clear()
        handler.removeCallbacksAndMessages(null)
        needInitialCheck = true
    }

    /**
     * supplyEnabled is read once at construction, so an instance always uses the same path.
     */
    override fun onChanged(lastDoodleState: DoodleData?, curState: DoodleData, callback: ConfirmListener?) {
        if (supplyEnabled) {
            handleStateNormalChange(lastDoodleState, curState, callback)
        } else {
            handleStateNormal(lastDoodleState, curState, callback)
        }
    }

    /**
     * 生成补包信息 supplyMap
     */
    private fun generateSupplyMap(curState: DoodleData, supplyMap: MutableMap<String, MutableList<Int>>): Boolean {
        // For each user key in curState.tags, the value is that user's highest packet id. Every id
        // in 1..max that is absent from the cached list for this board is a gap. Each gap must
        // pass tryAcquireSupply, so even a check-only call uses up a retry. Example: cached
        // [5,1,3] and max 7 gives gaps 2, 4, 6 and 7. Returns true if any id was listed.
        var hasSupply = false
        curState.tags.forEach {
            val packetList = arrayListOf<Int>()
            val maxId = it.value
            val lastOperatorMap = getBoardOperatorPacketMap()[curState.title]
            val lastOpIdList = lastOperatorMap?.get(it.key)
            // With no cached list for the user, every id from 1 to maxId counts as missing. A max
            // of zero or less adds nothing.
            if (lastOpIdList == null) {
                if (maxId > 0) {
                    for (pId in 1..maxId) {
                        if (tryAcquireSupply(curState.title, it.key, pId)) {
                            packetList.add(pId)
                            hasSupply = true
                        }
                    }
                }
            } else {
                // sort() reorders the list held in the processor's cache in place, not a copy.
                lastOpIdList.sort()
                // lastFlag is the next expected id. It jumps past each cached id, so duplicates
                // and ids below it add no gaps.
                var lastFlag = 1
                lastOpIdList.forEach { packetId ->
                    if (packetId != lastFlag && packetId > lastFlag) {
                        for (pId in lastFlag until packetId) {
                            if (tryAcquireSupply(curState.title, it.key, pId)) {
                                packetList.add(pId)
                                hasSupply = true
                            }
                        }
                    }
                    lastFlag = packetId + 1
                }
                // Ids after the highest cached one, up to maxId, are still missing. Cached ids
                // above maxId push lastFlag past maxId, so no tail is added.
                if (lastFlag <= maxId) {
                    for (n in lastFlag..maxId) {
                        if (tryAcquireSupply(curState.title, it.key, n)) {
                            packetList.add(n)
                            hasSupply = true
                        }
                    }
                }
            }
            // Users with no gap, or whose gaps are all out of retries, get no entry in supplyMap.
            if (packetList.isNotEmpty()) {
                supplyMap[it.key] = packetList
            }
        }
        return hasSupply
    }

    /**
     * 尝试进行补包，同一个包最多补 20 次
     */
    private fun tryAcquireSupply(boardId: String, puller: String, packetId: Int): Boolean {
        // Counts attempts per board, user key and packet id. Counts 0 to 19 pass and are raised by
        // one, so a packet is tried at most 20 times. A count stays until its board entry is
        // removed on a switch or rollback, or by onReset.
        val countMap = supplyCount.getOrPut(boardId) { hashMapOf() }
        val pullerMap = countMap.getOrPut(puller) { SparseArray() }
        val count = pullerMap.get(packetId, 0)
        return if (count < MAX_SUPPLY_COUNT) {
            pullerMap.put(packetId, count + 1)
            true
        } else {
            false
        }
    }

    /**
     * 判断是否需要执行跳回操作
     * 任一状态为空、白板 ID 发生切换、某个用户的包信息消失或 maxPacketId 变小时，需要跳回
     */
    private fun shouldSkipBack(lastState: DoodleData?, currentState: DoodleData?): Boolean {
        // A true result makes the caller reload the whole board. Example: last {a:10} and current
        // {a:8} gives true. Current {a:10,b:3} gives false, because users found only in the
        // current state are ignored.
        if (currentState == null || lastState == null) {
            LogFacade.monitorProperty(TAG, "skipBack - ${lastState ?: "lastState null"}, ${currentState ?: "curState null"}")
            return true
        }

        /** boardId 是切换了 */
        if (lastState.title != currentState.title) {
            LogFacade.monitorProperty(TAG, "skipBack - boardId diff: lastId=${lastState.title}, curId=${currentState.title}")
            return true
        }

        val lastStateMap = lastState.tags
        val curStateMap = currentState.tags
        for (entry in lastStateMap) {
            val curState = curStateMap[entry.key]
            if (curState == null) {
                return true
            }

            if (curState < entry.value) {
                LogFacade.monitorProperty(TAG, "skipBack - maxPacketId decrease: lastState=${lastState.description}, currentState=${currentState.description}")
                return true
            }
        }
        return false
    }

    /** 存储所有的包 id */
    private fun getBoardOperatorPacketMap() = processor.getSeqIdCache()

    /**
     * 距离上次检查是否已超过 60s
     */
    private fun isSupplyTimeout(): Boolean {
        // -1 means no check has run yet, so the first call always passes.
        return lastCheckTime == -1L || System.currentTimeMillis() - lastCheckTime > CHECK_DIFF_TIME
    }

    /**
     * Runs two separate jobs on each state in the polling path. It starts the fetch chain once,
     * and it schedules a loss report when the state changed and a minute has passed.
     */
    private fun checkMissingPacket(newState: DoodleData) {
        try {
            // The first state with at least one user entry starts the chain after retryDelayMs.
            // Clearing the flag keeps it to a single chain. A state with empty tags leaves the
            // flag set.
            if (needInitialCheck) {
                val maxIdMap = newState.tags?.values
                if (!maxIdMap.isNullOrEmpty()) {
                    needInitialCheck = false
                    handler.sendMessageDelayed(
                        handler.obtainMessage(SCHEDULE_GET_BOARD_PACKET_DATA, newState.clone()),
                        retryDelayMs.toLong())
                }
            }

            // A missing lastState compares as an empty description.
            val lastStateDescription = lastState?.description ?: ""
            val isStateSame = lastStateDescription == newState.description

            // lastCheckTime and lastState move only when a report is scheduled. Identical
            // descriptions never trigger a report, however much time passes.
            if (isSupplyTimeout() && !isStateSame) {
                val message = handler.obtainMessage(SCHEDULE_CHECK_MISSING_PACKET, newState.clone())
                handler.sendMessageDelayed(message, CHECK_TASK_DELAY_TIME)
                lastCheckTime = System.currentTimeMillis()
                lastState = newState
            }
        } catch (e: Exception) {
            LogFacade.logError("check_missing_packet_fail", e)
        }
    }

    /**
     * Posts the next fetch with a snapshot of currentState. If currentState is null, the message
     * has a null obj and dispatchMessage drops it.
     */
    private fun scheduleNextCheck() {
        try {
            handler.sendMessageDelayed(
                handler.obtainMessage(
                    SCHEDULE_GET_BOARD_PACKET_DATA,
                    currentState?.clone()
                ), retryDelayMs.toLong()
            )
        } catch (ignored: Exception) {
        }

    }

    /**
     * 生成补包信息，存在缺失的包时进行补包
     */
    private fun checkAndSupplyPacket(curState: DoodleData) {
        // Used by the supplyEnabled path. No callback is passed, so the caller of onChanged gets
        // no signal from this supply.
        val supplyMap = hashMapOf<String, MutableList<Int>>()
        val isSupply = generateSupplyMap(curState, supplyMap)
        if (!isSupply) {
            LogFacade.monitorProperty(TAG, "checkAndSupplyPacket: no need not supply packet")
            return
        }
        // The mode string sent to the service is the state's timestamp when it is positive,
        // otherwise doodleConfigInfo.id.
        supplyPacket(curState, if (curState.timestamp > 0L) {
            curState.timestamp.toString()
        } else {
            doodleConfigInfo.id
        }, supplyMap, null)
    }

    /**
     * 1. 判断是否需要补包
     * 2. 补包的数量
     */
    private fun fetchBoardPacketData(curState: DoodleData) {
        // Runs on the executor. Each run ends by scheduling the next poll, directly or from the
        // supply callback, so exactly one chain continues.
        val newStateMap = curState.tags
        val boardId = curState.title
        // 判断是否需要继续进行补包
        if (lastCheckedState != null && lastCheckedState?.description == curState.description) {
            scheduleNextCheck()
            return
        }

        val boardOperatorPacketMap =
            getBoardOperatorPacketMap()
        LogFacade.monitorProperty(TAG, "getBoardPacketData: boardOperatorPacketMap $boardOperatorPacketMap")

        // On the first visit to a board, this creates an empty map in the processor's cache and
        // skips the gap check. On the next poll no user has a list yet, so every tagged packet
        // counts as missing.
        if (boardOperatorPacketMap[boardId] == null) {
            boardOperatorPacketMap[boardId] = ConcurrentHashMap()
        } else {
            val supplyMap = hashMapOf<String, MutableList<Int>>()
            LogFacade.monitorProperty(TAG, "getBoardPacketData: packetState $newStateMap")

            val isSupply = generateSupplyMap(curState, supplyMap)
            if (isSupply) {
                supplyPacket(
                    curState, if (curState.timestamp > 0L) {
                        curState.timestamp.toString()
                    } else {
                        doodleConfigInfo.id
                    }, supplyMap, object : ConfirmListener {
                        override fun onConfirm() {
                            val hasSupply = generateSupplyMap(curState, hashMapOf())
                            if (!hasSupply) { // 补包完成
                                try {
                                    lastCheckedState = curState.clone() as DoodleData
                                } catch (e: Exception) {
                                }
                            }
                            scheduleNextCheck()
                        }

                        override fun onCancel() {
                            scheduleNextCheck()
                        }
                    })
                // Returning here leaves the next poll to the callback, so the chain does not fork.
                return
            } else {
                // No gaps remain, or every remaining gap is out of retries; either way this state
                // counts as checked.
                try {
                    lastCheckedState = curState.clone() as DoodleData
                } catch (ignore: Exception) {
                }
                LogFacade.monitorProperty(TAG, "getBoardPacketData: no need not supply packet")
            }
        }
        // 安排下一次检查
        scheduleNextCheck()
    }

    /**
     * 计算每个用户需要拉取的最大包序号
     */
    private fun diffPacketRange(curState: DoodleData): Map<String, Int>? {
        // Builds each user's highest id to request. When author is set, it takes the larger of
        // scores and tags. Example: scores {a:5} and tags {a:3,b:2} give {a:5,b:2}. Returns null
        // if nothing was collected, and the caller turns that into an empty map.
        val packetDiffMap = hashMapOf<String, Int>()
        val newTags = curState.tags

        if (newTags != null) {
            // 打开模式下合并 copyRange 的包序号信息
            if (!TextUtils.isEmpty(curState.author)) {
                val scoreMap = curState.scores
                scoreMap.forEach {
                    val maxPacketIdDiff = packetDiffMap[it.key] ?: -1
                    if (maxPacketIdDiff < it.value) {
                        packetDiffMap[it.key] = it.value
                    }
                }
            }

            newTags.forEach {
                val maxPacketIdDiff = packetDiffMap[it.key] ?: -1
                if (maxPacketIdDiff < it.value) {
                    packetDiffMap[it.key] = it.value
                }
            }
            return if (packetDiffMap.isEmpty()) null else packetDiffMap
        }
        return null
    }

    /**
     * 上报当前白板情况，检查是否存在丢包情况
     */
    private fun reportPacketLost(curState: DoodleData?) {
        // Called on the main looper by the handler; the JSON work and event reporting run on the
        // executor.
        if (curState == null) {
            return
        }
        DoodleExecutor.getInst().getExecutor().execute {
            val packetIds = JSONObject()
            val lostCount = buildLostPacketJson(curState, packetIds)
            // A null count means the board or one of its users has no cached list, and then no
            // event is sent. Status 2 means packets were lost, 1 means none were.
            if (lostCount != null) {
                val hasLostPacket = lostCount > 0
                val extra = android.os.Bundle()
                extra.putString("board_id", curState.title ?: "")
                extra.putInt("status", if (hasLostPacket) 2 else 1)
                extra.putString("packet_ids", packetIds.toString())

                LogFacade.monitorEvent("board_packet_lost", extra)
            }
        }
    }

    /**
     * Uses the same gap walk as generateSupplyMap, but without retry counting and on a sorted
     * copy, so the cache is left as it is. Example: cached {a:[1,2,4]} with tags {a:5} puts
     * {"a":[3,5]} into packetIds and returns 2.
     */
    private fun buildLostPacketJson(curState: DoodleData, packetIds: JSONObject): Int? {
        var lostCount = 0
        val lastOperatorMap = getBoardOperatorPacketMap()[curState.title] ?: return null
        curState.tags.forEach {
            var lastPacketId = 1
            val leftArr = JSONArray()
            // Because forEach is inline, this return leaves buildLostPacketJson itself, so one
            // user missing from the cache cancels the whole report.
            val packetIdArray = ArrayList(lastOperatorMap[it.key] ?: return null)
            packetIdArray.sort()
            packetIdArray.forEach { packetId ->
                if (packetId > lastPacketId) {
                    for (pId in lastPacketId until packetId) {
                        ++lostCount
                        leftArr.put(pId)
                    }
                }
                lastPacketId = packetId + 1
            }
            if (lastPacketId <= it.value) {
                for (pId in lastPacketId..it.value) {
                    ++lostCount
                    leftArr.put(pId)
                }
            }
            if (leftArr.length() > 0) {
                packetIds.put(it.key, leftArr)
            }
        }
        return lostCount
    }

    /**
     * 检查是否需要重新拉取当前的白板数据
     */
    private fun checkBoardPackets(curState: DoodleData, callback: ConfirmListener?) {
        // Acts only when the board has no cache entry. If the entry exists, the callback is not
        // invoked here. If the max ids sum to zero, there is nothing to fetch, so it confirms at
        // once.
        val operatorPacketMap = getBoardOperatorPacketMap()[curState.title]
        if (operatorPacketMap == null) {
            val totalPacketCount = curState.tags.values.sum()
            if (totalPacketCount > 0) { // 存在包数据
                queryBoardPackets(curState, callback)
            } else {
                callback?.onConfirm()
            }
        }
    }

    /**
     * Loads the whole board through saveDoodle with per-user ranges from diffPacketRange. Open
     * mode is sent when author is set. A missing title or source cancels the callback before any
     * request is made.
     */
    private fun queryBoardPackets(curState: DoodleData, callback: ConfirmListener?) {
        val boardId = curState.title
        val scene = curState.source
        if (boardId.isNullOrEmpty() || scene.isNullOrEmpty()) {
            callback?.onCancel()
            return
        }

        val extra = android.os.Bundle()
        extra.putString("board_id", boardId)
        LogFacade.monitorEvent("query_board_packets", extra)
        val start = System.currentTimeMillis()

        val packetsDiff = diffPacketRange(curState)

        dataProvider.saveDoodle(boardId, scene, doodleConfigInfo.id, packetsDiff ?: emptyMap(), !curState.author.isNullOrEmpty(), object : DoodleLoadCallback {
            override fun onLoaded(page: java.util.ArrayList<DoodlePage>) {
                val diff = System.currentTimeMillis() - start
                val startupExtra = android.os.Bundle()
                startupExtra.putString("board_id", boardId)
                startupExtra.putLong("duration", diff)
                LogFacade.monitorEvent("query_board_packets_success", startupExtra)
                LogFacade.monitorMetric(metric = JSONObject().put("query_board_duration", diff))
                // The pages, the supplyEnabled flag and the callback go to the processor, which
                // saves the shapes and is given the callback.
                processor.saveShapes(boardId, scene, page, true, supplyEnabled, callback)
            }

            // On error a log is written and the callback is cancelled.
            override fun onError(e: Throwable?) {
                val startupExtra = android.os.Bundle()
                startupExtra.putString("board_id", boardId)
                startupExtra.putString("error", e?.message ?: "")
                LogFacade.logError("query_board_packets_failed", e, startupExtra)
                callback?.onCancel()
            }
        })
    }

    /**
     * Open-mode entry, used when author is set. If the board is already cached, it returns without
     * touching the callback. Otherwise, if the processor has a controller for author, operations
     * for the scores ranges are copied locally on the executor and their sequence counters are
     * recorded. The callback is confirmed even when nothing was copied. Without a controller, the
     * board is loaded remotely.
     */
    private fun supplyBoardPackets(curState: DoodleData, callback: ConfirmListener?) {
        val boardOperatorPacketMap = getBoardOperatorPacketMap()[curState.title]

        if (boardOperatorPacketMap != null) {
            return // 存在对应的 boardId
        }

        val controller = processor.getController(curState.author)
        if (controller != null) {
            DoodleExecutor.getInst().getExecutor().execute {
                val operations = controller.cloneOperations(curState.scores)
                if (operations.isNotEmpty()) {
                    processor.addOperations(curState.title, curState.source, operations as? ArrayList<BaseOperation>)
                    processor.saveSeqCounters(curState.author, curState.title, curState.scores)
                }
                callback?.onConfirm()
            }
            return
        }
        queryBoardPackets(curState, callback)
    }

    /**
     * Time of the last scheduled loss report, or -1 if none has been scheduled.
     */
    private var lastCheckTime: Long = -1
    /** 是否需要进行白板拉取 */
    private var needInitialCheck = true
    /**
     * Maps board, then user key, then packet id to the number of attempts so far.
     */
    private val supplyCount = hashMapOf<String, MutableMap<String, SparseArray<Int>>>()
    /**
     * Counts failed targeted packet queries. From the third failure on, the poll delay switches to
     * INTERVAL_BEYOND.
     */
    private var failCount = 0
    /**
     * Delay between polls, read each time a fetch is scheduled.
     */
    private var retryDelayMs = INTERVAL_SEARCH

    /**
     * 根据补包数量选择拉取整个白板或拉取缺失的包
     */
    private fun supplyPacket(curState: DoodleData, distributeMode: String, supplyMaps: Map<String, List<Int>>, callback: ConfirmListener?) {
        // Chooses between a full board load and a targeted request by the total number of missing
        // ids. Example: {a: 80 ids, b: 30 ids} is 110, which exceeds 100, so the whole board is
        // loaded.
        val boardId = curState.title
        val scene = curState.source
        if (boardId.isNullOrEmpty() || scene.isNullOrEmpty()) {
            callback?.onCancel()
            return
        }
        val allSupplyPacketCount = supplyMaps.values.sumOf { it.size }

        LogFacade.monitorProperty(TAG, "supplyPacket allSupplyPacketCount = $allSupplyPacketCount")
        if (allSupplyPacketCount > MAX_SUPPLY_PACKET_COUNT) {
            LogFacade.monitorProperty(TAG, "supplyPacket getBoardDataById")
            val boardSupplyCallback = BoardSupplyCallback(callback)
            queryBoardPackets(curState, boardSupplyCallback)
        } else {
            LogFacade.monitorProperty(TAG, "supplyPacket getPacketData")
            val packetSupplyCallback = PacketSupplyCallback(callback)
            queryPackets(boardId, scene, distributeMode, supplyMaps, !curState.author.isNullOrEmpty(), packetSupplyCallback)
        }
    }

    /**
     * 按包序号拉取缺失的包
     */
    private fun queryPackets(boardId: String, scene: String, distributeMode: String?, supplyMap: Map<String, List<Int>>, isOpenMode: Boolean, callback: ConfirmListener?) {
        // Requests exactly the listed ids per user through uploadDoodle, logging the request and
        // its duration.
        val extra = android.os.Bundle()
        extra.putString("board_id", boardId)
        extra.putString("supply_map", supplyMap.toLogString())
        LogFacade.monitorEvent("query_packets", extra)

        val start = System.currentTimeMillis()
        dataProvider.uploadDoodle(boardId, distributeMode, supplyMap, isOpenMode, object : DoodleLoadCallback {
            override fun onLoaded(pageList: java.util.ArrayList<DoodlePage>) {
                val diff = System.currentTimeMillis() - start
                val startupExtra = android.os.Bundle()
                startupExtra.putString("board_id", boardId)
                startupExtra.putString("supply_map", supplyMap.toLogString())
                startupExtra.putLong("duration", diff)
                LogFacade.monitorEvent("query_packets_success", startupExtra)
                LogFacade.monitorMetric(metric = JSONObject().put("query_packet_duration", diff))
                // These shapes are saved with false where the board load passes supplyEnabled.
                processor.saveShapes(boardId, scene, pageList, true, false, callback)
            }

            override fun onError(e: Throwable?) {
                val startupExtra = android.os.Bundle()
                startupExtra.putString("board_id", boardId)
                startupExtra.putString("supply_map", supplyMap.toLogString())
                startupExtra.putString("error", e?.message ?: "")
                LogFacade.logError("query_packets_failed", e, startupExtra)

                // Only targeted queries raise failCount; a failed board load leaves the poll delay
                // as it is.
                failCount++
                if (failCount >= 3) {
                    retryDelayMs = INTERVAL_BEYOND
                }

                callback?.onCancel()
            }
        })
    }

    /**
     * A board switch or rollback, including a null previous state through shouldSkipBack, clears
     * the board's retry counts and reloads it fully. Otherwise the gaps are filled directly.
     */
    private fun handleStateNormalChange(lastDoodleState: DoodleData?, curState: DoodleData, callback: ConfirmListener?) {
        if (lastDoodleState != null && lastDoodleState.title != curState.title) { // boardId 切换
            supplyCount.remove(curState.title)
            queryBoardPackets(curState, callback)
        } else {
            if (shouldSkipBack(lastDoodleState, curState)) { // maxSeqId 发生回退
                supplyCount.remove(curState.title)
                queryBoardPackets(curState, callback)
            } else { // 手动进行补包
                checkAndSupplyPacket(curState)
            }
        }
    }

    /**
     * currentState is set first so that scheduleNextCheck polls with the newest state.
     */
    private fun handleStateNormal(lastDoodleState: DoodleData?, curState: DoodleData, callback: ConfirmListener?) {
        currentState = curState

        this.checkMissingPacket(curState)
        // On the first state or a board switch, the board is loaded once. On the same board, only
        // a rollback reloads; gaps are left to the polling chain.
        if (lastDoodleState == null || lastDoodleState.title != curState.title) {
            LogFacade.monitorProperty(TAG, "handleStateNormal: boardSwitch lastDoodleState $lastDoodleState currentDoodleState $currentState")
            // When the owner already has packets, the processor's getPageIndex is called with the
            // owner's highest id.
            val maxId = curState.tags?.get(doodleConfigInfo.owner) ?: 0
            if (maxId > 0) {
                processor.getPageIndex(curState.title, maxId)
            }

            if (!TextUtils.isEmpty(curState.author)) { // 使用打开模式
                supplyBoardPackets(curState, callback)
            } else {
                checkBoardPackets(curState, callback)
            }
        } else {
            LogFacade.monitorProperty(TAG, "handleStateNormal: currentDoodleState ${curState.description}")
            if (shouldSkipBack(lastDoodleState, curState)) {
                LogFacade.monitorProperty(TAG, "handleStateNormal: handle skip back")
                queryBoardPackets(curState, callback)
            }
        }
    }

    /**
     * Forwards the result to the wrapped callback, then logs it for the full board path.
     */
    private class BoardSupplyCallback(val callback: ConfirmListener?) : ConfirmListener {
        override fun onConfirm() {
            callback?.onConfirm()
            LogFacade.monitorProperty(TAG, "supplyPacket getBoardDataById   onStateHandleOk")
        }

        override fun onCancel() {
            callback?.onCancel()
            LogFacade.monitorProperty(TAG, "supplyPacket getBoardDataById   onStateHandleError")
        }
    }

    /**
     * Forwards the result to the wrapped callback, then logs it for the targeted path.
     */
    private class PacketSupplyCallback(val callback: ConfirmListener?) : ConfirmListener {
        override fun onConfirm() {
            callback?.onConfirm()
            LogFacade.monitorProperty(TAG, "supplyPacket getPacketData  onStateHandleOk")
        }

        override fun onCancel() {
            callback?.onCancel()
            LogFacade.monitorProperty(TAG, "supplyPacket getPacketData  onStateHandleError")
        }
    }

    companion object {
        private const val TAG = "doodle_DoodlePacketSupply"
        /**
         * Message codes that dispatchMessage uses to tell a loss report from a fetch poll.
         */
        private const val SCHEDULE_CHECK_MISSING_PACKET = 3
        private const val SCHEDULE_GET_BOARD_PACKET_DATA = 4
        /** 检测任务每次定时时长，3000ms */
        private const val CHECK_TASK_DELAY_TIME = 3000L
        /** 检测是否需要补包的间隔时长，60s */
        private const val CHECK_DIFF_TIME = 60000
        /** 补包间隔时长 */
        private const val INTERVAL_SEARCH = 2000
        /** 补包间隔时长（加长） */
        private const val INTERVAL_BEYOND = 5000
        /** 最大的补包数量 */
        private const val MAX_SUPPLY_PACKET_COUNT = 100
        /** 最大的补包次数 */
        private const val MAX_SUPPLY_COUNT = 20
    }
}
