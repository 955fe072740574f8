/*
 * Runs a coverage check on a view tree. CheckTask walks the tree through checkView to fill a
 * MapInfo, then posts a ReportTask to the handler, which reports the counts to a listener and may
 * add an overlay. A listener or callback passed in takes precedence over the object-level one, and
 * with no listener at all nothing is checked.
 */
package com.bytedance.ugc.coverage

import android.os.Handler
import android.view.View
import com.bytedance.ugc.coverage.CoverageTool.Checker
import com.bytedance.ugc.coverage.checkers.ViewGroupChecker
import com.bytedance.ugc.coverage.checkers.TextViewChecker
import com.bytedance.ugc.coverage.checkers.ProgressBarChecker
import com.bytedance.ugc.coverage.checkers.ImageViewChecker
import com.bytedance.ugc.coverage.checkers.BackgroundChecker
import com.bytedance.ugc.coverage.checkers.WebViewChecker
import com.bytedance.ugc.coverage.checkers.SurfaceViewChecker
import com.bytedance.ugc.glue.UGCTools
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

object ViewCoverage {
    private val customCheckers = CopyOnWriteArrayList<Checker>()
    /**
     * Order matters, since checkView stops at the first checker whose handle returns true, so
     * earlier entries claim views before later ones such as ViewGroupChecker.
     */
    private val defaultCheckers = listOf(WebViewChecker, ImageViewChecker, TextViewChecker, ProgressBarChecker, SurfaceViewChecker, BackgroundChecker, ViewGroupChecker)
    private var handler: Handler? = null
    private var checkListener: CoverageTool.CheckListener? = null
    private var callback: CoverageTool.Callback2? = null

    fun checkViewAsync(view: View, type: String, checker: Checker?, json: JSONObject?,
                       listener: CoverageTool.CheckListener?, callback: CoverageTool.Callback2?) {
        // The task runs directly on the calling thread, and only the report step is posted.
        CheckTask(view, type, checker, json, listener, callback).run()
    }

    private fun getHandler(): Handler {
        // Falls back to the main handler while no handler is set.
        return handler ?: UGCTools.mainHandler
    }

    /**
     * Resolves one view by the first match: the given checker, then a ValueProvider's own value,
     * then custom checkers, then default ones. If nothing handles it, the object-level callback,
     * not the task's, gets onUnhandled.
     */
    fun checkView(mapInfo: MapInfo, view: View,
                  tx: Int, ty: Int, l: Int, t: Int, r: Int, b: Int, checker: Checker?) {
        if (checker?.handle(mapInfo, view, tx, ty, l, t, r, b, checker) == true) {
            return
        }
        if (view is CoverageTool.ValueProvider) {
            mapInfo.addRect(l, t, r, b, view.value)
            return
        }
        var iterator: Iterator<Checker> = customCheckers.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().handle(mapInfo, view, tx, ty, l, t, r, b, checker)) {
                return
            }
        }
        iterator = defaultCheckers.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().handle(mapInfo, view, tx, ty, l, t, r, b, checker)) {
                return
            }
        }
        callback?.onUnhandled(view)
    }

    class CheckTask(private val view: View, private val type: String,
                    private val checker: Checker?, private val json: JSONObject?,
                    private val listener: CoverageTool.CheckListener?,
                    private val callback: CoverageTool.Callback2?) : Runnable {
        override fun run() {
            val startMs = System.currentTimeMillis()
            val finalListener = listener ?: checkListener
            // With no listener there is nothing to report to, so the task ends before building a
            // MapInfo or calling the callback.
            finalListener ?: return
            val finalCallback = callback ?: ViewCoverage.callback
            val mapInfo = MapInfo(view.width, view.height)
            // The root is measured from its own origin, so tx, ty, l and t are 0 and the bounds
            // equal the view's size.
            checkView(mapInfo, view, 0, 0, 0, 0, view.width, view.height, checker)
            // Reporting runs later on the handler, so onPrepareDone below times only the tree
            // walk.
            getHandler().post(ReportTask(mapInfo, view, type, json, finalListener, finalCallback))
            finalCallback?.onPrepareDone(type, System.currentTimeMillis() - startMs)
        }
    }

    class ReportTask(private val mapInfo: MapInfo, private val view: View,
                     private val type: String, private val json: JSONObject?,
                     private val listener: CoverageTool.CheckListener,
                     private val callback: CoverageTool.Callback2?) : Runnable {
        override fun run() {
            val startMs = System.currentTimeMillis()
            mapInfo.reportCoverage(view, type, json, listener)
            callback?.onCheckDone(type, System.currentTimeMillis() - startMs)
            // The overlay is added only while CoverageTool is enabled, matching OverlayView, which
            // draws rects only then.
            if (CoverageTool.isEnabled) {
                mapInfo.addOverlay(view)
            }
        }
    }

}
