/*
 * A WebView that shows Cocos courseware pages and hands bridge work to a CocosWebController
 * created by createWebController; until then every controller call is skipped through the
 * null-safe calls. showKeynotePage stores the page, records a start time and swipes to its
 * cocosIndex. onLegoSwipeStatus later consumes that start time to report success or failure (code
 * 8), and a timeout check in swipeToIndex reports code 7. interceptRequest serves preloaded files
 * from the local Cocos directory and records in useOfflineFile whether index.html came from disk.
 * Pending auto-reload timers live in a CompositeDisposable that is swapped out on every reset.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.EventListener2
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareErrorMonitor
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynoteLayoutUtils
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.InteractiveHandler
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoPageListener
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebPageType
import com.edu.classroom.courseware.api.provider.keynote.lego.PageAliveCallback
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloadReporter
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosResourcePreloader
import com.edu.classroom.courseware.api.provider.keynote.showlog.PageShowReporter
import com.edu.classroom.courseware.api.provider.keynote.showlog.WebViewLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.TimeUnit

class CocosWebView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseLegoWebView(context, attrs), EventListener2, LegoPageListener, PageAliveCallback {

    private var keynotePage: KeynotePage? = null

    private var pageListener: InteractiveHandler? = null
    private var controller: CocosController? = null
    /**
     * This is a var because resetIndices disposes it and puts in a new one. A disposed
     * CompositeDisposable disposes anything added to it later.
     */
    private var disposables = CompositeDisposable()

    var webViewLog: WebViewLog = WebViewLog("cocos")

    /**
     * Maps a page key to the elapsedRealtime at which its show began. Each entry is removed when
     * the matching swipe status arrives, so each show is timed at most once.
     */
    private val showBeginTime: MutableMap<String, Long> by lazy { HashMap<String, Long>() }

    var keynoteViewListener: KeynoteView.KeynoteViewListener? = null

    /**
     * Holds the last page-alive status passed on to the controller. It stays null until the first
     * update, so onLegoPageLoad has nothing to replay before then.
     */
    private var offlineFlag: Boolean? = null

    /**
     * -1 : 未知
     * 0  : 使用线上资源
     * 1  : 使用离线资源
     */
    val useOfflineFile = MutableLiveData<Int>()

    /**
     * Page errors are logged with the current offline state, falling back to -1 when none is known
     * yet. hitGecko is always -1 here.
     */
    override fun pageError(dataUrl: String?, errorCode: Int?, errorMsg: String?) {
        super.pageError(dataUrl, errorCode, errorMsg)
        webViewLog.onPageError(
            url = dataUrl,
            errorCode = errorCode,
            errorMsg = errorMsg,
            useOfflineFile = useOfflineFile.value ?: -1,
            hitGecko = -1
        )
    }

    override fun setPageActive(active: Boolean) {
        this.controller?.setPageActive(active)
    }

    /**
     * After a page loads, the last known alive status is forced through again so the newly loaded
     * page receives it even though the value has not changed.
     */
    override fun onLegoPageLoad() {
        super.onLegoPageLoad()
        webViewLog.onPageLoad()
        offlineFlag?.let {
            updatePageAliveStatus(it, true)
        }
    }

    override fun updatePageAliveStatus(isAlive: Boolean, forceRefresh: Boolean) {
        // Repeated values are dropped unless forced. For example, updating with true and then true
        // again reaches the controller only once.
        if (offlineFlag != isAlive || forceRefresh) {
            offlineFlag = isAlive
            controller?.updatePageAliveStatus(isAlive)
        }
    }

    override fun release() {
        controller?.release()
    }

    /**
     * Returns false when no controller has been created yet.
     */
    fun isReady() = controller?.isBridgeReady() ?: false

    /**
     * This must run before any show or swipe, because every other method here only reaches the
     * controller through a null-safe call.
     */
    fun createWebController() {
        CoursewareLogger.debug("CocosWebView createWebController")
        controller = CocosWebController()
        controller?.attachWebView(this)
    }

    override fun resetIndices() {
        super.resetIndices()
        // dataUrl is cleared here, so onDataUrlChanged has to set it again only after this reset.
        this.dataUrl = ""
        controller?.flushBridge()
        disposables.dispose()
        disposables = CompositeDisposable()
        CoursewareLogger.info("CocosWebView.reset")
    }

    /**
     * The controller is released and detached before the WebView itself is destroyed. Pending
     * reload timers are then disposed, and the alive status is cleared so nothing is replayed
     * later.
     */
    override fun destroy() {
        CoursewareLogger.info("CocosWebView destroy")
        controller?.release()
        controller?.detachWebView(this)
        super.destroy()
        disposables.dispose()
        offlineFlag = null
    }

    /**
     * The listener is only stored here. It reaches the controller each time showKeynotePage runs.
     */
    fun setPageListener(listener: InteractiveHandler?) {
        pageListener = listener
    }

    override fun onEvent(type: InteractiveEventMessageType, msg: Any) {
        controller?.onEvent(type, msg)
    }

    override fun pageStarted(msg: String?) {
        super.pageStarted(msg)
        webViewLog.onPageStart(msg)
    }

    override fun onTouchAllowed(isAllowed: Boolean) {
        controller?.handleType("cocos", isAllowed)
    }

    private fun buildPageKey(keynotePage: KeynotePage): String {
        // For example, coursewareId "c1", pageId "p2" and cocosIndex 3 give the key "c1_p2_3".
        return "${keynotePage.coursewareId}_${keynotePage.pageId}_${keynotePage.cocosIndex}"
    }

    override fun pageFinished(url: String?) {
        super.pageFinished(url)
        webViewLog.onPageSuccess(url, useOfflineFile.value ?: -1)
    }

    /**
     * The order matters: the old controller state is released and reset, which empties dataUrl,
     * then the new URL is loaded, and only after that is dataUrl stored. Any exception is printed
     * and not rethrown.
     */
    override fun onDataUrlChanged(dataUrl: String) {
        try {
            CoursewareLogger.debug("TAG, changeDataUrl dataUrl:$dataUrl")
            controller?.release()
            resetIndices()
            val url = CocosManager.buildCocosUrl(dataUrl)
            this.loadUrl(url)
            this.dataUrl = dataUrl
            // This swipe does nothing when no keynotePage has been set yet, because swipeToIndex
            // returns early in that case.
            this.swipeToIndex(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // When preloading is not allowed, every request goes to the default handling and
        // useOfflineFile is never set here.
        if (!CocosResourcePreloader.isPreloadAllowed()) {
            return super.interceptRequest(view, url)
        }

        // This is computed before the null check, so a null url simply counts as not being
        // index.html.
        val isIndexHtml = url?.contains("index.html") ?: false

        if (view == null || url == null || TextUtils.isEmpty(url)) {
            return super.interceptRequest(view, url)
        }
        val uri = Uri.parse(url)
        val fileName = "${uri.host}/${uri.path}"
        val baseDir = CocosResourcePreloader.getCocosDir(view.context)
        val file = File(baseDir, fileName)
        if (!file.exists()) {
            // A missing local index.html is recorded as online (0) and reported as an offline miss
            // (1).
            if (isIndexHtml) {
                useOfflineFile.postValue(0)
                CocosPreloadReporter.reportOfflineMatch(1)
            }
            return super.interceptRequest(view, url)
        }
        // whether the local file answered the request; decides what is reported for index.html
        var servedFromFile = true
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The status code depends on the 404 switch, while the reason phrase stays "OK"
                // either way.
                val statusCode = if (CocosResourcePreloader.isLocalIntercept404Open()) 404 else 200
                return WebResourceResponse(
                    KeynoteLayoutUtils.getMimeType(uri.path),
                    "utf-8",
                    statusCode,
                    "OK",
                    mapOf<String, String>(),
                    FileInputStream(file)
                )
            }
            // Before Lollipop, the shorter constructor is used, which takes no status or headers.
            return WebResourceResponse(KeynoteLayoutUtils.getMimeType(uri.path), "", FileInputStream(file))
        } catch (e: Exception) {
            // If opening the file throws, for example because it was removed after the exists
            // check, the request falls back to default handling and is reported as a miss.
            servedFromFile = false
            return super.interceptRequest(view, url)
        } finally {
            if (isIndexHtml) {
                if (servedFromFile) {
                    useOfflineFile.postValue(1)
                    CocosPreloadReporter.reportOfflineMatch(0)
                } else {
                    useOfflineFile.postValue(0)
                    CocosPreloadReporter.reportOfflineMatch(1)
                }
            }
        }
    }

    override fun onLegoSwipeStatus(index: Int, status: String, type: String) {
        super.onLegoSwipeStatus(index, status, type)
        // Only a status for the index of the current page counts. Statuses for any other index are
        // ignored.
        keynotePage?.let { keynotePage ->
            if (keynotePage.cocosIndex == index) {
                // 回执成功或失败
                val key = buildPageKey(keynotePage)
                val beginTime = showBeginTime.remove(key) ?: 0L
                // If no start time was recorded, the cost is reported as 0 instead of a time since
                // boot.
                val pageShowCost = if (beginTime > 0) SystemClock.elapsedRealtime() - beginTime else 0L
                // Only the exact status "fail" counts as a failure. Any other status is reported
                // as a success.
                if (TextUtils.equals(status, "fail")) {
                    PageShowReporter.reportPageShowFailure(keynotePage.pageId, 8, useOfflineFile = useOfflineFile.value ?: -1)
                    keynoteViewListener?.onError(keynotePage.pageId, 8,
                        Throwable("lego swipe fail , swipe index ; $index"))
                } else {
                    PageShowReporter.reportPageShowSuccess(keynotePage.pageId, pageShowCost, useOfflineFile = useOfflineFile.value ?: -1)
                    keynoteViewListener?.onProgress(keynotePage.pageId, 0, -1)
                }
            }
        }
    }

    override fun swipeToIndex(index: Int, sync: Boolean, type: LegoWebPageType?) {
        // Without a current page the swipe is skipped entirely. The pageId captured here lets the
        // timeout callback tell whether the page changed in the meantime.
        val pageId = keynotePage?.pageId ?: return
        super.swipeToIndex(index, sync, type)
        controller?.showIndex(index, sync)
        CoursewareLogger.info("CocosWebView swipeToIndex index:$index")
        // When the bridge is not ready and auto-reload is on, the page is checked again 3 seconds
        // later on the main thread and reloaded if it is still not ready. Errors from this timer
        // are ignored.
        if (!isReady() && CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.autoReloadSwitch == true) {
            val disposable: Disposable = Single.just(1)
                .delay(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe({
                    if (!isReady()) {
                        reload()
                    }
                }, { throwable: Throwable? ->
                })
            // The timer is added so that resetIndices or destroy can cancel it.
            disposables.add(disposable)
        }
        // Falls back to 30 when the settings or the timeout value are missing.
        val swipeTimeLimit = (CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.cocosRenderTimeOut ?: 30).toLong()
        trySwipeTimeOutCheck(swipeTimeLimit, {
            if (isReady()) {
                return@trySwipeTimeOutCheck
            }
            keynotePage?.pageId?.let {
                // A timeout is reported only if the same page is still shown and the bridge is
                // still not ready, so a page swapped out in the meantime raises no stale error.
                if (it == pageId) {
                    PageShowReporter.reportPageShowFailure(it, 7, useOfflineFile = useOfflineFile.value ?: -1)
                    keynoteViewListener?.onError(keynotePage?.pageId, 7,
                        Throwable("load webview timeout , time limit : $swipeTimeLimit"))
                    val bundle = Bundle()
                    bundle.putString("file_type", keynotePage?.pageType.toString())
                    bundle.putString("courseware_id", keynotePage?.coursewareId)
                    bundle.putString("web_addr", keynotePage?.pageWebpAddr)
                    bundle.putString("page_id", pageId)
                    bundle.putInt("page_index", keynotePage?.cocosIndex ?: 0)
                    bundle.putLong("time_out", swipeTimeLimit)
                    CoursewareErrorMonitor.fieldOverTime(bundle)
                }
            }
        })
    }

    fun showKeynotePage(keynotePage: KeynotePage?, from: String,isReuse: Boolean) {
        // The page is stored first, because the swipe below and later swipe statuses both read it.
        this.keynotePage = keynotePage
        CoursewareLogger.info("CocosWebView showKeynotePage keynotePage:$keynotePage url:$url")
        PageShowReporter.reportPageShowBegin(from)

        if (isReuse) {
            CoursewareLogger.info("courseware_cocos_rebuild")
        }

        // A null page is reported as a failure with code -1 and no page id.
        if (keynotePage == null) {
            PageShowReporter.reportPageShowFailure(null, -1, useOfflineFile = useOfflineFile.value ?: -1)
            keynoteViewListener?.onError(null, -1, null)
            return
        }
        // The start time is recorded before swiping, so onLegoSwipeStatus can work out the show
        // cost from it.
        showBeginTime[buildPageKey(keynotePage)] = SystemClock.elapsedRealtime()
        controller?.setPageListener(pageListener)
        controller?.showKeynotePage(keynotePage)
        this.swipeToIndex(keynotePage.cocosIndex)
        keynoteViewListener?.onProgress(keynotePage.pageId, -1, -1)
    }

    companion object
}
