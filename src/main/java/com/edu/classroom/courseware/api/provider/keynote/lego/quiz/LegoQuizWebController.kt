/*
 * Bridges a quiz web page and the classroom's group-sync service. Page events come in through the
 * JS bridge callbacks, and local answers and status go out to the service. Remote status and
 * events come back through onEvent and are pushed into the page as "lego.onSync" messages. Two
 * version counters are kept. seqId tracks the newest version seen from anyone and seeds the next
 * outgoing status version. statusSeqId tracks the newest status actually applied to the page and
 * rejects stale remote ones. Sync is allowed only after authority is granted and a page index has
 * been confirmed by a successful swipe response.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.js.JsbridgeRegistry
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.interactive.ListenerHolder
import com.edu.classroom.courseware.api.provider.QuizLogger
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoEventSender
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebPageType
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.JsBridgeHandler
import com.ss.android.agilelogger.ALog
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.SyncDataType
import org.json.JSONObject

/**
 * Subclasses supply eventFilter and statusFilter to pick which incoming group events and statuses
 * belong to this controller; the tag only distinguishes log lines.
 */
abstract class LegoQuizWebController(tag: String) : LegoWebControllerBase(), JsBridgeHandler {

    val logTag = "NewQuizWebController_$tag"

    private var hideSubmitTip = false
    /**
     * Tri-state: null means authority was never decided, and handleCallback treats it the same as
     * false, so sync is refused until authority is granted.
     */
    private var hasAuthority: Boolean? = null
    /**
     * Held until onCompleted, which applies it once the page has finished and then clears it, so
     * an authority change is replayed at most once.
     */
    private var pendingAuthority: Boolean? = null
    private var isVisible = true
    /**
     * -1 means no page is confirmed yet; only a "success" swipe response in respondWithMessage
     * sets it, and both outgoing sync and incoming status matching depend on it.
     */
    private var pageIndex: Int = -1
    /**
     * Newest sync version seen locally or remotely; it never moves backwards (see updateSeqId) and
     * is the base that nextSeqId increments.
     */
    private var seqId: Long = 0L

    /** 客户端做版本控制：版本号=毫秒时间戳 */
    var statusSeqId: Long = 0L
        private set

    abstract val eventFilter: (GroupInteractiveEvent) -> Boolean
    abstract val statusFilter: (GroupInteractiveStatusInfo) -> Boolean

    /**
     * Bridge events are registered before the module is bound to the web view, so the page can use
     * them as soon as the module is available.
     */
    override fun onAttach(webView: QuizWebView) {
        super.onAttach(webView)
        registerBridgeMethods()
        JsbridgeRegistry.registerModule(jsBridge, webView)
    }

    override fun onDetach(webView: QuizWebView) {
        super.onDetach(webView)
        JsbridgeRegistry.unregisterModule(jsBridge, webView)
    }

    override fun onReady() {
    }

    /**
     * Marks the page visible again, which isBridgeReady requires, before resuming the view and
     * replaying any held authority change without a toast.
     */
    override fun onCompleted() {
        isVisible = true
        webView?.onResume()
        pendingAuthority?.let { handleAuthorityChange(it, false) }
        pendingAuthority = null
    }

    override fun reportDetail(url: String, vid: String, nodeId: String, status: String) {
    }

    override fun dispatchEvent(dataUrl: String, status: String) {
        webView?.webViewLog?.onDataLoad(status)
    }

    override fun reportData(code: String, message: String, extra: String) {
        QuizLogger.e("legoFailure code:$code message:$message extra:$extra")
        webView?.webViewLog?.onH5Error(code, message)
    }

    /**
     * Flags are sent as 1/0 integers rather than booleans; jumpPending is cleared only when the
     * bridge is ready, so a jump made while the page is hidden or not ready stays pending.
     */
    override fun showIndex(index: Int, clearState: Boolean, type: LegoWebPageType?) {
        val webView = webView ?: return
        try {
            val message = JSONObject()
            message.put("index", index)
            message.put("clear_state", if (clearState) 1 else 0)
            message.put("should_recover", if (shouldRecover) 1 else 0)
            message.put("page_type", pageTypeName(type))

            if (isBridgeReady()) {
                jumpPending = false
            }

            LegoEventSender.sendEvent("lego.onPageChange", message, webView)
            QuizLogger.i("$logTag jumpDynamicKeynoteToPage showIndex index $index, msg=$message")
        } catch (e: Exception) {
            QuizLogger.e("$logTag jumpDynamicKeynoteToPage error index $index", e)
        }
    }

