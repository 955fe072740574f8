/*
 * Drives a web-based interactive courseware page through a JS bridge. It sends page change, media,
 * role, hide and sync messages to the page as named events, and turns the page's bridge callbacks
 * into status and event submissions. Interactive state is cached per page in the listener and
 * tagged with sequence ids: initSequenceId holds the highest id seen, and nextSeqId derives new
 * ids from it. renderPage either replays cached state or fetches it, and sets shouldRecover so the
 * next showIndex asks the page to restore. Authority changes are stored until onCompleted;
 * applyAuthStatus then fetches a sequence id or status before onAuthorityChanged switches the page
 * between sender and receiver roles.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import android.os.Bundle
import android.util.Log
import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.js.JsbridgeRegistry
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.interactive.ListenerHolder
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.apiservice.CoursewareApi
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.BridgeAvailability
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.JsBridgeHandler
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule
import com.edu.classroom.page.api.IPageApi
import com.ss.android.agilelogger.ALog
import edu.drariza.common.AuthStatus
import edu.drariza.page.CocosVersion
import edu.drariza.page.GetInteractiveStatusRequest
import edu.drariza.page.GetInteractiveStatusResponse
import edu.drariza.page.GetSeqIdRequest
import edu.drariza.page.GetSeqIdResponse
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SyncDataType
import org.json.JSONObject
import kotlin.math.max

/**
 * Serves as both the controller and the bridge handler: jsBridgeModule is built with this
 * instance, so every callback the page makes through the "Course" module arrives in the overrides
 * below.
 */
class LegoWebController2 : LegoWebController(), JsBridgeHandler {

    // For JsBridge Wrapper
    val jsBridgeModule = LegoJsBridgeModule(this, "Course")

    /**
     * Set when renderPage finds a page that already has interactive state. It is sent as
     * should_recover by showIndex and cleared only once the bridge is ready.
     */
    private var shouldRecover: Boolean = false

    /**
     * The highest sequence id seen so far, from fetches, recoveries, received statuses or locally
     * generated ids. updateInitSequenceId only ever raises it.
     */
    private var initSequenceId: Long = 0

    private var keynotePage: KeynotePage? = null

    /**
     * The latest authority value requested. Before the bridge is ready it is only stored;
     * onCompleted replays it.
     */
    private var authStatus = AuthStatus.AuthStatusUnknown

    /**
     * The authority actually applied to the page by onAuthorityChanged. It can lag behind
     * authStatus while a full-auth recovery request is still pending.
     */
    private var roleAuthStatus = AuthStatus.AuthStatusUnknown

    private val coursewareApi: CoursewareApi =
        ClassroomConfig2.instance.networkService.create(CoursewareApi::class.java)

    private val pageApi: IPageApi = ClassroomConfig2.instance.networkService.create(IPageApi::class.java)

    /**
     * The index of the last successful swipe, or -1 after flushBridge. renderPage compares against
     * it to decide whether to drop shouldRecover.
     */
    private var currentIndex = -1

    /**
     * Once a swipe response has been seen, this id replaces keynotePage.pageId when handleCallback
     * tags status and event submissions.
     */
    private var swipedPageId: String? = null

    override val jsBridge: BridgeAvailability get() = jsBridgeModule

    override val cacheConfig: GeckoCacheConfigType get() = GeckoCacheConfigType.Lego2

    /**
     * Based on the applied role, not the requested authStatus, so a full-auth user counts as the
     * sender only after recovery has finished.
     */
    private val isFullAuth: Boolean
        get() = roleAuthStatus == AuthStatus.AuthStatusFullAuth

