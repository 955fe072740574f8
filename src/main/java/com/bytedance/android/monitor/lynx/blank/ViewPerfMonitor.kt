package com.bytedance.android.monitor.lynx.blank

import android.view.View
import com.bytedance.ugc.coverage.CoverageTool
import org.json.JSONObject

object ViewPerfMonitor {

  private val defaultType = DefaultChecker

  fun monitor(view: View, type: String, callback: ViewCallback?) {
    // the fourth parameter of check keeps its default value
    CoverageTool.check(
      view,
      type,
      defaultType,
      checkListener = FrameCallbackAdapter(callback),
      callback = TimingAdapter(view, callback)
    )
  }

  class FrameCallbackAdapter(private val delegate: ViewCallback?) : CoverageTool.CheckListener() {
    override fun onCheckResult(view: View, type: String, total: Int, current: Int, score: Int, extra: JSONObject?) {
      // Float division, so total 0 gives NaN or infinity instead of throwing; e.g. current 3,
      // total 60 gives 0.05.
      val progress = (current * 1.0f) / total
      try {
        // Exceptions from the delegate are swallowed so they cannot break the coverage check.
        delegate?.onProgress(view, type, progress)
      } catch (e: Exception) {
      }
    }
  }

  class TimingAdapter(private val view: View, private val delegate: ViewCallback?) : CoverageTool.Callback2() {
    private var startTime = 0L
    private var endTime = 0L

    override fun onPrepareDone(type: String, start: Long) {
      super.onPrepareDone(type, start)
      startTime = start
    }

    /**
     * Reports once the check is done, using the start time recorded in onPrepareDone, which stays
     * 0 if that never ran.
     */
    override fun onCheckDone(type: String, end: Long) {
      super.onCheckDone(type, end)
      endTime = end
      notifyCallback(type)
    }

    private fun notifyCallback(type: String) {
      try {
        delegate?.onDurations(view, type, startTime, endTime)
      } catch (e: Exception) {
      }
    }
  }

  interface ViewCallback {
    /**
     * To observe view rendering progress
     * @param view the observed view
     * @param type the check type
     * @param progress the ratio of the current value to the total
     */
    fun onProgress(view: View, type: String, progress: Float)

    /**
     * To observe the check timing
     * @param view the observed view
     * @param type the check type
     * @param start the time reported when preparing is done
     * @param end the time reported when checking is done
     */
    fun onDurations(view: View, type: String, start: Long, end: Long)
  }
}