    /**
     * Only a successful swipe commits the new pageIndex, but the web view is told the status
     * either way; a failed swipe leaves the previous index in force for sync and status matching.
     */
    override fun respondWithMessage(index: Int, status: String) {
        if (status == "success") {
            pageIndex = index
            QuizLogger.d("coursebridge onDynamicPageSwipeStatus index:$index status:$status")
        }
        webView?.onLegoSwipeStatus(index, status, "")
    }

    override fun sendJsonEvent(event: String, json: JSONObject?) {
        webView?.quizListener?.onInteractiveEvent(event, json)
    }

    /**
     * A negative status becomes null, so switchQuiz treats it as unspecified; for example -1
     * passes null and 2 passes 2.
     */
    override fun fetchStringResult(
        status: Int,
        callback: (result: String) -> Unit) {
        // 负数按未指定处理
        switchQuiz(if (status >= 0) status else null) { statusInfo, _ ->
            callback.invoke(statusInfo?.interactive_status ?: "")
        }
    }

    override fun submitAnswer(submitType: String, answer: LegoAnswerResult?, callback: (Boolean) -> Unit) {
        val listener = webView?.quizListener
        // Without a quiz listener or an answer the submit fails immediately, so the JS side always
        // gets a callback.
        if (listener != null && answer != null) {
            listener.onAnswerSubmit(true, hideSubmitTip, answer, callback)
        } else {
            callback.invoke(false)
        }
    }

    /**
     * A null callback is replaced with a no-op, so the listener always receives a non-null
     * function.
     */
    override fun submitResult(answer: LegoOptionAnswerResult, callback: ((Boolean) -> Unit)?) {
        webView?.quizListener?.onSubmit(answer, callback ?: {})
    }

    /**
     * Any level other than info, warn or error, including an empty or misspelled one, is logged at
     * debug level; the extra Logger line appears only in debug builds.
     */
    override fun updateState(level: String, tag: String, message: String) {
        when (level) {
            "info" -> ALog.i("LegoJs[$tag]", message)
            "warn" -> ALog.w("LegoJs[$tag]", message)
            "error" -> ALog.e("LegoJs[$tag]", message)
            else -> ALog.d("LegoJs[$tag]", message)
        }
        if (Logger.debug()) {
            Logger.d("LegoJs[$tag]", "[$level] $message")
        }
    }

    /**
     * Sends "start" when activated and "pause" otherwise; JSON errors are swallowed, so a failed
     * send leaves the page's media state unchanged.
     */
    override fun setPageActive(active: Boolean) {
        val webView = webView ?: return
        try {
            val message = JSONObject()
            if (active) {
                message.put("type", "start")
            } else {
                message.put("type", "pause")
            }
            LegoEventSender.sendEvent("lego.onMediaControl", message, webView)
        } catch (e: Exception) {
            // no-op
        }
    }

    /**
     * Sends a "stop" media command, unlike setPageActive's pause, and does nothing once the web
     * view is gone.
     */
    override fun release() {
        val webView = webView ?: return
        try {
            val message = JSONObject()
            message.put("type", "stop")
            LegoEventSender.sendEvent("lego.onMediaControl", message, webView)
        } catch (e: Exception) {
            // no-op
        }
    }

    override fun onClose(index: Int) {
        webView?.quizListener?.onStop()
    }

    override fun onStatusChanged(index: Int) {
        webView?.quizListener?.onStart()
    }

    /**
     * Disables the bridge, sets authority to false and sets visibility to false, so isBridgeReady
     * stays false and sync is refused until onCompleted and a new authority grant follow.
     */
    fun reset() {
        pageIndex = -1
        jsBridge.disable()
        hasAuthority = false
        isVisible = false
    }