    override fun renderPage(keynotePage: KeynotePage) {
        this.keynotePage = keynotePage
        val pageId = keynotePage.pageId
        val interactiveSeqId = keynotePage.interactiveSeqId
        val index = keynotePage.interactiveIndex

        CoursewareLogger.debug("LegoWebController updateKeynote keynotePage.pageId:${keynotePage.pageId} keynotePage.interactiveSeqId:${keynotePage.interactiveSeqId}")
        // A positive interactiveSeqId means the page already has server-side state. If the cached
        // entry carries the same seq_id, it is replayed; otherwise it is fetched from the server.
        if (interactiveSeqId > 0) {
            val interactiveStatus = listener?.getInteractiveStatus(pageId)
            val isPageCached = interactiveStatus?.seq_id != null && interactiveSeqId == interactiveStatus.seq_id
            if (isPageCached) {
                if (isBridgeReady()) {
                    // Replays only when the bridge can take it. If the bridge is not ready, the
                    // should_recover flag set below leads the page to recover once showIndex
                    // reaches it.
                    syncRequestStatus()
                }
                webView?.webViewLog?.onStatusSend("recovery", interactiveStatus)
            } else {
                recoverInteractiveStatus(keynotePage.coursewareId, pageId)
            }
            // The early return skips the cache reset below, so an existing status is never wiped.
            this.shouldRecover = true
            return
        }
        // A page without interactive state starts with an empty cache entry, so stale status from
        // earlier is not replayed.
        listener?.updateStatusByPageId(pageId, null)
        if (authStatus == AuthStatus.AuthStatusFullAuth) {
            fetchSequenceId()
        }
        // Example: after flushBridge currentIndex is -1, so rendering index 0 differs and any
        // pending recover flag is dropped.
        if (this.currentIndex != index) {
            this.shouldRecover = false
        }
    }

    override fun showIndex(index: Int, isDynamic: Boolean, type: LegoWebPageType?) {
        val targetWeb = webView ?: return
        try {
            val jsonObject = JSONObject()
            jsonObject.put("index", index)
            jsonObject.put("should_recover", if (shouldRecover) 1 else 0)
            if (isBridgeReady()) {
                // The flag is still sent while the bridge is not ready, but it stays set, so a
                // later showIndex sends should_recover 1 again.
                shouldRecover = false
            }
            LegoEventSender.sendEvent("lego.onPageChange", jsonObject, targetWeb)
        } catch (e: Exception) {
            CoursewareLogger.error("jumpDynamicKeynoteToPage error index $index", e)
        }
    }

    override fun handleCallback(type: String, data: String, callback: (Boolean) -> Unit) {
        // The page is acknowledged before any checks run, so it gets true even when no page or
        // listener is present and nothing is submitted.
        callback(true)
        val keynote = keynotePage ?: return
        val pageId = swipedPageId ?: keynote.pageId
        val manager = listener ?: return
        when (type) {
            "status" -> {
                // A status from the page receives a fresh id that is recorded at once. Example:
                // with initSequenceId 7 and a page seq of 4, it gets 8, and initSequenceId becomes
                // 8, so the next status gets 9.
                val sequenceId = nextSeqId()
                updateInitSequenceId(sequenceId)
                val status = InteractiveStatusInfo.Builder()
                    .page_id(pageId)
                    .version(LegoParamsManager.version)
                    .seq_id(sequenceId)
                    .interactive_status(data)
                    .sync_data_type(SyncDataType.SyncDataTypeInteractive)
                    .cocos_version(CocosVersion.CocosVersionUnknown)
                    .build()
                // The local cache is updated before the server call, so replays see the new status
                // even if the submission fails.
                updateInteractiveStatusInfo(pageId, status)
                manager.updateInteractiveStatus(
                    keynote.coursewareId ?: "",
                    status
                )?.subscribe({ response ->
                    CoursewareLogger.debug("LegoWebController submitInteractiveStatus success statusInfo:$status response:$response")
                }, { throwable ->
                    CoursewareLogger.debug("LegoWebController submitInteractiveStatus failed statusInfo:$status error:$throwable")
                })
            }
            "event" -> {
                // Unlike status, an event carries no sequence id and is not cached; it is only
                // submitted.
                val event = InteractiveEvent.Builder()
                    .page_id(pageId)
                    .interactive_event(data)
                    .version(LegoParamsManager.version)
                    .sync_data_type(SyncDataType.SyncDataTypeInteractive)
                    .cocos_version(CocosVersion.CocosVersionUnknown)
                    .build()
                manager.submitInteractiveEvent(
                    keynote.coursewareId ?: "",
                    event
                )?.subscribe({ response ->
                    CoursewareLogger.debug("LegoWebController submitInteractiveEvent success event:$event response:$response")
                }, { throwable ->
                    CoursewareLogger.debug("LegoWebController submitInteractiveEvent failed event:$event error:$throwable")
                })
            }
        }
    }

