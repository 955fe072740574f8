/*
 * PopUpLoadingHelper attaches a loading view and an error view to `parentView`, both hidden at
 * first. It shows loading after a 500 ms `Timer` delay on the UI thread. `dismiss` and `showError`
 * cancel any pending show and hide the loading view. The views must be added before the show
 * calls, or the casts find nothing and the calls do nothing.
 */
package com.bytedance.ies.bullet.service.popup

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.base.ILoadingView
import java.util.Timer
import java.util.TimerTask

internal class PopUpLoadingHelper(private var context: Activity, private var parentView: ViewGroup) {
  private var loadingView: View? = null
  private var errorView: View? = null
  private var timer: Timer? = null
  private var timerTask: TimerTask? = null
  private var delayMillis: Long = 500L

  fun cancelTimer() {
    timerTask?.cancel()
    timer?.cancel()
    timer = null
    timerTask = null
  }

  fun dismiss() {
    cancelTimer()
    (loadingView as? ILoadingView)?.hide()
    errorView?.visibility = View.GONE
  }

  /**
   * Reads `show_loading` from the URL nested in the `url` parameter. It defaults to true when
   * `url` is absent or parsing throws, so `?url=` carrying `show_loading=false` suppresses
   * loading.
   */
  fun showLoadingFromUri(uri: Uri) {
    val url = uri.getQueryParameter("url")
    val isShowLoading = try {
      url?.let {
        Uri.parse(it)
      }?.getBooleanQueryParameter("show_loading", true) ?: true
    } catch (e: Throwable) {
      e.printStackTrace()
      true
    }
    scheduleLoading(isShowLoading)
  }

  fun showError(e: Throwable) {
    // Cancelling first keeps a pending task from showing loading after the error appears.
    cancelTimer()
    (loadingView as? ILoadingView)?.hide()
    errorView?.visibility = View.VISIBLE
  }


  private fun scheduleLoading(isShowLoading: Boolean) {
    // 只有在不是loading状态才要执行下面的代码
    if (timer != null || !isShowLoading) {
      return
    }
    timer = Timer()
    timerTask?.cancel()
    val task = object : TimerTask() {
      override fun run() {
        // `Timer` runs the task on its own thread, so the view and field changes are posted to the
        // UI thread.
        context.runOnUiThread {
          timer?.cancel()
          timer = null
          timerTask = null
          (loadingView as? ILoadingView)?.show()
        }
      }
    }
    timerTask = task
    timer?.schedule(task, delayMillis)
  }

  fun addLoadingView(loadingView: View, params: FrameLayout.LayoutParams) {
    loadingView.layoutParams = params
    // Loading becomes visible only through `ILoadingView.show`, and the error view only through
    // `showError`.
    loadingView.visibility = View.GONE
    parentView.addView(loadingView)
    this.loadingView = loadingView
  }

  fun addErrorView(errorView: View, params: FrameLayout.LayoutParams?) {
    errorView.layoutParams = params
    errorView.visibility = View.GONE
    parentView.addView(errorView)
    this.errorView = errorView
  }
}