    /**
     * onError receives null when the sync type or the service call is missing, and the Rx
     * Throwable when the request itself fails; onSuccess runs on the scheduler chosen by
     * applySchedulers.
     */
    private fun getGroupInteractiveStatus(
        onSuccess: (info: GroupInteractiveStatus) -> Unit,
        onError: ((error: Throwable?) -> Unit)? = null
    ) {
        val syncType = getSyncDataType()
        if (syncType == null) {
            onError?.invoke(null)
            QuizLogger.e("$logTag#updateGroupInteractiveStatus fail: syncDataType null")
            return
        }
        val statusSingle = legoInteractiveService?.syncData(syncType)
        if (statusSingle == null) {
            onError?.invoke(null)
            QuizLogger.e("$logTag#updateGroupInteractiveStatus fail: result null")
            return
        }
        statusSingle.applySchedulers()
            .subscribe({
                onSuccess(it)
                QuizLogger.i("$logTag#updateGroupInteractiveStatus success, $it")
            }, {
                onError?.invoke(it)
                QuizLogger.e("$logTag#updateGroupInteractiveStatus fail: error", it)
            })
    }

    /**
     * hasAuthority is set to true before the fetch, so sync can already be attempted while the
     * request is in flight. The final value comes from onAuthorityChanged: true on success, false
     * on failure. On success the server status is applied without the seq check, because a newly
     * granted sender should take the server state even if the local version is higher.
     */
    private fun tryRecoveryStatusWhenAuthority(showToast: Boolean) {
        hasAuthority = true
        getGroupInteractiveStatus({
            if (isBridgeReady()) {
                val statusInfo = it.status
                if (statusInfo != null) {
                    if (checkSyncLegoStatus(statusInfo, false)) {
                        updateStatusSeqId(statusInfo.seq_id, "authority")
                    }
                }

            }
            // Runs even when the bridge is not ready or no status was applied, so the next
            // outgoing version still builds on the server's seqId.
            updateSeqId(it.seqId)
            onAuthorityChanged(true)
        }, {
            QuizLogger.e("$logTag#tryRecoveryStatusWhenAuthority auth getStatus failed", it)
            if (showToast) {
                ListenerHolder.getListener()?.onText("授权失败")
            }
            onAuthorityChanged(false)
        })
    }

    /**
     * Guards run in order (authority, service, sync type, courseware id, page index), and each
     * failure answers false so the page is never left waiting. Only "status" and "event" types are
     * sent.
     */
    override fun handleCallback(type: String, data: String, callback: (success: Boolean) -> Unit) {
        if (hasAuthority != true) {
            QuizLogger.i("$logTag#legoSync fail: no Authority")
            callback.invoke(false)
            return
        }
        val courseActionUtils = legoInteractiveService
        if (courseActionUtils == null) {
            QuizLogger.e("$logTag#legoSync fail: context null")
            callback.invoke(false)
            return
        }
        val syncType = getSyncDataType()
        if (syncType == null) {
            QuizLogger.e("$logTag#legoSync fail: syncType null, quizType=$quizMode")
            callback.invoke(false)
            return
        }

        val cwId = courseActionUtils.interactiveUrl?.takeIf { it.isNotEmpty() } ?: run {
            QuizLogger.e("$logTag#legoSync fail: cwId null")
            callback.invoke(false)
            return
        }
        // The elvis belongs to the else branch, so a negative pageIndex reaches the run block,
        // which logs, reports false and returns.
        val currentPageIndex = if (pageIndex >= 0) pageIndex else null ?: run {
            QuizLogger.e("$logTag#legoSync fail: pageIndex null")
            callback.invoke(false)
            return
        }
        val operator = ClassroomConfig2.instance.accountInfo.userId()
        if (type == "status") {
            // The version is computed before sending but recorded only on success. For example,
            // with seqId 500 the status goes out as 501, and seqId and statusSeqId become 501 only
            // after the server accepts it.
            val nextVersion = nextSeqId()
            val builder = GroupInteractiveStatusInfo.Builder()
                .seq_id(nextVersion)
                .interactive_status(data)
                .operator_id(operator)
                .sync_data_type(syncType)
                .courseware_id(cwId)
                .page_index(currentPageIndex.toLong())

            val statusInfo = builder.build()

            val submitObservable = courseActionUtils.updateGroupStatus(statusInfo)
            submitObservable?.applySchedulers()?.subscribe({
                QuizLogger.i("$logTag#submitInteractiveStatus success statusInfo:$statusInfo response:$it")
                updateSeqId(nextVersion)
                updateStatusSeqId(nextVersion, "sync_status")
                callback.invoke(true)
            }, {
                QuizLogger.e("$logTag#submitInteractiveStatus failed statusInfo:$statusInfo", it)
                callback.invoke(false)
            })
        } else if (type == "event") {
            val eventInfo = GroupInteractiveEvent.Builder()
                .interactive_event(data)
                .operator_id(operator)
                .sync_data_type(syncType)
                .courseware_id(cwId)
                .page_index(currentPageIndex.toLong())
                .build()
            courseActionUtils.submitGroupEvent(eventInfo)?.applySchedulers()
                ?.subscribe({
                QuizLogger.i("$logTag#submitInteractiveEvent success event:$eventInfo response:$it")
                callback.invoke(true)
            }, {
                QuizLogger.e("$logTag#submitInteractiveEvent failed event:$eventInfo", it)
                callback.invoke(false)
            })
        }
    }