    override fun reportData(code: String, message: String, extra: String) {
        CoursewareLogger.error("legoFailure code:$code message:$message extra:$extra")
        // Maps the page's failure code to the number passed to onError: "1" gives 9, "2" gives 10,
        // and any other code gives 8.
        val failure = when (code) {
            "1" -> {
                9
            }
            "2" -> {
                10
            }
            else -> {
                8
            }
        }
        webView?.keynoteViewListener?.onError(
            keynotePage?.pageId,
            failure,
            Throwable("lego load fail , message : $message")
        )
        webView?.webViewLog?.onH5Error(code.toString(), message)
    }

    override fun respondWithMessage(index: Int, status: String) {
        // Records the page that was current when the swipe was answered. This runs whatever the
        // status is, so later callbacks use this id.
        swipedPageId = keynotePage?.pageId
        CoursewareLogger.debug("LegoWebController legoPageSwipe index:$index status:$status swipedPageId:$swipedPageId")
        if (status == "success") {
            this.currentIndex = index
            // After a successful swipe, the cached state for the current page is pushed so the
            // newly shown page starts from it.
            syncRequestStatus()
        }
        webView?.onLegoSwipeStatus(index, status, "")
    }

    override fun dispatchEvent(dataUrl: String, status: String) {
        webView?.webViewLog?.onDataLoad(status)
    }

    override fun reportDetail(url: String, vid: String, nodeId: String, status: String) {
        // Media states are reported as "start" 0, "pause" 2, "stop" 3 and anything else -1.
        // setPageActive and release use the same numbers.
        val state = when (status) {
            "start" -> {
                0
            }
            "pause" -> {
                2
            }
            "stop" -> {
                3
            }
            else -> {
                -1
            }
        }
        webView?.webViewLog?.reportMedia(keynotePage?.pageId, state)
    }

    override fun setPageActive(isShow: Boolean) {
        val targetWeb = webView ?: return
        try {
            val jsonObject = JSONObject()
            if (isShow) {
                jsonObject.put("type", "start")
            } else {
                jsonObject.put("type", "pause")
            }
            LegoEventSender.sendEvent("lego.onMediaControl", jsonObject, targetWeb)
            targetWeb.webViewLog?.reportOnMedia(keynotePage?.pageId, if (isShow) 0 else 2)
        } catch (ignored: Exception) {
        }
    }

    private fun sendLegoEventSync(status: String) {
        val targetWeb = webView ?: return
        try {
            CoursewareLogger.debug("LegoWebController sendLegoEventSync event:$status")
            val jsonObject = JSONObject()
            jsonObject.put("type", "event")
            jsonObject.put("data", status)
            LegoEventSender.sendEvent("lego.onSync", jsonObject, targetWeb)
        } catch (e: Throwable) {
            CoursewareLogger.debug("LegoWebController sendLegoEventSync error message $status")
        }
    }

    override fun onEvent(type: InteractiveEventMessageType, msg: Any) {
        when (type) {
            // Only interactive or untyped sync data is handled. Other sync types, and messages of
            // the wrong class, are dropped silently by the safe casts.
            InteractiveEventMessageType.EVENT -> {
                (msg as? InteractiveEvent)
                    ?.takeIf {
                        it.sync_data_type == SyncDataType.SyncDataTypeInteractive || it.sync_data_type == SyncDataType.SyncDataTypeUnknown
                    }?.let {
                        handleInteractiveEvent(it)
                    }
            }
            InteractiveEventMessageType.STATUS -> {
                (msg as? InteractiveStatusInfo)
                    ?.takeIf {
                        it.sync_data_type == SyncDataType.SyncDataTypeInteractive || it.sync_data_type == SyncDataType.SyncDataTypeUnknown
                    }?.let {
                        onReceiveStatusMessage(it)
                    }
            }
            InteractiveEventMessageType.AUTHORITY -> {
                (msg as? AuthStatus)?.let(::onAuthStatusChanged)
            }
            else -> {
            }
        }
    }

