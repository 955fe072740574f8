/*
 * Hosts a quiz page in a web view and hands lifecycle, events and index swipes to a mode-specific
 * controller built by createQuizController. On each swipe, swipeToIndex forwards the index to the
 * controller. If the bridge is not ready and auto reload is on, it schedules a reload three
 * seconds later. It also arms a timeout that either runs a blank-page check or reports a reload
 * timeout to quizListener. Pending delayed reloads are held in disposables, which resetIndices
 * cancels and replaces, and destroy releases and detaches the controller before resetting.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.gecko.GeckoWebCache
import com.edu.classroom.base.gecko.WebOfflineScene
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.EventListener2
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoPageListener
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebPageType
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CoursewareWebCache
import com.edu.classroom.courseware.api.provider.keynote.showlog.WebViewLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

abstract class QuizWebView(
        context: Context,
        attributeSet: AttributeSet?
) : BaseLegoWebView(context, attributeSet), EventListener2, LegoPageListener {

    abstract val TAG: String
    abstract val quizMode: LegoQuizMode

    internal var legoWebController: LegoWebControllerBase? = null
    var quizListener: QuizListener? = null
    /**
     * blockClick is evaluated on every canTouch read, so returning true disables touch without
     * changing enableInteract.
     */
    var blockClick: () -> Boolean = {false}
    /**
     * Index last passed to blankPageDetect; -1 means none, and the third callback of
     * trySwipeTimeOutCheck resets it to -1.
     */
    private var lastIndex = -1
    private var blankCheckRunning = false
    private var touchAllowed = false

    /**
     * touchAllowed, set through the setter, is not part of this check.
     */
    override var canTouch: Boolean
        get() = enableInteract && !blankCheckRunning && !blockClick()
        set(canTouch) {
            touchAllowed = canTouch
        }

    /**
     * Clearing blankCheckRunning makes canTouch true again if enableInteract holds and blockClick
     * returns false.
     */
    private inner class BlankCheckReset : () -> Unit {
        override fun invoke() {
            blankCheckRunning = false
        }
    }

    /**
     * For a mode not listed, it throws in debuggable builds and otherwise returns, leaving any
     * earlier controller attached.
     */
    fun createQuizController(quizMode: LegoQuizMode) {
        val controller = when (quizMode) {
            LegoQuizMode.LEGO_V1 -> LegoV1Controller()
            LegoQuizMode.LEGO_V2 -> LegoV2Controller()
            LegoQuizMode.COCOS -> CocosQuizController()
            else -> {
                if (ClassroomConfig2.instance.appProperty.debuggable) throw Throwable("create QuizWebController fail: invalid mode=$quizMode")
                return
            }
        }

        legoWebController = controller
        controller.onAttach(this)
    }

    override fun setPageActive(active: Boolean) {
        legoWebController?.setPageActive(active)
    }

    override fun pageError(url: String?, errorCode: Int?, message: String?) {
        super.pageError(url, errorCode, message)
        webViewLog.onPageError(url, errorCode, message, useOfflineFile, hitGecko)
    }

    override fun release() {
        legoWebController?.release()
    }

    override fun flushBridge() {
        // A flush here only signals the listener that the quiz finished.
        quizListener?.onFinish()
    }

    /**
     * False when no controller has been created.
     */
    fun isBridgeReady() = legoWebController?.isBridgeReady() == true

    override fun onLegoPageLoad() {
        super.onLegoPageLoad()
        webViewLog.onPageLoad()
        quizListener?.onStart()
    }

    private var disposables = CompositeDisposable()

    override fun resetIndices() {
        super.resetIndices()
        CoursewareLogger.i("${TAG} reset")
        disposables.dispose()
        // A disposed CompositeDisposable disposes anything added later, so a fresh one is needed
        // to hold future delayed reloads.
        disposables = CompositeDisposable()
        legoWebController?.flushBridge()
    }

    override fun destroy() {
        legoWebController?.let {
            it.release()
            it.onDetach(this)
        }
        super.destroy()

        // legoWebController is not cleared above, so the flushBridge inside resetIndices still
        // reaches the detached controller.
        resetIndices()
        CoursewareLogger.i("${TAG} destroy")
        legoWebPageType = null
    }

    var enableInteract = true
        set(value) {
            field = value
        }

    override fun pageStarted(url: String?) {
        super.pageStarted(url)
        webViewLog.onPageStart(url)
    }

    override fun pageFinished(url: String?) {
        super.pageFinished(url)
        webViewLog.onPageSuccess(url, useOfflineFile, hitGecko)
    }

    private fun blankCheckOnIndex(index: Int) {
        // When the view is hidden, lastIndex stays unchanged, so a later timeout for the same
        // index can still run the check.
        if (!isShown) return

        // Only a new index starts a check: with lastIndex 2, index 2 does nothing, while index 3
        // runs blankPageDetect(3) and stores 3.
        if (index != lastIndex) {
            blankPageDetect(3)
            lastIndex = index
        }
    }

    private fun cocosIntercept(url: String?): WebResourceResponse? {
        // Only URLs accepted by isDataUrlEqual go to CoursewareWebCache; any other URL returns
        // null so Gecko lookup is tried next.
        if (url.isNullOrEmpty() || !isDataUrlEqual(url)) return null

        return CoursewareWebCache.interceptRequest(url)
    }

    internal val webViewLog = WebViewLog()
    open var hitGecko = 0
    open var useOfflineFile = -1

    /**
     * Lookup order is Cocos cache, then Gecko with the controller's cache config, then the
     * superclass; with no controller the Gecko step is skipped.
     */
    override fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return cocosIntercept(url) ?: run {
            val controller = legoWebController ?: return super.interceptRequest(view, url)
            GeckoWebCache.shouldIntercept(controller.geckoCacheConfigType, WebOfflineScene.Quiz, view, url)
                    ?: super.interceptRequest(view, url)
        }
    }

    override fun onEvent(type: InteractiveEventMessageType, msg: Any) {
        legoWebController?.onEvent(type, msg)
    }

    override fun onLegoSwipeStatus(index: Int, status: String, type: String) {
        super.onLegoSwipeStatus(index, status, type)
        quizListener?.onDynamicPageSwipeStatus(index, status, type)
    }

    override fun swipeToIndex(index: Int, reload: Boolean, itemType: LegoWebPageType?) {
        super.swipeToIndex(index, reload, itemType)
        legoWebPageType = itemType
        CoursewareLogger.i("${TAG} swipeToIndex index:$index")
        legoWebController?.showIndex(index, reload, itemType)
        val startTimestamp = System.currentTimeMillis()
        // The reload is scheduled only when the bridge is not ready now and autoReloadSwitch is
        // true.
        if (!isBridgeReady() && CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.autoReloadSwitch == true) {
            val disposable = Single.just(1).delay(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(
                    {
                        reloadIfNotReady(index)
                    }, { }
            )
            // Held so that resetIndices can cancel a reload that is still waiting.
            disposables.add(disposable)
        }
        // Uses the controller's timeout, or legoRenderTimeOut defaulting to 10 when no controller
        // exists.
        trySwipeTimeOutCheck(
                legoWebController?.getTimeoutMillis() ?: (CoreSettingsManager.getClassroomCoreSettings()
                        .coursewareSettings()
                        ?.legoRenderTimeOut ?: 10).toLong(),
                {
                    val interval = System.currentTimeMillis() - startTimestamp
                    CoursewareLogger.i("${TAG} swipeToIndex timeout index:$index interval=$interval")
                    // At timeout, a ready bridge leads only to a blank-page check; otherwise the
                    // listener handles a reload timeout with the elapsed interval.
                    if (isBridgeReady()) {
                        blankCheckOnIndex(index)
                    } else {
                        onSwipeTimeout(index, interval)
                    }
                }, {
                    // Clearing lastIndex lets a later timeout for the same index run
                    // blankPageDetect again.
                    lastIndex = -1
                })
    }

    private fun onSwipeTimeout(index: Int, interval: Long) {
        CoursewareLogger.i("${TAG} swipeToIndex timeout index:$index interval=$interval")
        quizListener?.onReloadTimeout(index)
    }

    private fun reloadIfNotReady(index: Int) {
        // Readiness is checked again because the bridge may have become ready during the
        // three-second delay.
        if (!isBridgeReady()) {
            reload()
            CoursewareLogger.i("${TAG} swipeToIndex index:$index reload")
        }
    }
}
