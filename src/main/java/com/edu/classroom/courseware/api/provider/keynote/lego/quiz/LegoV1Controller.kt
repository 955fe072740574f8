/*
 * Drives version-1 Lego quiz pages. It receives OldLegoJsBridgeModule callbacks and forwards them
 * to the attached QuizWebView and its quizListener. It controls the page by sending
 * "app.onInteractive" JSON messages through LegoEventSender. pageIndex holds the last page
 * confirmed by a successful swipe and is what the media_control messages carry. flushBridge resets
 * both indices, disables the bridge and marks a timeout pending, and the next showIndex clears
 * that mark. Attach registers the bridge module on the view and detach unregisters it.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.bytedance.sdk.bridge.js.JsbridgeRegistry
import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoEventSender
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebPageType
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.BridgeAvailability
import com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoCallback
import com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule
import org.json.JSONException
import org.json.JSONObject

class LegoV1Controller : LegoWebControllerBase(), OldLegoCallback {

    companion object

    /**
     * Passed unchanged as the submitted argument of onAnswerSubmit.
     */
    private var submitted = false
    val bridge = OldLegoJsBridgeModule(this, "Quiz_Lego_V1")
    /**
     * -1 means no page has been confirmed yet. Media messages sent in that state carry -1.
     */
    private var pageIndex = -1
    private var showIndex = -1

    override val geckoCacheConfigType: GeckoCacheConfigType
        get() = GeckoCacheConfigType.Lego1

    override val quizMode: LegoQuizMode
        get() = LegoQuizMode.LEGO_V1

    override val jsBridge: BridgeAvailability
        get() = bridge

    @Throws(JSONException::class)
    override fun onPageLoaded() {
        webView?.onLegoPageLoad()
    }

    /**
     * Both indices return to -1 and the bridge is disabled until the page is shown again. The
     * pending timeout is cleared by showIndex.
     */
    override fun flushBridge() {
        pageIndex = -1
        showIndex = -1
        bridge.disable()
        setTimeoutPending(true)
    }

    /**
     * Sends a stop command for the current page. Filling data after attaching it still works
     * because JSONObject keeps the reference, giving
     * {"type":"media_control","data":{"page_index":2,"type":"stop"}} for page 2. Errors are only
     * logged.
     */
    override fun release() {
        val view = webView ?: return
        try {
            val message = JSONObject()
            message.put("type", "media_control")
            val data = JSONObject()
            message.put("data", data)
            data.put("page_index", pageIndex)
            data.put("type", "stop")
            LegoEventSender.sendEvent("app.onInteractive", message, view)
        } catch (e: Exception) {
            CoursewareLogger.e("OldLegoQuizWebController release error", e)
        }
    }

    override fun onSendLog(event: String, data: JSONObject?) {
        webView?.quizListener?.onInteractiveEvent(event, data)
    }

    @Throws(JSONException::class)
    override fun onPageSwipe(index: Int, status: String, type: String) {
        // pageSwitching ends on every status, but pageIndex changes only on "success". The view is
        // notified either way.
        pageSwitching = false
        if (status == "success") {
            pageIndex = index
            CoursewareLogger.d("coursebridge onDynamicPageSwipeStatus index:$index status:$status")
        }
        webView?.onLegoSwipeStatus(index, status, type)
    }

    /**
     * The first argument is always false for V1 submissions.
     */
    override fun onQuizSubmit(userAnswers: LegoAnswerResult) {
        webView?.quizListener?.onAnswerSubmit(false, submitted, userAnswers)
    }

    /**
     * V1 pages take no sync events or quality reports, so this and the overrides below do nothing.
     */
    override fun syncLegoEventOrStatus(status: String, type: LegoSyncType) {
    }

    override fun onQualityReport(status: String) {
    }

    override fun onAttach(webView: QuizWebView) {
        super.onAttach(webView)
        // The "app.onInteractive" event is registered before the bridge is put on the view.
        JsbridgeRegistry.registerEvent("app.onInteractive", "public")
        JsbridgeRegistry.registerModule(bridge, webView)
    }

    /**
     * The base detach runs before the bridge module is removed from the view.
     */
    override fun onDetach(webView: QuizWebView) {
        super.onDetach(webView)
        JsbridgeRegistry.unregisterModule(bridge, webView)
    }

    override fun onEvent(type: InteractiveEventMessageType, msg: Any) {
    }

    /**
     * Sends resume when active and pause otherwise, for the confirmed pageIndex. Nothing is sent
     * without an attached view.
     */
    override fun setPageActive(active: Boolean) {
        val view = webView ?: return
        try {
            val message = JSONObject()
            message.put("type", "media_control")
            val data = JSONObject()
            message.put("data", data)
            data.put("page_index", pageIndex)
            if (active) {
                data.put("type", "resume")
            } else {
                data.put("type", "pause")
            }
            LegoEventSender.sendEvent("app.onInteractive", message, view)
        } catch (e: Exception) {
            CoursewareLogger.e("OldLegoQuizWebController setPageActive error active $active", e)
        }
    }

    /**
     * showIndex is recorded only when a view is attached. Booleans are sent as 1 or 0, so index 3
     * with only clearState set yields
     * {"type":"page_index","data":{"index":3,"clear_state":1,"has_indication":0,"should_recover":0}}.
     */
    override fun showIndex(index: Int, clearState: Boolean, type: LegoWebPageType?) {
        val view = webView ?: return
        this.showIndex = index
        try {
            val message = JSONObject()
            message.put("type", "page_index")
            val data = JSONObject()
            data.put("index", index)
            data.put("clear_state", if (clearState) 1 else 0)
            data.put("has_indication", if (hasIndication) 1 else 0)
            data.put("should_recover", if (shouldRecover) 1 else 0)
            // Clears the pending timeout set by flushBridge before the page request goes out.
            if (isTimeoutPending()) {
                setTimeoutPending(false)
            }
            message.put("data", data)
            LegoEventSender.sendEvent("app.onInteractive", message, view)
            CoursewareLogger.i("OldLegoQuizWebController jumpDynamicKeynoteToPage showIndex index $index, msg=$message")
        } catch (e: Exception) {
            CoursewareLogger.e("OldLegoQuizWebController jumpDynamicKeynoteToPage error index $index", e)
        }
    }
}