    override fun handleType(type: String, shouldClear: Boolean) {
        // The parent handling runs first; the hide event is sent to the page only if a web view is
        // attached.
        super.handleType(type, shouldClear)
        val targetWeb = webView ?: return
        try {
            CoursewareLogger.info("LegoWebController hideInteractivePage", Bundle().apply {
                putString("type", type)
                putInt("shouldClear", if (shouldClear) 1 else 0)
            })
            val jsonObject = JSONObject()
            jsonObject.put("type", type)
            jsonObject.put("should_clear", if (shouldClear) 1 else 0)
            LegoEventSender.sendEvent("lego.onHide", jsonObject, targetWeb)
        } catch (e: Throwable) {
            CoursewareLogger.error("LegoWebController hideInteractivePage error", e, Bundle().apply {
                putString("type", type)
                putInt("shouldClear", if (shouldClear) 1 else 0)
            })
        }
    }

    override fun updatePageAliveStatus(isAlive: Boolean, showBadge: Boolean) {
        val targetWeb = webView ?: return
        try {
            CoursewareLogger.info("LegoWebController updatePageAliveStatus", Bundle().apply {
                putBoolean("isAlive", isAlive)
            })
            val jsonObject = JSONObject()
            if (isAlive) {
                jsonObject.put("type", "start")
            } else {
                jsonObject.put("type", "stop")
            }
            LegoEventSender.sendEvent("lego.onPageControl", jsonObject, targetWeb)
        } catch (e: Exception) {
        }
    }

    override fun onReady() {
    }

    override fun sendJsonEvent(event: String, params: JSONObject?) {
    }

    override fun onCompleted() {
        webView?.onLegoPageLoad()
        // Replays the authority stored while the bridge was not ready. hasAuthority is false here,
        // so a failed recovery shows no failure text.
        if (authStatus != AuthStatus.AuthStatusUnknown) {
            applyAuthStatus(authStatus, false)
        }
    }

    override fun attach(webView: KeynoteWebView) {
        super.attach(webView)
        // The events are registered before the module is bound to the web view.
        registerJsEvents()
        JsbridgeRegistry.registerModule(jsBridgeModule, webView)
    }

    override fun detach(webView: KeynoteWebView) {
        super.detach(webView)
        JsbridgeRegistry.unregisterModule(jsBridgeModule, webView)
    }

    override fun flushBridge() {
        jsBridgeModule.disable()
        // Resetting to -1 ensures the next renderPage sees a different index and clears
        // shouldRecover.
        currentIndex = -1
    }

    /**
     * 发送状态给课件
     */
    private fun syncRequestStatus() {
        // Sends nothing without a current page or without a cached status for it.
        val pageId = this.keynotePage?.pageId ?: return
        val statusInfo = listener?.getInteractiveStatus(pageId) ?: return
        CoursewareLogger.debug("LegoWebController syncRequestStatusInfo pageId:$pageId statusInfo:$statusInfo")
        sendDynamicPageStatus(statusInfo.interactive_status)
    }

    /**
     * 课件权限变更
     */
    private fun onAuthStatusChanged(newAuthStatus: AuthStatus) {
        // Changes that arrive before the bridge is ready are only stored here; onCompleted applies the
        // last stored authStatus.
        if (!isBridgeReady()) {
            authStatus = newAuthStatus
            return
        }
        // Once the bridge is ready, repeated values are ignored, so an unchanged authority does
        // not trigger another recovery round-trip.
        if (newAuthStatus == authStatus) {
            return
        }
        applyAuthStatus(newAuthStatus, true)
    }

    /**
     * 课件权限变更
     */
    private fun onAuthorityChanged(authStatus: AuthStatus) {
        // Touch input is enabled only for full authority. The flag is updated even when no web
        // view is attached, but the role event is sent only when one is.
        val role = authStatus == AuthStatus.AuthStatusFullAuth
        this.roleAuthStatus = authStatus
        webView?.canTouch = role
        val targetWeb = webView ?: return
        val curRole = if (roleAuthStatus == AuthStatus.AuthStatusFullAuth) "sender" else "receiver"
        try {
            CoursewareLogger.debug("LegoWebController onAuthorityChanged role:$curRole")
            val jsonObject = JSONObject()
            jsonObject.put("role", curRole)
            LegoEventSender.sendEvent("lego.onRoleChange", jsonObject, targetWeb)
        } catch (e: Throwable) {
            CoursewareLogger.debug("LegoWebController onAuthorityChanged error status $authStatus")
        }
    }