    /**
     * A msg of an unexpected class is ignored through the safe cast instead of throwing.
     */
    override fun onEvent(type: InteractiveEventMessageType, msg: Any) {
        when (type) {
            InteractiveEventMessageType.EVENT -> {
                val interactiveEvent = msg as? GroupInteractiveEvent ?: return
               if (eventFilter(interactiveEvent)) {
                   val data = interactiveEvent.interactive_event
                   syncLegoEventOrStatus(data, LegoSyncType.Event)
               }
            }
            InteractiveEventMessageType.STATUS -> {
                val interactiveStatus = msg as? GroupInteractiveStatusInfo ?: return
                if (statusFilter(interactiveStatus)) {
                    // Remote statuses are applied only if they are not older than statusSeqId.
                    // seqId is updated afterwards even when the status was rejected for a
                    // courseware or page mismatch, so local outgoing versions still move past
                    // remote ones.
                    if (checkSyncLegoStatus(interactiveStatus, true)) {
                        updateStatusSeqId(interactiveStatus.seq_id, "receive_remote")
                    }
                    // 更新 seqId
                    updateSeqId(interactiveStatus.seq_id)
                }
            }
            else -> {
            }
        }
    }

    /**
     * When no version is known yet, the NTP clock seeds it; for example, with seqId 0 and a clock
     * reading of T milliseconds the result is T + 1, otherwise it is seqId + 1.
     */
    private fun nextSeqId() = (if (seqId == 0L) NtpClock.currentTimeMillis() else seqId) + 1

    /**
     * A null version counts as 0, which is accepted only while the stored value is still 0; equal
     * values are accepted, so the counter never decreases.
     */
    private fun updateSeqId(seqId: Long?) {
        val newSeqId = seqId ?: 0L
        if (newSeqId >= this.seqId) {
            this.seqId = newSeqId
        }
        QuizLogger.i("$logTag#updateSeqId seqId:$seqId")
    }

    /**
     * Same monotonic rule as updateSeqId, applied to the version of the status last pushed into
     * the page; from only labels the log line.
     */
    private fun updateStatusSeqId(seqId: Long?, from: String) {
        val newSeqId = seqId ?: 0L
        if (newSeqId >= statusSeqId) {
            statusSeqId = newSeqId
        }
        QuizLogger.i("$logTag#updateStatusSeqId seqId:$seqId, from=$from")
    }

    /**
     * @return 是否已将收到的状态同步到页面
     */
    private fun checkSyncLegoStatus(statusInfo: GroupInteractiveStatusInfo, checkSeqId: Boolean): Boolean {
        val cwId = legoInteractiveService?.interactiveUrl ?: run {
            QuizLogger.i("$logTag#checkSyncLegoStatus, courseware id null")
            return false
        }
        if (cwId != statusInfo.courseware_id || pageIndex != statusInfo.page_index.toInt()) {
            QuizLogger.i("$logTag#checkSyncLegoStatus, coursewareId or pageIndex not match")
            return false
        }
        if (checkSeqId && statusSeqId > statusInfo.seq_id) {
            QuizLogger.i("$logTag#checkSyncLegoStatus, seqId old, local=$statusSeqId, receive=${statusInfo.seq_id}")
            return false
        }
        syncLegoEventOrStatus(statusInfo.interactive_status, LegoSyncType.Status)
        return true
    }

