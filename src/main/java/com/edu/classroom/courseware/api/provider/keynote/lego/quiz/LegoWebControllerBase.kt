package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.EventListener2
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveService
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoPageListener
import edu.drariza.page.InteractiveStatusInfo

abstract class LegoWebControllerBase : com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebControllerBase(), EventListener2, LegoPageListener {

    /**
     * Subclasses override this to pick a Gecko cache policy; the view passes it to GeckoWebCache
     * when intercepting requests.
     */
    open val geckoCacheConfigType: GeckoCacheConfigType get() = GeckoCacheConfigType.NoCache

    open fun getTimeoutMillis() = (CoreSettingsManager.getClassroomCoreSettings()
            .coursewareSettings()
            ?.legoRenderTimeOut ?: 10).toLong()

    protected var webView: QuizWebView? = null
        private set

    var authorityGranted = false
    var legoInteractiveService: LegoInteractiveService? = null
        private set
    var activeFlag = true

    open fun onAttach(quizWebView: QuizWebView) {
        this.webView = quizWebView
        // The bridge is flushed on both attach and detach, so the view's listener hears onFinish
        // whenever the controller's view changes.
        flushBridge()
    }

    open fun onDetach(quizWebView: QuizWebView) {
        flushBridge()
        webView = null
    }

    abstract val quizMode: LegoQuizMode

    /** A timeout check waits for the page's next index (set on flush, cleared by showIndex). */
    private var timeoutPending = false

    fun isTimeoutPending() = timeoutPending

    fun setTimeoutPending(pending: Boolean) {
        timeoutPending = pending
    }

    /** A page switch waits for the page's swipe answer. */
    var pageSwitching = false

    /** A page jump waits for the bridge to be ready. */
    var jumpPending = false

    /** The page shows the teacher's indication; nothing of the first commit sets it. */
    var hasIndication = false

    /** The page recovers its status after the jump; nothing of the first commit sets it. */
    var shouldRecover = false

    fun switchQuiz(count: Int?, onLoad: (InteractiveStatusInfo?, Throwable?) ->
    Unit) {
        // Without a service, onLoad still runs once with both arguments null, so a caller waiting
        // on it is never left hanging.
        val legoInteractive = legoInteractiveService ?: run {
            onLoad(null, null)
            return
        }

        legoInteractive.switchQuizMode(quizMode, count, onLoad)
    }

    /**
     * Applies the status text, if any, through syncLegoEventOrStatus before calling onFinish; a
     * thrown error is ignored and onFinish still runs.
     */
    private inner class StatusCallback(val onFinish: () -> Unit) : (InteractiveStatusInfo?, Throwable?) -> Unit {
        override fun invoke(interactiveStatusInfo: InteractiveStatusInfo?, t: Throwable?) {
            interactiveStatusInfo?.interactive_status?.let { syncLegoEventOrStatus(it, LegoSyncType.Status) }
            onFinish()
        }
    }

    abstract fun syncLegoEventOrStatus(data: String, syncType: LegoSyncType)
}