    /**
     * 课件玩法状态改变事件
     */
    private fun handleInteractiveEvent(statusInfo: InteractiveEvent) {
        // Only receivers replay events from others. In the sender role the page produced the
        // events itself.
        if (!isFullAuth) {
            sendLegoEventSync(statusInfo.interactive_event)
        }
    }

    /**
     * 递增seqId为状态更新做准备
     */
    private fun nextSeqId(): Long {
        // Example: initSequenceId 0 and page seq 0 give NtpClock.now() + 1, so the first id
        // follows the clock; otherwise it is the larger stored id plus one. The result is not
        // stored here; callers record it.
        val seqId = max(initSequenceId, keynotePage?.interactiveSeqId ?: 0L)
        return (if (seqId == 0L) NtpClock.now() else seqId) + 1
    }

    private fun registerJsEvents() {
        // Each event name sent through LegoEventSender in this class is registered here as public.
        JsbridgeRegistry.registerEvent("lego.onPageChange", "public")
        JsbridgeRegistry.registerEvent("lego.onSync", "public")
        JsbridgeRegistry.registerEvent("lego.onMediaControl", "public")
        JsbridgeRegistry.registerEvent("lego.onRoleChange", "public")
        JsbridgeRegistry.registerEvent("lego.onResetStatus", "public")
        JsbridgeRegistry.registerEvent("lego.onHide", "public")
        JsbridgeRegistry.registerEvent("lego.onPageControl", "public")
    }

    override fun release() {
        val targetWeb = webView ?: return
        try {
            val jsonObject = JSONObject()
            // Falls back to index 0 when no page has been rendered, and reports media state 3
            // (stop) for the current page.
            jsonObject.put("page_index", keynotePage?.interactiveIndex ?: 0)
            jsonObject.put("type", "stop")
            LegoEventSender.sendEvent("lego.onMediaControl", jsonObject, targetWeb)
            targetWeb.webViewLog?.reportOnMedia(keynotePage?.pageId, 3)
        } catch (ignored: Exception) {
        }
    }

    override fun updateState(level: String, tag: String, message: String) {
        // Routes page log lines to the app log at the matching level, with unknown levels logged
        // as debug. In debug builds they are also mirrored to Logcat.
        val log = "LegoJs[$tag]"
        when (level) {
            "warn" -> {
                ALog.w(log, message)
            }
            "error" -> {
                ALog.e(log, message)
            }
            "info" -> {
                ALog.i(log, message)
            }
            else -> {
                ALog.d(log, message)
            }
        }
        if (Logger.debug()) {
            Log.d(log, "[$level] $message")
        }
    }

    /**
     * The helpers take the controller as an explicit argument and act as the subscribe callbacks
     * for the network calls below.
     */
    companion object {

        /* load keynote */
        private fun tryInitSequenceId(thiz: LegoWebController2, rsp: GetSeqIdResponse) {
            CoursewareLogger.debug("LegoWebController tryInitSequenceId response:$rsp")
            val sequenceId = rsp.seq_id
            thiz.updateInitSequenceId(sequenceId)
        }

        /* recovery authority */
        private fun onSeqRecovered(seqId: Long, thiz: LegoWebController2, nowAuthStatus: AuthStatus, response: GetSeqIdResponse) {
            CoursewareLogger.debug("LegoWebController tryRecoveryStatusWhenAuthority getSeq success seqId:$seqId response:$response")
            // The sequence id is recorded before the role switch, so ids generated by the new
            // sender follow the server's id.
            thiz.updateInitSequenceId(response.seq_id)
            thiz.onAuthorityChanged(nowAuthStatus)
        }

        private fun logRecoverySeqError(hasAuthority: Boolean, seqId: Long, response: Throwable) {
            if (hasAuthority) {
                ListenerHolder.getListener()?.onText("授权失败")
            }
            response.printStackTrace()
            CoursewareLogger.debug("LegoWebController tryRecoveryStatusWhenAuthority auth failed getSeq seqId:$seqId response:$response")
        }

        /* recovery status */
        private fun onStatusRecovered(seqId: Long, coursewareId: String, request: GetInteractiveStatusRequest, thiz: LegoWebController2, nowAuthStatus: AuthStatus, pageId: String, response: GetInteractiveStatusResponse) {
            CoursewareLogger.debug("LegoWebController tryRecoveryStatusWhenAuthority auth getStatus success seqId:$seqId courseId:$coursewareId request:$request response:$response")
            thiz.updateInitSequenceId(response.seq_id)
            response.status?.let {
                // The fetched status is replayed to the page only if it differs from the cached
                // seq_id, still belongs to the current page and the bridge is ready.
                if (thiz.updateInteractiveStatusInfo(pageId, it) && pageId == thiz.keynotePage?.pageId && thiz.isBridgeReady()) {
                    thiz.syncRequestStatus()
                }
            }
            // The role switches after the cache update, whether or not a status came back. On a
            // failed request this is not reached, so the previous role stays in effect.
            thiz.onAuthorityChanged(nowAuthStatus)
        }

        private fun logRecoveryStatusError(hasAuthority: Boolean, seqId: Long, request: GetInteractiveStatusRequest, response: Throwable) {
            if (hasAuthority) {
                ListenerHolder.getListener()?.onText("授权失败")
            }
            CoursewareLogger.debug("LegoWebController tryRecoveryStatusWhenAuthority auth getStatus failed seqId:$seqId request:$request response:$response")
        }

        private fun logThrowable(error: Throwable) {
            error.printStackTrace()
        }
    }