    /**
     * The status string is sent as a raw data field inside a JSON envelope typed "event" or
     * "status"; the page parses it itself.
     */
    override fun syncLegoEventOrStatus(status: String, type: LegoSyncType) {
        val webView = webView ?: return
        try {
            val state = if (type == LegoSyncType.Event) "event" else "status"
            val message = JSONObject()
            message.put("type", state)
            message.put("data", status)
            LegoEventSender.sendEvent("lego.onSync", message, webView)
            QuizLogger.i("$logTag syncLegoEventOrStatus message:$message")
        } catch (e: Throwable) {
            QuizLogger.e("$logTag syncLegoEventOrStatus error data=$status, type=$type")
        }

    }

    fun isCurrentOperator(operatorId: String?): Boolean {
        return operatorId == ClassroomConfig2.instance.accountInfo.userId()
    }

    /**
     * Only the COCOS and LEGO_V2 modes map to a sync type; every other mode yields null, which
     * makes both status fetch and sync fail early.
     */
    private fun getSyncDataType(): SyncDataType? {
        return when (quizMode) {
            LegoQuizMode.COCOS -> SyncDataType.SyncDataTypeCocos
            LegoQuizMode.LEGO_V2 -> SyncDataType.SyncDataTypeInteractive
            else -> null
        }
    }

    /**
     * The base readiness check is also gated on visibility, which reset clears and onCompleted
     * restores.
     */
    override fun isBridgeReady(): Boolean {
        return super.isBridgeReady() && isVisible
    }

    private fun registerBridgeMethods() {
        JsbridgeRegistry.registerEvent("lego.onPageChange", "public")
        JsbridgeRegistry.registerEvent("lego.onSync", "public")

        JsbridgeRegistry.registerEvent("lego.onRoleChange", "public")
        JsbridgeRegistry.registerEvent("lego.onMediaControl", "public")
        JsbridgeRegistry.registerEvent("lego.onResetStatus", "public")

        JsbridgeRegistry.registerEvent("lego.onQuizSubmit", "public")
        JsbridgeRegistry.registerEvent("lego.onQuizUserAnswer", "public")
        JsbridgeRegistry.registerEvent("lego.onStemControl", "public")
        JsbridgeRegistry.registerEvent("lego.onPageControl", "public")
        JsbridgeRegistry.registerEvent("lego.onStemControl", "public")
    }

    /**
     * The field is stored before the web view check, so the authority state changes even when
     * there is no page to notify of the sender/receiver role.
     */
    private fun onAuthorityChanged(hasAuthority: Boolean) {
        this.hasAuthority = hasAuthority
        val webView = webView ?: return
        try {
            val role = if (hasAuthority) "sender" else "receiver"
            val message = JSONObject()
            message.put("role", role)

            LegoEventSender.sendEvent("lego.onRoleChange", message, webView)
            QuizLogger.i("$logTag#onAuthorityChanged hasAuth:$hasAuthority, message=$message")
        } catch (e: Throwable) {
            QuizLogger.e("$logTag#onAuthorityChanged error, hasAuth=$hasAuthority")
        }
    }

    /**
     * Granting authority goes through a server fetch first, while revoking it is applied
     * immediately without a request.
     */
    private fun handleAuthorityChange(hasAuthority: Boolean, showToast: Boolean) {
        if (hasAuthority) {
            tryRecoveryStatusWhenAuthority(showToast)
        } else {
            onAuthorityChanged(false)
        }
    }

    /**
     * Applies a fetched group status the same way an authority grant does: it is pushed to the
     * page only when the bridge is ready and the courseware and page match, with no seq check, and
     * seqId is always advanced from the response.
     */
    private inner class CheckUpdateCallback : (GroupInteractiveStatus) -> Unit {
        override fun invoke(groupStatus: GroupInteractiveStatus) {
            if (isBridgeReady()) {
                val statusInfo = groupStatus.status
                if (statusInfo != null) {
                    if (checkSyncLegoStatus(statusInfo, false)) {
                        updateStatusSeqId(statusInfo.seq_id, from = "check_update")
                    }
                }
            }
            updateSeqId(groupStatus.seqId)
        }
    }

}
