/*
 * Shows one courseware page in a web view and reports whether it loaded. showKeynotePage stores
 * the page, records a start time under buildPageKey, asks the controller to render and swipes to
 * the page's interactive index. swipeToIndex arms a render timeout and, if settings allow, a
 * delayed reload. onLegoSwipeStatus or onLoadTimeout then consumes showBeginTime and rebuildIdList
 * and reports success or failure. The controller is LegoWebController2 or OldLegoPresenter, chosen
 * by createWebController and rebuilt in onDataUrlChanged when LegoParamsManager.version changes.
 * interceptRequest serves preloaded or offline resources and sets the usedOfflineResource flag
 * sent with every report.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.edu.classroom.base.gecko.GeckoWebCache
import com.edu.classroom.base.gecko.WebOfflineScene
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.EventListener2
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareErrorMonitor
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CoursewareWebCache
import com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoPresenter
import com.edu.classroom.courseware.api.provider.keynote.showlog.PageShowReporter
import com.edu.classroom.courseware.api.provider.keynote.showlog.WebViewLog
import edu.drariza.page.InteractiveVersion
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * 展示课件页的 WebView，负责交互页的加载、切换与加载结果上报。
 */
class KeynoteWebView(
        context: Context, attrs: AttributeSet? = null
) : BaseLegoWebView(context, attrs), EventListener2, LegoPageListener, PageAliveCallback {
    
    companion object {
        private const val TAG = "KeynoteWebView"
    }
    
    var keynoteViewListener: KeynoteView.KeynoteViewListener? = null
    private var keynotePage: KeynotePage? = null
    // 交互事件处理器
    var interactiveHandler: InteractiveHandler? = null
    
    private var legoController: LegoWebController? = null
    
    /**
     * Last alive state forwarded to the controller. It is null until the first update and again
     * after destroy, and onLegoPageLoad replays it.
     */
    private var cachedFlag: Boolean? = null
    
    // 最后一次加载的交互页 url
    private var lastInteractiveUrl: String? = null
    /**
     * Starts at 0 and becomes 1 once interceptRequest serves a response from the Gecko cache or
     * super. No shown code sets it back to 0.
     */
    private var usedOfflineResource = 0
    
    // 延迟重载等订阅
    private var disposables = CompositeDisposable()
    
    // WebView 加载日志
    var webViewLog = WebViewLog()
    // 记录页面开始展示的时间，用于上报
    private val showBeginTime: MutableMap<String, Long> by lazy { HashMap<String, Long>() }
    /**
     * Keys of pages shown with rebuild = true. Each key is removed on the first swipe status or
     * timeout for that page, so the rebuild flag is reported once.
     */
    private val rebuildIdList by lazy { mutableListOf<String>() }
    
    /**
     * 填入 keynotePage 数据，并切换到该页对应的交互页。
     */
    fun showKeynotePage(keynotePage: KeynotePage?, from: String, rebuild: Boolean) {
        // When a dynamic page index is already set, the current controller page is released before
        // the new page replaces it.
        if (currentDynamicPageIndex >= 0) {
            release()
        }
        this.keynotePage = keynotePage
        CoursewareLogger.info("$TAG showKeynotePage keynotePage:$keynotePage url:$url")
        SdkMonitor.reportPreCoursewareDuration3()
        PageShowReporter.reportPageShowBegin(from)
        if (rebuild) {
            CoursewareLogger.info("courseware_lego_rebuild")
        }
        if (keynotePage == null) {
            // keynotePage is null here, so the failure is reported with a null pageId and code -1.
            PageShowReporter.reportPageShowFailure(keynotePage?.pageId, -1, isRebuild = rebuild, useOfflineFile = usedOfflineResource)
            keynoteViewListener?.onError(
                    pageId = null, errorCode = -1, throwable = null
            )
            return
        }
        // For coursewareId "c1", pageId "p2" and interactiveIndex 3, the key is "c1_p2_3". The
        // start time stored under it is read back in onLegoSwipeStatus to compute the load
        // duration.
        val key = buildPageKey(keynotePage)
        showBeginTime[key] = SystemClock.elapsedRealtime()
        if (rebuild) {
            // 记录下
            rebuildIdList.add(key)
        }
        
        // The handler is passed again on every show, so a handler replaced since the previous page
        // is the one the controller uses while rendering.
        legoController?.setListener(interactiveHandler)
        // 渲染该页
        legoController?.renderPage(keynotePage)
        swipeToIndex(keynotePage.interactiveIndex)
        // -1 for both indices marks loading as started with no known progress.
        keynoteViewListener?.onProgress(keynotePage.pageId, -1, -1)
    }
    
    // 切换到指定页码
    override fun swipeToIndex(index: Int, large: Boolean, direction: LegoWebPageType?) {
        val pageId = keynotePage?.pageId
        if (pageId == null) {
            return
        }
        super.swipeToIndex(index, large, direction)
        legoController?.showIndex(index, large)
        CoursewareLogger.info("$TAG swipeToIndex index:$index")
        // Auto-reload runs only when the settings switch is true and no timeout is pending. After
        // 3 seconds on the main thread it reloads if still nothing is pending. Keeping the
        // subscription in disposables lets reset and destroy cancel it.
        if (!isTimeoutPending() && CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()
                        ?.autoReloadSwitch == true
        ) {
            val disposable = Single.just(1)
                    .delay(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe({
                        if (!isTimeoutPending()) {
                            reload()
                        }
                    }, { throwable: Throwable? -> })
            disposables.add(disposable)
        }
        // 等待交互页onLegoSwipeStatus事件
        val legoTimeout = (CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.legoRenderTimeOut ?: 10).toLong()
        trySwipeTimeOutCheck(
                legoTimeout,
                timeoutCallback = {
                    if (keynotePage != null && keynotePage?.pageId === pageId) {
                        // While a timeout is still pending, the timeout is treated as a possible
                        // blank page through updateDataUrl. Otherwise it is reported as a load
                        // failure.
                        if (isTimeoutPending()) {
                            updateDataUrl(pageId)
                        } else {
                            onLoadTimeout(legoTimeout)
                        }
                    }
                },
                onSwipe = {
                    lastInteractiveUrl = null
                }
        )
    }
    
    
    override fun onEvent(type: InteractiveEventMessageType, message: Any) {
        legoController?.onEvent(type, message)
    }
    
    override fun onLegoSwipeStatus(index: Int, status: String, type: String) {
        super.onLegoSwipeStatus(index, status, type)
        keynotePage?.let {
            // Statuses for any index other than the current page's interactive index are ignored,
            // so they neither consume the timing entry nor report.
            if (it.interactiveIndex != index) {
                return
            }
            val key = buildPageKey(it)
            // remove returns true only if the key was present, which doubles as the rebuild flag.
            val rebuild = rebuildIdList.remove(key)
            // Example: a start of 1000 ms and a current time of 1800 ms give 800. A missing or
            // non-positive start gives -1.
            val startDuration = showBeginTime.remove(key) ?: -1
            val duration = if (startDuration > 0) {
                val endTime = SystemClock.elapsedRealtime()
                endTime - startDuration
            } else {
                -1
            }
            // Only the exact status "fail" counts as failure, with code 8. Any other status is
            // reported as success.
            if (TextUtils.equals(status, "fail")) {
                PageShowReporter.reportPageShowFailure(it.pageId, 8, isRebuild = rebuild, useOfflineFile = usedOfflineResource)
                
                keynoteViewListener?.onError(
                        pageId = keynotePage?.pageId,
                        errorCode = 8,
                        throwable = Throwable("lego swipe fail , swipe index ; $index")
                )
            } else {
                PageShowReporter.reportPageShowSuccess(it.pageId, duration, rebuild, useOfflineFile = usedOfflineResource)
                keynoteViewListener?.onProgress(
                        pageId = keynotePage?.pageId,
                        currentIndex = 0,
                        totalIndex = -1
                )
            }
        }
    }
    
    override fun onTouchAllowed(allowed: Boolean) {
        legoController?.handleType("lego", allowed)
    }
    
    override fun setPageActive(isActive: Boolean) {
        legoController?.setPageActive(isActive)
    }
    
    override fun pageError(url: String?, errorCode: Int?, errorMsg: String?) {
        super.pageError(url, errorCode, errorMsg)
        webViewLog.onPageError(url, errorCode, errorMsg, usedOfflineResource, -1)
    }
    
    override fun pageStarted(url: String?) {
        super.pageStarted(url)
        webViewLog.onPageStart(url)
    }
    
    override fun pageFinished(url: String?) {
        super.pageFinished(url)
        webViewLog.onPageSuccess(url, usedOfflineResource)
    }
    
    override fun updatePageAliveStatus(pageActive: Boolean, force: Boolean) {
        // Forwards only a changed value unless force is set. For example, true then true again
        // sends one update.
        if (cachedFlag != pageActive || force) {
            cachedFlag = pageActive
            legoController?.updatePageAliveStatus(pageActive)
        }
    }
    
    override fun onLegoPageLoad() {
        super.onLegoPageLoad()
        webViewLog.onPageLoad()
        // After a page load, the last alive state is pushed again with force, so the newly loaded
        // page receives it even though the value has not changed.
        cachedFlag?.let { updatePageAliveStatus(it, true) }
    }
    
    /**
     * Clears the indices and dataUrl, flushes the controller bridge and cancels pending reloads.
     * The CompositeDisposable is replaced because a disposed one disposes anything added to it
     * later.
     */
    fun reset() {
        resetIndices()
        // 将最新的url置空
        dataUrl = ""
        legoController?.flushBridge()
        disposables.dispose()
        disposables = CompositeDisposable()
        CoursewareLogger.info("KeynoteWebView.reset")
    }
    
    override fun destroy() {
        CoursewareLogger.debug("KeynoteWebView destroy")
        legoController?.apply {
            release()
            detach(this@KeynoteWebView)
        }
        super.destroy()
        // Unlike reset, disposables is not replaced here, so subscriptions added after destroy are
        // disposed immediately.
        disposables.dispose()
        cachedFlag = null
    }
    
    override fun flushBridge() {
        super.flushBridge()
        // Reloads the page's first interactive data url at its interactive index. It does nothing
        // without a page or a url.
        val keynotePage = keynotePage ?: return
        val dataUrl = keynotePage.interactiveInfo?.interactive_data_urls?.firstOrNull()
                ?: return
        tryReload(dataUrl, keynotePage.interactiveIndex)
    }
    
    override fun release() {
        legoController?.release()
    }
    
    override fun isTimeoutPending(): Boolean {
        return super.isTimeoutPending()
    }
    
    /**
     * 更新最新加载的交互页 url，与上一次相同时不做处理
     */
    private fun updateDataUrl(url: String?) {
        // Skipped while the view is not shown. A url equal to the last one is also skipped, so
        // blankPageDetect runs once per change. The onSwipe callback clears lastInteractiveUrl so
        // detection can run again.
        if (!isShown) {
            return
        }
        if (url == lastInteractiveUrl) {
            return
        }
        blankPageDetect(1)
        lastInteractiveUrl = url
    }
    
    override fun onDataUrlChanged(dataUrl: String) {
        try {
            CoursewareLogger.debug("TAG, changeDataUrl dataUrl:$dataUrl")
            // Maps the current controller type to a version so it can be compared with
            // LegoParamsManager.version.
            val oldVersion = when (legoController) {
                is LegoWebController2 -> InteractiveVersion.InteractiveVersionLego
                is OldLegoPresenter -> InteractiveVersion.InteractiveVersionDefault
                else -> InteractiveVersion.InteractiveVersionUnknown
            }
            // The controller is always released. Only on a version change is it also detached and
            // replaced with one created from LegoParamsManager.isLego().
            legoController?.release()
            // 版本变化时重新创建控制器
            if (LegoParamsManager.version != oldVersion) {
                legoController?.apply {
                    release()
                    detach(this@KeynoteWebView)
                }
                createWebController(LegoParamsManager.isLego())
            }
            // reset runs before loading and blanks dataUrl, so dataUrl is assigned after loadUrl.
            // The view then swipes to index 0.
            reset()
            loadUrl(LegoParamsManager.buildUrl(dataUrl, 0))
            this.dataUrl = dataUrl
            swipeToIndex(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    fun createWebController(useV2: Boolean) {
        CoursewareLogger.debug("$TAG createWebController userLegoNewVersion:$useV2")
        legoController = if (useV2) {
            LegoWebController2()
        } else {
            OldLegoPresenter()
        }
        legoController?.attach(this)
    }
    
    /**
     * Joins coursewareId, pageId and interactiveIndex with "_". It is the shared key for
     * showBeginTime and rebuildIdList.
     */
    private fun buildPageKey(legoPageInfo: KeynotePage): String {
        return legoPageInfo.coursewareId + "_" + legoPageInfo.pageId + "_" + legoPageInfo.interactiveIndex
    }
    
    /**
     * Reports code 7, consumes the rebuild flag and sends the page fields with the timeout value
     * to CoursewareErrorMonitor.fieldOverTime.
     */
    private fun onLoadTimeout(countdownMs: Long) {
        val keynotePage = this.keynotePage ?: return
        val rebuild = rebuildIdList.remove(buildPageKey(keynotePage))
        PageShowReporter.reportPageShowFailure(keynotePage.pageId, 7, isRebuild = rebuild, useOfflineFile = usedOfflineResource)
        keynoteViewListener?.onError(
                pageId = keynotePage.pageId,
                errorCode = 7,
                throwable = Throwable("load webview timeout , time limit : $countdownMs")
        )
        val reporter = Bundle()
        reporter.putString("file_type", keynotePage.pageType.toString())
        reporter.putString("courseware_id", keynotePage.coursewareId)
        reporter.putString("web_addr", keynotePage.pageWebpAddr)
        reporter.putString("page_id", keynotePage.pageId)
        reporter.putInt("page_index", keynotePage.interactiveIndex)
        reporter.putLong("time_out", countdownMs)
    
        CoursewareErrorMonitor.fieldOverTime(reporter)
    }
    
    // 重新加载交互页并切到指定页码
    private fun tryReload(interactiveUrl: String?, index: Int) {
        CoursewareLogger.debug("$TAG tryReload interactiveUrl:$interactiveUrl index:$index")
        if (interactiveUrl.isNullOrEmpty()) {
            return
        }
        // The url is built with the target index. super.swipeToIndex is called directly, which
        // skips this class's auto-reload and settings timeout. A fixed timeout of 30 is armed
        // instead, and it reports code 7 only if no timeout is pending.
        val finalUrl = LegoParamsManager.buildUrl(interactiveUrl, index)
        reset()
        loadUrl(finalUrl)
        super.swipeToIndex(index, true, null)
        dataUrl = interactiveUrl
        trySwipeTimeOutCheck(
                timeout = 30,
                timeoutCallback = {
                    if (!isTimeoutPending()) {
                        keynoteViewListener?.onError(
                                pageId = keynotePage?.pageId,
                                errorCode = 7,
                                throwable = Throwable()
                        )
                    }
                }
        )
    }
    
    /**
     * Lookup order is the preload cache, then the Gecko offline cache using the controller's
     * cacheConfig, then super. Without a controller the request goes straight to super and the
     * offline flag is left unchanged. Preload hits do not set the flag.
     */
    override fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // 首先查看已下载的资源
        var result = getPreloadResponse(url)
        if (result == null) {
            val controller = legoController ?: return super.interceptRequest(view, url)
            result = GeckoWebCache.shouldIntercept(
                    controller.cacheConfig, WebOfflineScene.Keynote, view, url
            )
            if (result == null) {
                result = super.interceptRequest(view, url)
            }
            if (result != null) {
                usedOfflineResource = 1
            }
        }
        return result
    }
    
    private fun getPreloadResponse(url: String?): WebResourceResponse? {
        if (url.isNullOrEmpty()) {
            return null
        }
        // The preload cache is consulted only for urls that pass isDataUrlEqual.
        if (!isDataUrlEqual(url)) {
            return null
        }
        return CoursewareWebCache.interceptRequest(url)
    }
}