    /**
     * 重新拉取课件状态
     */
    private fun recoverInteractiveStatus(courseId: String, pageId: String) {
        // Passes initSequenceId as the known id. Any returned seq_id raises it even if the status
        // has no page id.
        listener?.requestStatus(
            courseId,
            pageId,
            initSequenceId
        ) { statusInfo, _ ->
            updateInitSequenceId(statusInfo?.seq_id)
            val newPageId = statusInfo?.page_id ?: return@requestStatus
            CoursewareLogger.debug("LegoWebController recoveryInteractiveStatusRequest success courseId:$courseId pageId:$pageId newId:$newPageId keynotePage?.pageId:${keynotePage?.pageId} interactiveStatusInfo:$statusInfo")
            if (statusInfo != null) {
                // pageId is the id requested, compared with keynotePage at callback time, so a
                // response that arrives after the user has moved to another page updates the cache
                // but is not shown.
                if (updateInteractiveStatusInfo(newPageId, statusInfo) && pageId == keynotePage?.pageId) {
                    if (isBridgeReady()) {
                        syncRequestStatus()
                    }
                    webView?.webViewLog?.onStatusSend("recovery", statusInfo)
                }
            }
        }
    }

    /**
     * 更新初始seqId
     */
    private fun updateInitSequenceId(seqId: Long?) {
        // A null id counts as 0, so it never lowers the value. Example: with 10 stored, an id of 6
        // leaves 10.
        initSequenceId = max(seqId ?: 0L, initSequenceId)
        CoursewareLogger.debug("LegoWebController updateInitSequenceId seqId:$seqId")
    }

    private fun updateInteractiveStatusInfo(pageId: String, new: InteractiveStatusInfo): Boolean {
        val current = listener?.getInteractiveStatus(pageId)
        CoursewareLogger.debug("LegoWebController updateInteractiveStatusInfo pageId:$pageId statusInfo:$new")
        // Returns false only when the cached entry has the same seq_id. A lower id still replaces
        // the entry, so callers that need ordering check it first.
        if (current != null && current.seq_id == new.seq_id) {
            return false
        }
        listener?.updateStatusByPageId(pageId, new)
        return true
    }

    /**
     * 处理状态通知
     */
    private fun onReceiveStatusMessage(statusInfo: InteractiveStatusInfo) {
        try {
            CoursewareLogger.debug("LegoWebController onReceiveInteractiveStatusMessage message:$statusInfo")
            // Ordering is enforced only while the listener reports its status as not ready.
            // Example: cached seq 5 and incoming seq 3 is ignored then, but is applied once
            // isStatusReady is true.
            val isReceiveCached = listener?.isStatusReady() == true
            val cachedSeqId = listener?.getInteractiveStatus(statusInfo.page_id)?.seq_id ?: 0L
            if (!isReceiveCached && statusInfo.seq_id < cachedSeqId) {
                CoursewareLogger.debug("coursebridge onReceiveDynamicKeynoteStatusMessage ignore message:$statusInfo")
                webView?.webViewLog?.onStatusSend("msg", statusInfo, true)
                return
            }
            // The cache is always updated, but only receivers forward the status to the page. The
            // sender's page already holds its own state.
            updateInteractiveStatusInfo(statusInfo.page_id, statusInfo)
            if (!isFullAuth) {
                sendDynamicPageStatus(statusInfo.interactive_status)
                webView?.webViewLog?.onStatusSend("msg", statusInfo)
            }
        } catch (e: Throwable) {
            CoursewareLogger.error("coursebridge onReceiveDynamicKeynoteMessage error message $statusInfo", e)
        }
    }

