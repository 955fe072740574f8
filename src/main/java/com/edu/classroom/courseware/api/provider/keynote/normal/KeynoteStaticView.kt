/*
 * Shows one keynote page as a static image: showKeynote records the page, and once the view has a
 * nonzero size, loadKeynote fetches its bitmap through CoursewarePipeline. On success the bitmap
 * is drawn into a reused view-sized buffer, optionally offset by the page layout and transformed
 * by the ExtTransferAssembly, and set on the view; timing, preloading and a blank-screen check
 * follow. The keynotePage field decides whether an arriving result is still current, and results
 * for any other page are closed and dropped. onSizeChanged releases everything and re-shows the
 * current page at the new size.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.edu.android.pdf.BlankableBitmapDrawable
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.BlankScreenDetector
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynoteLayoutUtils
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.courseware.api.provider.keynote.normal.preload.KeynotePreloadManager
import com.edu.classroom.courseware.api.provider.keynote.showlog.EventSender
import com.edu.classroom.courseware.api.provider.keynote.showlog.PageShowReporter
import com.facebook.common.references.CloseableReference
import edu.drariza.common.ExtTransferAssembly
import edu.drariza.page.FileLayout
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * 普通版 - 静态图片版
 */
class KeynoteStaticView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attributeSet, defStyle), KeynoteView {

    /**
     * The page being shown or requested, set before loading so callbacks can tell stale results
     * apart; onSizeChanged re-shows it.
     */
    var keynotePage: KeynotePage? = null
        private set

    override var keynoteViewListener: KeynoteView.KeynoteViewListener? = null

    /**
     * Last size from onSizeChanged; while either is 0 no load starts, and both size the fetch and
     * the draw buffer.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    private var rendering: Boolean = false

    private var renderer: BlankableBitmapDrawable? = null

    private var renderDisposable: Disposable? = null

    // 参考坐标系变换相关
    private var drawBitmap: android.graphics.Bitmap? = null
    private var drawCanvas: Canvas? = null
    private var transferAssembly: ExtTransferAssembly? = null

    /**
     * Holds the fetched bitmap of the page on screen so it stays open while shown; closed when
     * replaced or released.
     */
    private var bitmapRef: CloseableReference<android.graphics.Bitmap>? = null

    fun setCanvasTransferAction(transferAssembly: ExtTransferAssembly?) {
        this.transferAssembly = transferAssembly
    }

    private fun onSizeDispatched(width: Int, height: Int) {
    }

    /**
     * Only forgets the page, so a render still in flight is treated as stale and its bitmap closed
     * when it arrives.
     */
    fun clearPage() {
        keynotePage = null
    }

    fun showPage(page: KeynotePage?, from: String) {
        showKeynote(page, keynoteViewListener, "")
    }

    fun reset() {
        releaseResources()
    }

    override fun showKeynote(keynotePage: KeynotePage?) {
        showKeynote(keynotePage, keynoteViewListener, "")
    }

    override fun clearKeynote() {
        clearPage()
        releaseResources()
    }

    /**
     * Below the minimum gives the minimum, otherwise the value is capped at maxValue: clamp(-5, 0,
     * 1000) = 0, clamp(1200, 0, 1000) = 1000.
     */
    fun clamp(targetValue: Int, minValue: Int, maxValue: Int): Int {
        return when {
            targetValue < minValue -> minValue
            else -> minOf(targetValue, maxValue)
        }
    }

    private fun show() {
        visibility = VISIBLE
    }

    private fun getNormalDestRect(): Rect {
        return Rect(0, 0, viewWidth, viewHeight)
    }

    private fun scheduleBlankCheck() {
        // A missing coursewareSettings counts as disabled, since only an exact true passes.
        if (CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.enableBlankPageDetect != true) {
            return
        }

        // 在下一次消息循环中执行检测
        post {
            BlankScreenDetector.detectBlank(this@KeynoteStaticView)
                .subscribe({ reportBlankDetection(it) }, { ignoreError(it) })
        }
    }

    private fun reportBlankDetection(result: Boolean) {
        // A false detector result reports 1 and true reports 0.
        val status = if (!result) 1 else 0
        SdkMonitorLogger.report(
            "classroom_courseware_service",
            JSONObject().put("static_courseware_page_black_detection", status),
            null,
            null
        )
        CoursewareLogger.i(TAG, Bundle().apply {
            putInt("status", status)
        })
    }

    private fun releaseResources() {
        // Disposing first keeps a pending fetch from delivering into a released view.
        renderDisposable?.let {
            it.dispose()
            renderDisposable = null
        }
        // 同时置空drawable及其使用的bitmap
        setImageDrawable(null)
        renderer = null
        CloseableReference.closeSafely(bitmapRef)
        transferAssembly?.clearTransState()
    }

