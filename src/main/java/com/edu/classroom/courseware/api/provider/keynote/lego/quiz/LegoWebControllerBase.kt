package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoController
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveService
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoPageListener
import edu.drariza.page.InteractiveStatusInfo

abstract class LegoWebControllerBase : BaseLegoController(), InteractiveEventListener, LegoPageListener {

    /**
     * Subclasses override this to pick a Gecko cache policy; the view passes it to GeckoWebCache
     * when intercepting requests.
     */
    open fun getGeckoCacheConfigType() = GeckoCacheConfigType.NoCache

    open fun getTimeoutMillis() = CoreSettingsManager.instance.classroomCoreSettings
            .coursewareSettings()
            .legoQuizTimeout()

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

    abstract fun getQuizMode(): LegoQuizMode

    fun switchQuiz(count: Int?, onLoad: (InteractiveStatusInfo?, Throwable?) ->
    Unit) {
        // Without a service, onLoad still runs once with both arguments null, so a caller waiting
        // on it is never left hanging.
        val legoInteractive = legoInteractiveService ?: run {
            onLoad(null, null)
            return
        }

        legoInteractive.switchQuizMode(getQuizMode(), count, onLoad)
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