    /**
     * 发送玩法状态更新给JS/课件侧
     */
    private fun sendDynamicPageStatus(status: String) {
        val targetWeb = webView ?: return
        try {
            CoursewareLogger.debug("LegoWebController sendDynamicPageStatus status:$status")
            val jsonObject = JSONObject()
            jsonObject.put("type", "status")
            jsonObject.put("data", status)
            LegoEventSender.sendEvent("lego.onSync", jsonObject, targetWeb)
        } catch (e: Throwable) {
            CoursewareLogger.debug("LegoWebController sendDynamicPageStatus error message $status")
        }
    }

    /**
     * 拉取seqId
     */
    private fun fetchSequenceId() {
        // Runs only on a page without interactive state when authStatus is full (see renderPage).
        // Failures are only printed.
        pageApi.getSequenceId(GetSeqIdRequest())
            .applySchedulers()
            .subscribe({ response: GetSeqIdResponse ->
                tryInitSequenceId(this, response)
            }, { response: Throwable ->
                logThrowable(response)
            })
    }

    /**
     * 授权状态变更回调
     */
    private fun applyAuthStatus(nowAuthStatus: AuthStatus, hasAuthority: Boolean) {
        val nowAuth = nowAuthStatus == AuthStatus.AuthStatusFullAuth
        // authStatus is stored before any request, so onAuthStatusChanged compares later values
        // against it even while recovery is pending.
        authStatus = nowAuthStatus
        if (!nowAuth) {
            // Losing full authority applies immediately; no server state is needed to become a
            // receiver.
            onAuthorityChanged(nowAuthStatus)
            return
        }
        val courseId = keynotePage?.coursewareId
        val pageId = keynotePage?.pageId
        // Without a rendered page, full authority cannot be applied; the role stays as it was, and
        // a text notice appears only for live changes.
        if (courseId == null || pageId == null) {
            if (hasAuthority) {
                ListenerHolder.getListener()?.onText("授权失败")
            }
            return
        }
        tryRecoveryStatus(nowAuthStatus, pageId, courseId, hasAuthority)
    }

    /**
     * 获取状态同步信息
     */
    private fun tryRecoveryStatus(nowAuthStatus: AuthStatus, pageId: String, coursewareId: String, hasAuthority: Boolean) {
        // A page with existing state fetches that state with the known sequence id. Otherwise only
        // a fresh sequence id is fetched. Both requests are resubscribed up to 3 times on error
        // before the failure handler runs.
        val interactiveSeqId = keynotePage?.interactiveSeqId ?: 0L
        if (interactiveSeqId > 0) {
            val req = GetInteractiveStatusRequest.Builder()
                .seq_id(initSequenceId)
                .page_id(pageId)
                .room_id(listener?.getPageId() ?: "")
                .courseware_id(coursewareId)
                .build()
            coursewareApi.getInteractiveStatus(req)
                .retry(3)
                .applySchedulers()
                .subscribe({ response: GetInteractiveStatusResponse ->
                    onStatusRecovered(interactiveSeqId, coursewareId, req, this, nowAuthStatus, pageId, response)
                }, { response: Throwable ->
                    logRecoveryStatusError(hasAuthority, interactiveSeqId, req, response)
                })
        } else {
            pageApi.getSequenceId(GetSeqIdRequest())
                .retry(3)
                .applySchedulers()
                .subscribe({ response: GetSeqIdResponse ->
                    onSeqRecovered(interactiveSeqId, this, nowAuthStatus, response)
                }, { response: Throwable ->
                    logRecoverySeqError(hasAuthority, interactiveSeqId, response)
                })
        }
    }
}