    private fun ignoreError(throwable: Throwable) {
        // ignore
    }

    private fun getDestRect(layout: FileLayout?): Rect {
        return if (KeynoteLayoutUtils.hasOffset(layout)) {
            // layout!! is reached only after hasOffset returned true for it.
            layoutToRect(layout!!)
        } else {
            getNormalDestRect()
        }
    }

    /**
     * Layout values are fractions of the view, with right and bottom measured inward from the far
     * edges: for a 1000x500 view with left 0.1, right 0.2, top 0 and bottom 0.1 this gives
     * Rect(100, 0, 800, 450). Using left and top as the lower bounds keeps the rect from
     * inverting.
     */
    private fun layoutToRect(layout: FileLayout): Rect {
        val left = clamp((viewWidth * layout.left).toInt(), 0, viewWidth)
        val top = clamp((viewHeight * layout.top).toInt(), 0, viewHeight)
        val right = clamp((viewWidth * (1f - layout.right)).toInt(), left, viewWidth)
        val bottom = clamp((viewHeight * (1f - layout.bottom)).toInt(), top, viewHeight)
        return Rect(left, top, right, bottom)
    }

    private fun onRenderError(
        keynotePage: KeynotePage?,
        listener: KeynoteView.KeynoteViewListener?,
        throwable: Throwable
    ) {
        this.rendering = false
        // Errors for a page that is no longer current are dropped; current ones go out with code
        // 1.
        if (keynotePage == this.keynotePage) {
            notifyError(keynotePage, listener, 1, throwable)
        }
    }

    private fun onRenderSuccess(
        keynotePage: KeynotePage?,
        startTime: Long,
        listener: KeynoteView.KeynoteViewListener?,
        bitmap: CloseableReference<android.graphics.Bitmap>
    ) {
        rendering = false
        // Only a result for the page still recorded in keynotePage is displayed.
        if (keynotePage == this.keynotePage) {
            displayBitmap(keynotePage, bitmap)
            show()
            val costTime = SystemClock.uptimeMillis() - startTime
            // keynotePage!! holds because it equals the page passed to loadKeynote, which is never
            // null.
            PageShowReporter.reportPageShowSuccess(keynotePage!!.pageId, costTime)
            EventSender.reportRenderTime(4, costTime)
            listener?.onProgress(keynotePage.pageId, costTime, costTime)
            KeynotePreloadManager.preloadCurrentPage(keynotePage.pageId, true)
            scheduleBlankCheck()
            CoursewareLogger.i("$TAG: onRendered success valid pageNum: ${keynotePage.pageNum} time:$costTime")
        } else {
            // Nothing else owns a stale bitmap, so its reference is closed here.
            CloseableReference.closeSafely(bitmap)
            CoursewareLogger.i("$TAG: onRendered success invalid pageNum: ${keynotePage?.pageNum}")
        }
    }

    private fun reportScreenRatio(bitmap: android.graphics.Bitmap?) {
        if (bitmap != null) {
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            val screenWidth = this.width
            val screenHeight = this.height
            // Percentage of view height to bitmap height: a 1080-pixel-high view showing a
            // 720-pixel-high bitmap reports 150.
            val ratio = (1f * 100 * screenHeight / bitmapHeight).toInt()
            SdkMonitorLogger.report(
                "classroom_courseware_service",
                JSONObject().put("static_courseware_bitmap_screen_ratio", ratio),
                null,
                null
            )
            CoursewareLogger.i(TAG, Bundle().apply {
                putInt("ratio", ratio)
                putInt("bitmapWidth", bitmapWidth)
                putInt("bitmapHeight", bitmapHeight)
                putInt("screenWidth", screenWidth)
                putInt("screenHeight", screenHeight)
            })
        }
    }

