/*
 * Drives an interactive keynote web page: it pushes page, media and synchronisation commands to
 * the page as app.onInteractive events and reacts to the page's bridge callbacks. Interactive
 * status records arrive either from the listener's requestStatus when a page is rendered or from
 * STATUS messages. They are kept per page id, and a record replaces the stored one only if its
 * seq_id is higher. A stored status is sent to the page once the page reports a successful swipe
 * to the interactive index, so renderPage, the status fetch and onPageSwipe may complete in any
 * order. EVENT messages for the current page are forwarded straight through.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.old

import com.bytedance.sdk.bridge.js.JsbridgeRegistry
import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoEventSender
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebController
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebPageType
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SyncDataType
import org.json.JSONObject

class OldLegoPresenter : LegoWebController(), OldLegoCallback {

    override val cacheConfig = GeckoCacheConfigType.Lego1
    /**
     * Set by renderPage; the other methods use its pageId and interactiveIndex to decide which
     * status and events apply.
     */
    private var keynotePage: KeynotePage? = null
    override val jsBridge: OldLegoJsBridgeModule = OldLegoJsBridgeModule(this, "Course")
    /**
     * Index last reported by a successful swipe; -1 means none since the last flushBridge, which
     * stops the fetch callback from syncing.
     */
    private var currentPageIndex = -1
    /**
     * Latest status per page id; kept across flushBridge and only dropped per page by renderPage.
     */
    private val interactiveStatusMap = mutableMapOf<String, InteractiveStatusInfo>()


    override fun updatePageAliveStatus(alive: Boolean, active: Boolean) {
    }

    override fun setPageActive(active: Boolean) {
        val webView = webView ?: return
        try {
            val mediaControlData = JSONObject().apply {
                put("type", "media_control")
                put(
                    "data",
                    JSONObject().apply {
                        // If no page has been rendered, the !! throws and the catch below logs it
                        // instead of sending.
                        put("page_index", keynotePage!!.interactiveIndex)
                        if (active) {
                            put("type", "resume")
                        } else {
                            put("type", "pause")
                        }
                    }
                )
            }
            LegoEventSender.sendEvent("app.onInteractive", mediaControlData, webView)
            // The media report follows the command, so it is only made when building and sending
            // the command did not throw.
            webView.webViewLog.reportOnMedia(
                keynotePage?.pageId,
                if (active) 0 else 2
            )
        } catch (e: Exception) {
            CoursewareLogger.error("coursebridge setPageActive error active $active", e)
        }
    }

    fun onReceiveStatusMessage(message: InteractiveStatusInfo) {
        try {
            CoursewareLogger.debug("coursebridge onReceiveDynamicKeynoteStatusMessage message:$message")
            val updated = updateInteractiveStatusInfo(message.page_id, message)
            // The page is told only when the record is newer than the stored one and belongs to
            // the displayed page; an older or equal seq_id is dropped.
            if (updated && message.page_id.toString() == keynotePage?.pageId) {
                sendDynamicPageStatus(message.interactive_status)
            }
            // Logged for every received message, including stale ones that did not update the map.
            webView?.webViewLog?.onStatusSend(
                "msg", message
            )
        } catch (e: Throwable) {
            CoursewareLogger.error(
                "coursebridge onReceiveDynamicKeynoteMessage error message $message",
                e
            )
        }
    }


    override fun onPageLoaded() {
        webView?.onLegoPageLoad()
    }

    override fun onQuizSubmit(userAnswers: LegoAnswerResult) {
    }

    override fun onSendLog(event: String, params: JSONObject?) {
    }

    override fun flushBridge() {
        // Resetting to -1 means a status fetched afterwards is stored but not sent until the page
        // reports a new successful swipe.
        currentPageIndex = -1
        jsBridge.disable()
    }

    private fun syncStatusInfo() {
        // Does nothing when no page is rendered or no status is stored for it.
        val pageId = keynotePage?.pageId ?: return
        val statusInfo = interactiveStatusMap[pageId] ?: return
        CoursewareLogger.debug("coursebridge syncRequestStatusInfo pageId:$pageId statusInfo:$statusInfo")
        sendDynamicPageStatus(statusInfo.interactive_status)
    }

    override fun onQualityReport(status: String) {
        webView?.webViewLog?.onDataLoad(status)
    }

    override fun release() {
        val webView = webView ?: return
        try {
            val mediaControlData = JSONObject().apply {
                put("type", "media_control")
                put(
                    "data",
                    JSONObject().apply {
                        // Sends a stop command for the rendered page's interactive index; as in
                        // setPageActive, a missing page ends in the logged exception.
                        put("page_index", keynotePage!!.interactiveIndex)
                        put("type", "stop")
                    }
                )
            }
            LegoEventSender.sendEvent("app.onInteractive", mediaControlData, webView)
            webView.webViewLog.reportOnMedia(
                keynotePage?.pageId, 3
            )
        } catch (e: Exception) {
            CoursewareLogger.error("coursebridge release error", e)
        }
    }

    private fun sendDynamicEvent(event: String) {
        val webView = webView ?: return
        try {
            CoursewareLogger.debug("coursebridge sendDynamicEvent event:$event")
            val data = JSONObject().apply {
                put("type", "event_sync")
                put("data", event)
            }
            LegoEventSender.sendEvent("app.onInteractive", data, webView)
        } catch (e: Throwable) {
            CoursewareLogger.error("coursebridge sendDynamicEvent error message $event", e)
        }
    }

    /**
     * 发送Dynamic页面状态
     *
     * @param status 页面状态
     */
    private fun sendDynamicPageStatus(status: String) {
        val webView = webView ?: return
        try {
            CoursewareLogger.debug("coursebridge sendDynamicPageStatus status:$status")
            val data = JSONObject().apply {
                put("type", "page_status")
                put("data", status)
            }
            LegoEventSender.sendEvent("app.onInteractive", data, webView)
        } catch (e: Throwable) {
            CoursewareLogger.error("coursebridge sendDynamicPageStatus error message $status", e)
        }
    }

    override fun attach(webView: KeynoteWebView) {
        super.attach(webView)
        JsbridgeRegistry.registerEvent("app.onInteractive", "public")
        JsbridgeRegistry.registerModule(
            jsBridge, webView
        )
    }

    override fun detach(webView: KeynoteWebView) {
        super.detach(webView)
        JsbridgeRegistry.unregisterModule(jsBridge, webView)
    }

    override fun renderPage(keynotePage: KeynotePage) {
        this.keynotePage = keynotePage
        CoursewareLogger.debug("coursebridge updateKeynote pageId:${keynotePage.pageId} interactiveSeqId:${keynotePage.interactiveSeqId}")
        // A positive interactiveSeqId leads to a status fetch; with 0 or less any stored status
        // for the page is removed so syncStatusInfo will not replay it.
        if (keynotePage.interactiveSeqId > 0L) {
            fetchInteractiveStatus(
                keynotePage.interactiveIndex,
                keynotePage.coursewareId,
                keynotePage.pageId
            )
        } else {
            if (interactiveStatusMap.containsKey(keynotePage.pageId)) {
                interactiveStatusMap.remove(keynotePage.pageId)
            }
        }
    }

    fun onReceiveEventMessage(message: InteractiveEvent) {
        if (keynotePage?.pageId == message.page_id) {
            sendDynamicEvent(message.interactive_event)
        }
    }

    /**
     * @return true-更新，false-不用更新
     */
    private fun updateInteractiveStatusInfo(pageId: String, statusInfo: InteractiveStatusInfo): Boolean {
        val old = interactiveStatusMap[pageId]
        CoursewareLogger.debug("coursebridge updateInteractiveStatusInfo pageId:$pageId statusInfo:$statusInfo")
        // Example: stored seq_id 5 with incoming 5 or 4 returns false and keeps the old record;
        // incoming 6 replaces it and returns true. With no stored record, any incoming one is
        // accepted.
        if (null != old && old.seq_id >= statusInfo.seq_id) {
            return false
        }
        interactiveStatusMap[pageId] = statusInfo
        CoursewareLogger.debug("coursebridge updateInteractiveStatusInfo changed pageId:$pageId statusInfo:$statusInfo")
        return true
    }

    override fun onEvent(type: InteractiveEventMessageType, msg: Any) {
        if (type == InteractiveEventMessageType.EVENT) {
            val eventInfo = msg as? InteractiveEvent ?: return
            // Only Interactive or Unknown sync types are handled; messages of other types, or
            // whose payload is not the expected class, are ignored.
            if (eventInfo.sync_data_type == SyncDataType.SyncDataTypeInteractive || eventInfo.sync_data_type == SyncDataType.SyncDataTypeUnknown) {
                onReceiveEventMessage(eventInfo)
            }
        } else if (type == InteractiveEventMessageType.STATUS) {
            val statusInfo = msg as? InteractiveStatusInfo ?: return
            if (statusInfo.sync_data_type == SyncDataType.SyncDataTypeInteractive
                || statusInfo.sync_data_type == SyncDataType.SyncDataTypeUnknown) {
                onReceiveStatusMessage(statusInfo)
            }
        }
    }

    private fun fetchInteractiveStatus(interactiveIndex: Int, courseId: String, pageId: String) {
        // The callback's error argument is not read; a null info leaves state unchanged.
        listener?.requestStatus(courseId, pageId, 0L) { info, error ->
            CoursewareLogger.debug("coursebridge getInteractiveStatusRequest success courseId:$courseId interactiveStatusInfo:$info")
            info?.let {
                if (updateInteractiveStatusInfo(pageId, info)) {
                    // Both the page id and the index are checked because the rendered page or the
                    // swiped index can change while the request is pending; if the swipe has not
                    // happened yet, onPageSwipe syncs the stored record later.
                    if (pageId == keynotePage?.pageId && interactiveIndex == currentPageIndex) {
                        syncStatusInfo()
                        webView?.webViewLog?.onStatusSend("recovery", info)
                    }
                }
            }
        }
    }

    override fun onPageSwipe(index: Int, status: String, type: String) {
        // Only a success status moves currentPageIndex and replays the stored status; every
        // status, successful or not, is passed on to the web view.
        if (status == "success") {
            currentPageIndex = index
            CoursewareLogger.debug("coursebridge onDynamicPageSwipeStatus index:$index status:$status")
            syncStatusInfo()
        }
        webView?.onLegoSwipeStatus(index, status, type)
    }

    override fun showIndex(index: Int, active: Boolean, type: LegoWebPageType?) {
        val webView = webView ?: return
        try {
            val data = JSONObject().apply {
                put("type", "page_index")
                put(
                    "data",
                    JSONObject().apply {
                        put("index", index)
                        // Always sends clear_state 1; errors building or sending the event are
                        // logged.
                        put("clear_state", 1)
                    }
                )
            }
            LegoEventSender.sendEvent("app.onInteractive", data, webView)
        } catch (e: Exception) {
            CoursewareLogger.error("jumpDynamicKeynoteToPage error index $index", e)
        }
    }
}
