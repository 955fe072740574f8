/*
 * A WebView base for lego courseware pages that tracks the requested and the confirmed page index,
 * blocks touch unless allowed, watches for a slow page swipe and runs blank-screen detection with
 * status logging. swipeToIndex stores the requested index and onLegoPageLoad replays it once the
 * page has loaded. onLegoSwipeStatus records the confirmed index. Both load and swipe success push
 * a signal into the subject that trySwipeTimeOutCheck creates, which ends a pending timeout watch.
 * isTimeoutPending is shared with blank detection, which skips the reload report while a swipe
 * wait is still open.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebSettings
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.BaseInterceptor
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.BlankScreenDetector
import com.edu.classroom.base.utils.ResourcePaths
import com.edu.classroom.base.webview.BridgeCallback
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlin.properties.Delegates
import org.json.JSONObject
import java.util.concurrent.TimeUnit

abstract class BaseLegoWebView(
    context: Context,
    attrs: AttributeSet?
) : BridgeCallback(context, attrs) {



    /**
     * The index last requested through swipeToIndex; -1 means none, so onLegoPageLoad replays
     * nothing.
     */
    protected var currentDynamicPageIndex = -1
    /**
     * The index the page reported as reached with status "success"; it can lag behind
     * currentDynamicPageIndex.
     */
    protected var realCurrentDynamicPageIndex = -1

    internal var legoWebPageType: LegoWebPageType? = null

    open fun resetIndices() {
        currentDynamicPageIndex = -1
        realCurrentDynamicPageIndex = -1
    }



    /**
     * The observer runs on every assignment, even of the same value, and only recomputes
     * dataUrlPath; onDataUrlChanged is not called from here.
     */
    var dataUrl: String by Delegates.observable("") { _, _, newValue ->
        updateDataUrl(newValue)
    }

    var dataUrlPath: String? = null

    var isDestroyed = false
        private set

    private var timeoutDisposable: Disposable? = null
    private var swipeSubject: PublishSubject<Boolean>? = null


    @Volatile
    private var isBlankPageDetecting = false

    open fun flushBridge() {}

    private fun updateDataUrl(newValue: String) {
        dataUrlPath = ResourcePaths.getResourcePath(newValue)
    }

    abstract fun onDataUrlChanged(newUrl: String)



    /**
     * Compares resource paths rather than raw strings, so two urls that resolve to the same path
     * count as equal; false when either side is null or empty.
     */
    fun isDataUrlEqual(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        if (dataUrlPath.isNullOrEmpty()) return false
        return dataUrlPath == ResourcePaths.getResourcePath(url)
    }


    open var canTouch = false

    open fun onTouchAllowed(allowed: Boolean) {}

    /**
     * Returning false leaves the event unconsumed, so it goes on to the parent view while canTouch
     * is off.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!canTouch) return false
        return super.onTouchEvent(event)
    }

    open fun onLegoPageLoad() {
        CoursewareLogger.info(
            "BaseLegoWebView onLegoPageLoad index:$currentDynamicPageIndex"
        )

        // Replays the stored index with animation after load, so a swipe requested before the page
        // was ready still takes effect.
        if (currentDynamicPageIndex >= 0) {
            swipeToIndex(currentDynamicPageIndex, true, legoWebPageType)
        }

        // Only signals while a watch from trySwipeTimeOutCheck is still live; otherwise the load
        // does not touch the subject.
        timeoutDisposable?.let {
            if (!it.isDisposed) {
                swipeSubject!!.onNext(true)
            }
        }
    }

    open fun onLegoSwipeStatus(index: Int, status: String, type: String) {
        CoursewareLogger.info(
            "BaseLegoWebView onLegoSwipeStatus index:$index status:$status type:$type"
        )
        // Only the exact string "success" updates the confirmed index and ends the timeout watch;
        // any other status is just logged.
        if (TextUtils.equals(status, "success")) {
            realCurrentDynamicPageIndex = index
            timeoutDisposable?.let {
                if (!it.isDisposed) {
                    swipeSubject!!.onNext(true)
                }
            }
        }
    }

    open fun swipeToIndex(index: Int, animate: Boolean = false, type: LegoWebPageType? = null) {
        CoursewareLogger.debug("BaseLegoWebView showIndex index:$index")
        // The base only records the target; subclasses that override it drive the page.
        this.currentDynamicPageIndex = index
    }

    fun trySwipeTimeOutCheck(
        timeout: Long,
        timeoutCallback: () -> Unit,
        onSwipe: (() -> Unit)? = null
    ) {
        // Only one watch runs at a time; a call made while one is pending is dropped along with
        // its callbacks.
        if (isTimeoutPending()) return

        swipeSubject = PublishSubject.create()
        // If no signal arrives within timeout seconds, the error path runs timeoutCallback on the
        // main thread.
        timeoutDisposable = swipeSubject?.timeout(timeout, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            ?.subscribe({
                // Every caller pushes true, so the first signal disposes the watch, making
                // isTimeoutPending false before onSwipe runs.
                if (it) {
                    timeoutDisposable!!.dispose()
                }
                onSwipe?.invoke()
            }, { timeoutCallback() })
    }

    // region 白屏检测
    fun blankPageDetect(scene: Int, delay: Int = 0) {

        // The explicit false check means missing settings still allow detection.
        if (CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.enableBlankPageDetect == false) {
            sendBlankCheckStatus(5)
            return
        }

        // Stops overlapping runs; the flag is set before any delay, so a scheduled check also
        // counts as running until doFinally clears it.
        if (isBlankPageDetecting) {
            sendBlankCheckStatus(4)
            return
        }
        isBlankPageDetecting = true

        val check = {
            // 检测白屏
            BlankScreenDetector.detectBlank(this)
                .doFinally { isBlankPageDetecting = false }
                .subscribe({ isBlank ->
                val status = when {
                    // A blank page is reported for reload only when no swipe wait is pending;
                    // blank while waiting gives 2.
                    isBlank && !isTimeoutPending() -> {
                        flushBridge()
                        sendBlankCheckReload(scene)
                        0
                    }
                    !isBlank -> 1
                    else -> 2
                }

                sendBlankCheckStatus(status)
            }, { sendBlankCheckError(3, it) })
        }

        if (delay > 0) {
            // delay is in seconds, so 3 becomes 3000 ms.
            postDelayed({ check() }, delay * 1000L)
        } else {
            check()
        }
    }

    open fun isTimeoutPending(): Boolean {
        return timeoutDisposable?.let { !it.isDisposed } ?: false
    }

    /**
     * 调用黑屏检测时发送,上报检测结果
     * 0: 发现了黑屏，上报刷新场景
     * 1: 未发现黑屏
     * 2: 发现了黑屏，但是本地判定超时，不进行刷新
     * 4: 正在检测，不进行检测
     * 5: 黑屏检测已关闭，不进行检测
     */
    private fun sendBlankCheckStatus(status: Int) {
        val bundle = Bundle().apply {
            putInt("status", status)
        }
        CoursewareLogger.info("BaseLegoWebView#monitorBlankCheck", bundle)
    }

    /**
     * 黑屏检测执行时发生了异常
     * 上报类型 3，有error堆栈等于异常堆栈
     */
    private fun sendBlankCheckError(status: Int, error: Throwable) {
        val bundle = Bundle().apply {
            putInt("status", status)
        }
        CoursewareLogger.error("BaseLegoWebView#monitorBlankCheck", error, bundle)
    }

    /**
     * 发现黑屏情况时上报刷新场景
     */
    private fun sendBlankCheckReload(scene: Int) {
        // Reporting failures are swallowed so they cannot break the detection callback.
        try {
            val loadPageType = JSONObject().apply {
                put("blank_check_reload_scene", scene)
            }
            SdkMonitorLogger.report("classroom_screenshot_service", loadPageType)
        } catch (t: Throwable) {
        }
    }
    // endregion

    override fun applyWebSettings(settings: WebSettings?) {
        super.applyWebSettings(settings)
        // Fixes text scale at 100 percent regardless of the system font size.
        settings?.textZoom = 100
    }

    override fun destroy() {
        CoursewareLogger.debug("BaseLegoWebView destroy")
        super.destroy()
        isDestroyed = true
        // Disposing the watch stops a late timeoutCallback after destroy and makes
        // isTimeoutPending false.
        timeoutDisposable?.dispose()
        timeoutDisposable = null
    }

    override fun reload() {
        super.reload()

        CoursewareLogger.info("BaseLegoWebView reload url:$url")
    }

    override fun loadUrl(url: String) {
        CoursewareLogger.info("BaseLegoWebView loadUrl url:$url")

        // Sends the headers of the first BaseInterceptor. With no such interceptor or no headers,
        // it falls back to a plain load.
        run {
            val headers = ClassroomConfig2.instance.networkConfig.interceptors
                ?.mapNotNull { it as? BaseInterceptor }
                ?.firstOrNull()
                ?.getHeaders()

            if (!headers.isNullOrEmpty()) {
                super.loadUrl(url, headers)
                return
            }
        }

        super.loadUrl(url)
    }

    companion object
}