    /**
     * The source bitmap is returned untouched only when the layout has no offset and a
     * transferAssembly exists with isChanged false; a null transferAssembly makes that comparison
     * false and goes through the redraw.
     */
    private fun applyTransfer(
        bitmap: android.graphics.Bitmap,
        layout: FileLayout?
    ): android.graphics.Bitmap {
        // 如果没有offset，且变换未改变，则直接使用原图
        if (!KeynoteLayoutUtils.hasOffset(layout) && transferAssembly?.isChanged == false) {
            return bitmap
        }

        return try {
            val rect = getDestRect(layout)
            val drawConfig: android.graphics.Bitmap.Config = android.graphics.Bitmap.Config.RGB_565
            // The buffer is reused across pages and recreated only when missing, recycled or no
            // longer the view's size, so the view may keep showing the same Bitmap object redrawn
            // in place.
            if (drawBitmap == null || drawBitmap!!.isRecycled
                || drawBitmap!!.width != viewWidth || drawBitmap!!.height != viewHeight
            ) {
                drawBitmap = android.graphics.Bitmap.createBitmap(viewWidth, viewHeight, drawConfig)
                drawCanvas = Canvas(drawBitmap!!)
                drawCanvas!!.drawFilter = PaintFlagsDrawFilter(
                    Paint.DITHER_FLAG,
                    Paint.FILTER_BITMAP_FLAG
                )
            }
            // Clears to opaque white so areas outside the dest rect do not keep the previous page.
            drawCanvas!!.drawColor(0xFFFFFFFF.toInt())
            transferAssembly?.applyTransCanvas(drawCanvas!!)
            drawCanvas!!.drawBitmap(bitmap, null, rect, null)
            drawBitmap!!
        } catch (e: Exception) {
            // Any drawing failure falls back to showing the unmodified source bitmap.
            bitmap
        }
    }

    /**
     * The new image is set before the previous reference is closed, and the new reference is kept
     * because applyTransfer may have returned its bitmap directly.
     */
    private fun displayBitmap(keynotePage: KeynotePage?, bitmap: CloseableReference<android.graphics.Bitmap>) {
        val bmp = bitmap.get()
        val layout = KeynoteLayoutUtils.decodeFileLayout(keynotePage?.layout)
        val draw = applyTransfer(bmp, layout)
        setImageBitmap(draw)

        reportScreenRatio(bmp)
        CloseableReference.closeSafely(this.bitmapRef)
        this.bitmapRef = bitmap
    }

    private fun showKeynote(
        keynotePage: KeynotePage?,
        listener: KeynoteView.KeynoteViewListener?,
        type: String
    ) {
        this.keynotePage = keynotePage
        // With no size yet the page is only recorded; onSizeChanged shows it later.
        if (viewWidth == 0 || viewHeight == 0) {
            CoursewareLogger.i("$TAG showKeynote terminal by width|height=0")
        } else {
            PageShowReporter.reportPageShowBegin(type)
            if (keynotePage == null) {
                notifyError(null, listener, -1, NullPointerException("page is null"))
                return
            }
            CoursewareLogger.i("$TAG: showKeynote page_id:${keynotePage.pageId}")
            loadKeynote(keynotePage, listener)
        }
    }

    private fun notifyError(
        keynotePage: KeynotePage?,
        listener: KeynoteView.KeynoteViewListener?,
        code: Int,
        throwable: Throwable?
    ) {
        // The listener callback and the failure report both run only when a listener is set.
        listener?.run {
            val pageId = keynotePage?.pageId
            onError(pageId, code, throwable)
            PageShowReporter.reportPageShowFailure(pageId, code, throwable)
        }
    }

    private fun loadKeynote(page: KeynotePage, listener: KeynoteView.KeynoteViewListener?) {
        SdkMonitor.markStart()
        val startTime = SystemClock.uptimeMillis()
        rendering = true

        // The URLs come from the keynotePage field, which showKeynote set to this same page just
        // before; missing addresses become empty strings.
        val pageWebp = keynotePage?.pageWebpAddr ?: ""
        val pageUrl = keynotePage?.pageAddr ?: ""
        val metricsTag =
            if (PageShowReporter.isFirstPage) "courseware_first" else "courseware_other"

        // Disposing the previous subscription stops an older request from calling back after a
        // newer page was requested.
        renderDisposable?.dispose()
        renderDisposable = CoursewarePipeline.submitKeynoteFetch(
            pageWebp,
            pageUrl,
            viewWidth,
            viewHeight,
            keynotePage?.pageWebpAddr,
            keynotePage?.pageBkAddr,
            metricsTag
        ).subscribe(
            { onRenderSuccess(page, startTime, listener, it) },
            { onRenderError(page, listener, it) }
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        CoursewareLogger.i("$TAG: onSizeChanged   w:$w h:$h keynotePage:$keynotePage")
        // While the hosting activity is finishing, the new size is ignored and nothing is
        // reloaded.
        if (context is Activity && (context as Activity).isFinishing) return
        viewWidth = w
        viewHeight = h
        // Old output was drawn for the old size, so everything is released before the current page
        // is reloaded.
        releaseResources()
        post {
            onSizeDispatched(h, oldh)
        }
        keynotePage?.let {
            showKeynote(it, keynoteViewListener, "")
        }
    }

    companion object {
        private const val TAG = "KeynoteStaticView"
    }
}
