/*
 * Connects a Cocos interactive courseware page in a web view to the classroom sync stream.
 * showKeynotePage records the current page and either replays a cached interactive status or
 * fetches one through pageListener.requestStatus. Incoming status messages update the per-page
 * cache interactiveStatusInfos and are pushed to JS as "lego.onSync" status events, while
 * interactive events are forwarded as "lego.onSync" event payloads. Page changes, media control,
 * hide and page-control commands go out as lego.* events through LegoEventSender. JS answers
 * through the JsBridgeHandler callbacks, and a successful swipe re-sends the cached status for the
 * current page.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos

import com.bytedance.sdk.bridge.js.JsbridgeRegistry
import android.os.Bundle
import android.util.Log
import com.bytedance.common.utility.Logger
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoEventSender
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebPageType
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.BridgeAvailability
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.JsBridgeHandler
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule
import com.ss.android.agilelogger.ALog
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SyncDataType
import org.json.JSONObject
import kotlin.math.max

class CocosWebController : CocosController(), JsBridgeHandler {

    /**
     * Page last passed to showKeynotePage; most methods read pageId or cocos fields from it and
     * skip page-specific work while it is null.
     */
    private var keynotePage: KeynotePage? = null
    /**
     * Lower bound sent with status requests; updateInitSequenceId only ever raises it.
     */
    private var initSequenceId = 0L
    private var swipedPageId: String? = null
    /**
     * Index of the last swipe JS reported as "success", or -1 when none has succeeded since
     * creation or the last flushBridge.
     */
    private var swipeIndex: Int = -1
    /**
     * Whether the next lego.onPageChange asks JS to restore state; set for pages with a positive
     * seq id and cleared once sent over a ready bridge.
     */
    private var shouldRecover = false

    override val jsBridge = LegoJsBridgeModule(this, "Cocos")
    /**
     * Latest status per page id, so each page has at most one entry; an entry is replaced only by
     * a message with a different seq_id.
     */
    private val interactiveStatusInfos: MutableMap<String, InteractiveStatusInfo> = mutableMapOf()

    fun getJsBridge2(): LegoJsBridgeModule {
        return jsBridge
    }

    override fun attachWebView(webView: CocosWebView) {
        super.attachWebView(webView)
        // Event names are registered before the bridge module is bound to this web view.
        registerLegoEvents()
        JsbridgeRegistry.registerModule(getJsBridge2(), webView)
    }

    override fun detachWebView(webView: CocosWebView) {
        super.detachWebView(webView)
        JsbridgeRegistry.unregisterModule(getJsBridge2(), webView)
    }

    override fun showKeynotePage(keynotePage: KeynotePage) {
        this.keynotePage = keynotePage
        val pageId = keynotePage.pageId

        val seqId = keynotePage.cocosSeqId
        val index = keynotePage.cocosIndex

        CoursewareLogger.d("CocosWebController updateKeynote keynotePage.pageId:${keynotePage.pageId}, seqId:$seqId")
        // A positive seqId means the page carries interactive state. If the cached entry has the
        // same seq (cached 5, page 5), it is replayed directly when the bridge is ready; otherwise
        // (cached 5, page 7, or no entry) a fresh status is requested.
        if (seqId > 0) {
            val statusInfo = interactiveStatusInfos[pageId]
            if (statusInfo != null && seqId == statusInfo.seq_id) {
                if (isBridgeReady()) {
                    requestStatusSync()
                }
                webView?.webViewLog?.onStatusSend("recovery", statusInfo)
            } else {
                recoverInteractiveStatus(keynotePage.coursewareId, keynotePage.pageId)
            }
            shouldRecover = true
        } else {
            // Without a seq id, any cached status for the page is dropped so it cannot be replayed
            // later.
            if (interactiveStatusInfos.containsKey(pageId)) {
                interactiveStatusInfos.remove(pageId)
            }
            // The recover flag survives only when returning to the last swiped index: with
            // swipeIndex 3, index 3 keeps it and index 4 clears it.
            if (swipeIndex != index) {
                shouldRecover = false
            }
        }
    }

    /**
     * post:{ "index": int, "should_recover": int, "data" : string }
     * */
    override fun showIndex(index: Int, isRecoverPage: Boolean, type: LegoWebPageType?) {
        val legoWebView = webView ?: return
        try {
            // If no status is cached, put receives null, which org.json treats as removing the
            // key, so "data" is absent from the payload.
            val data = JSONObject().apply {
                put("index", index)
                put("should_recover", if (shouldRecover) 1 else 0)
                keynotePage?.pageId?.let {
                    put("data", interactiveStatusInfos[it]?.interactive_status)
                }
            }

            // The flag is cleared only when the bridge is ready, so a page change sent before that
            // still leaves the next one asking JS to recover.
            if (isBridgeReady()) {
                shouldRecover = false
            }

            LegoEventSender.sendEvent("lego.onPageChange", data, legoWebView)
        } catch (e: Exception) {
            CoursewareLogger.e("jumpDynamicKeynoteToPage error index $index", e)
        }
    }

    override fun handleCallback(type: String, data: String, callback: (Boolean) -> Unit) {
        // Every callback is acknowledged as handled, whatever its type.
        callback.invoke(true)
    }

    override fun reportData(code: String, message: String, extra: String) {
        CoursewareLogger.e("legoFailure code:${code} message:${message} extra:${extra}")
        // JS failure codes map to error codes: "1" gives 9, "2" gives 10, anything else gives 8.
        val error = when (code) {
            "1" -> 9
            "2" -> 10
            else -> 8
        }
        webView?.keynoteViewListener?.onError(keynotePage?.pageId, error, Throwable("lego load fail , message : $message"))
        webView?.webViewLog?.onH5Error(code.toString(), message)
    }

    override fun dispatchEvent(dataUrl: String, status: String) {
        webView?.webViewLog?.onDataLoad(status)
    }

    override fun reportDetail(url: String, vid: String, nodeId: String, status: String) {
        // Media states use the same numbers as the native reports: 0 start, 2 pause, 3 stop;
        // unknown status strings report -1.
        val state = when (status) {
            "start" -> 0
            "pause" -> 2
            "stop" -> 3
            else -> -1
        }
        webView?.webViewLog?.reportMedia(keynotePage?.pageId, state)
    }

    override fun setPageActive(isPlay: Boolean) {
        val legoWebView = webView ?: return
        try {
            val json = JSONObject()
            if (isPlay) {
                json.put("type", "start")
            } else {
                json.put("type", "pause")
            }
            LegoEventSender.sendEvent("lego.onMediaControl", json, legoWebView)
            legoWebView.webViewLog.reportOnMedia(keynotePage?.pageId, if (isPlay) 0 else 2)
        } catch (e: Exception) {
            CoursewareLogger.e("CocosWebController setPageActive error isPlay $isPlay", e)
        }
    }

    override fun onEvent(type: InteractiveEventMessageType, msg: Any) {
        // Only payloads of the expected class whose sync_data_type is Cocos are handled;
        // everything else is ignored.
        when (type) {
            InteractiveEventMessageType.EVENT -> {
                (msg as? InteractiveEvent)?.let {
                    if (it.sync_data_type == SyncDataType.SyncDataTypeCocos) {
                        onInteractiveEvent(it)
                    }
                }
            }
            InteractiveEventMessageType.STATUS -> {
                (msg as? InteractiveStatusInfo)?.let {
                    if (it.sync_data_type == SyncDataType.SyncDataTypeCocos) {
                        onStatusMessage(it)
                    }
                }
            }
            else -> {}
        }
    }

    override fun handleType(type: String, clearInteractive: Boolean) {
        // The base class handles the type first; JS is told only when a web view is attached.
        super.handleType(type, clearInteractive)
        val legoWebView = webView ?: return
        try {
            CoursewareLogger.i("CocosWebController hideInteractivePage", Bundle().apply {
                putString("type", type)
                putInt("shouldClear", if (clearInteractive) 1 else 0)
            })
            val data = JSONObject().apply {
                put("type", type)
                put("should_clear", if (clearInteractive) 1 else 0)
            }
            LegoEventSender.sendEvent("lego.onHide", data, legoWebView)
        } catch (e: Throwable) {
            CoursewareLogger.e("CocosWebController hideInteractivePage error", e, Bundle().apply {
                putString("type", type)
                putInt("shouldClear", if (clearInteractive) 1 else 0)
            })
        }
    }

    override fun updatePageAliveStatus(isJsReady: Boolean, isPageVisable: Boolean) {
        val legoWebView = webView ?: return
        try {
            CoursewareLogger.i("CocosWebController updatePageAliveStatus", Bundle().apply {
                putBoolean("isAlive", isJsReady)
            })
            val data = JSONObject().apply {
                // isJsReady alone chooses "start" or "stop"; failures while sending are swallowed.
                if (isJsReady) {
                    put("type", "start")
                } else {
                    put("type", "stop")
                }
            }
            LegoEventSender.sendEvent("lego.onPageControl", data, legoWebView)
        } catch (e: Exception) {

        }
    }

    override fun flushBridge() {
        // Forgetting the swipe index means a later page without a seq id clears shouldRecover
        // unless its index is -1.
        jsBridge.disable()
        swipeIndex = -1
    }

    override fun onCompleted() {
        webView?.onLegoPageLoad()
    }

    override fun onReady() {
    }

    /**
     * These six names cover every event this controller sends through LegoEventSender.
     */
    private fun registerLegoEvents() {
        JsbridgeRegistry.registerEvent("lego.onPageChange", "public")
        JsbridgeRegistry.registerEvent("lego.onSync", "public")
        JsbridgeRegistry.registerEvent("lego.onMediaControl", "public")
        JsbridgeRegistry.registerEvent("lego.onResetStatus", "public")
        JsbridgeRegistry.registerEvent("lego.onHide", "public")
        JsbridgeRegistry.registerEvent("lego.onPageControl", "public")
    }

    private fun requestStatusSync() {
        // Does nothing when there is no current page or no cached status for it.
        val pageId = keynotePage?.pageId ?: return
        val statusInfo =
                interactiveStatusInfos[pageId] ?: return
        CoursewareLogger.d("CocosWebController syncRequestStatusInfo pageId:${pageId} statusInfo:$statusInfo")
        sendPageStatus(statusInfo.interactive_status)
    }

    override fun release() {
        val legoWebView = webView ?: return
        try {
            val data = JSONObject().apply {
                // page_index falls back to 0 when no page has been shown; the media report uses
                // state 3 for stop.
                put("page_index", keynotePage?.cocosIndex ?: 0)
                put("type", "stop")
            }
            LegoEventSender.sendEvent("lego.onMediaControl", data, legoWebView)
            legoWebView.webViewLog.reportOnMedia(keynotePage?.pageId, 3)
        } catch (e: Exception) {
            CoursewareLogger.e("CocosWebController release error", e)
        }
    }

    private fun onInteractiveEvent(event: InteractiveEvent) {
        val message = event.interactive_event
        sendSyncEvent(message)
    }

    private fun updateInitSequenceId(seqId: Long?) {
        // A null seqId counts as 0, so the value never drops: current 8 with seqId 5 stays 8, with
        // seqId 12 becomes 12.
        this.initSequenceId = max(seqId ?: 0L, this.initSequenceId)
        CoursewareLogger.d("CocosWebController updateInitSequenceId seqId:${seqId}")
    }

    private fun sendSyncEvent(event: String) {
        val legoWebView = webView ?: return
        try {
            CoursewareLogger.d("CocosWebController sendLegoEventSync event:${event}")
            // Interactive events and statuses share "lego.onSync" and differ only by "type":
            // "event" here, "status" in sendPageStatus.
            val data = JSONObject().apply {
                put("type", "event")
                put("data", event)
            }
            LegoEventSender.sendEvent("lego.onSync", data, legoWebView)
        } catch (e: Throwable) {
            CoursewareLogger.d("CocosWebController sendLegoEventSync error message ${event}")
        }
    }

    private fun sendPageStatus(status: String) {
        val legoWebView = webView ?: return
        try {
            CoursewareLogger.d("CocosWebController sendDynamicPageStatus status:${status}")
            val data = JSONObject().apply {
                put("type", "status")
                put("data", status)
            }
            LegoEventSender.sendEvent("lego.onSync", data, legoWebView)
        } catch (e: Throwable) {
            CoursewareLogger.d("CocosWebController sendDynamicPageStatus error message ${status}")
        }
    }

    private fun onStatusMessage(message: InteractiveStatusInfo) {
        try {
            CoursewareLogger.d("CocosWebController onReceiveInteractiveStatusMessage message:${message}")

            // Unless the status provider is ready, messages older than the cached status are dropped
            val statusReady = pageListener?.isStatusReady() == true
            val oldMsg = interactiveStatusInfos[message.page_id]
            val oldSeqId = oldMsg?.seq_id ?: 0L
            // While the status provider is not ready, an older message is dropped: cached seq 10
            // and incoming 8 is logged as ignored. Once the provider is ready, the same message
            // replaces the cache.
            if (!statusReady && message.seq_id < oldSeqId) {
                CoursewareLogger.d("coursebridge onReceiveDynamicKeynoteStatusMessage ignore message:$message")
                webView?.webViewLog?.onStatusSend("msg", message, true)
                return
            }
            // The update result is ignored, so a message with the cached seq still reaches JS
            // again.
            updateInteractiveStatusInfo(message.page_id, message)
            sendPageStatus(message.interactive_status)
            webView?.webViewLog?.onStatusSend("msg", message)
        } catch (e: Throwable) {
            CoursewareLogger.e("coursebridge onReceiveDynamicKeynoteMessage error message $message", e)
        }
    }

    override fun respondWithMessage(index: Int, status: String) {
        this.swipedPageId = keynotePage?.pageId
        CoursewareLogger.d("CocosWebController legoPageSwipe index:${index} status:${status} swipedPageId:${swipedPageId}")
        // Only "success" records the index and replays the cached status; every status is still
        // reported to the web view.
        if (status == "success") {
            swipeIndex = index
            requestStatusSync()
        }
        webView?.onLegoSwipeStatus(index, status, "")
    }

    private fun updateInteractiveStatusInfo(pageId: String, info: InteractiveStatusInfo): Boolean {
        val old = interactiveStatusInfos[pageId]
        CoursewareLogger.d("CocosWebController updateInteractiveStatusInfo pageId:$pageId statusInfo:$info")
        // Returns false and keeps the cache when the seq_id matches; any other seq_id, even a
        // lower one, overwrites the entry.
        if (old != null && old.seq_id == info.seq_id) {
            return false
        }
        interactiveStatusInfos[pageId] = info
        return true
    }

    private fun recoverInteractiveStatus(courseId: String, pageId: String) {
        // The page's own seq id raises the lower bound before the request is made.
        updateInitSequenceId(keynotePage?.cocosSeqId)
        pageListener?.let {
            it.requestStatus(courseId, pageId, initSequenceId) { info, _ ->
                updateInitSequenceId(info?.seq_id)
                val newId = info?.page_id ?: return@requestStatus
                CoursewareLogger.d("CocosWebController recoveryInteractiveStatusRequest success courseId:$courseId pageId:$pageId newId:$newId keynotePage?.pageId:${keynotePage?.pageId} interactiveStatusInfo:$info")
                // The reply is stored under the page id it carries. JS is updated only if the
                // cache changed and the requested page is still the current one, so a late reply
                // for a page already left only updates the cache.
                if (info != null && updateInteractiveStatusInfo(newId, info) && pageId == keynotePage?.pageId) {
                    if (isBridgeReady()) {
                        requestStatusSync()
                    }
                    webView?.webViewLog?.onStatusSend("recovery", info)
                }
            }
        }
    }

    override fun updateState(level: String, tag: String, message: String) {
        val fullTag = "LegoJs[${tag}]"
        // Levels reported by JS map onto ALog; any unrecognised level is logged as debug.
        when (level) {
            "error" -> ALog.e(fullTag, message)
            "warn" -> ALog.w(fullTag, message)
            "info" -> ALog.i(fullTag, message)
            else -> ALog.d(fullTag, message)
        }

        // Debug builds also echo each message to logcat with its level.
        if (Logger.debug()) {
            Log.d(fullTag, "[${level}] ${message}")
        }
    }

    override fun sendJsonEvent(event: String, message: JSONObject?) {

    }

    companion object
}
