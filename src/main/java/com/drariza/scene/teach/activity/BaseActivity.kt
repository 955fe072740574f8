/*
 * Base activity that draws edge to edge behind transparent system bars, pins the font scale, and
 * runs enter and exit animations through ActivityTransitionUtils. onCreate does the window setup
 * and then calls applyTransitionType, which stores the transition type from the intent so that
 * finish can reuse it for the exit animation. Failures in back handling, resource updates and
 * relaunching are reported to StackMonitor, not thrown.
 */
package com.drariza.scene.teach.activity

import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.bytedance.apm.internal.lifecycle.activity.ActivityDestroyHandler
import com.bytedance.article.common.monitor.stack.StackMonitor
import com.drariza.scene.base.utils.ActivityTransitionUtils
import com.drariza.scene.teach.R
import com.edu.classroom.base.utils.DeviceUtils2
import com.edu.classroom.ui.framework.ClassroomActivity2
import com.ss.android.common.applog.AppLog
import com.ss.android.common.util.ConnectivityUtils

abstract class BaseActivity : ClassroomActivity2() {
  private val transTypeKey = "activity_trans_type"
  /**
   * Shared by applyTransitionType and finish, and stays 0 when the intent has neither transition
   * extra.
   */
  private var transType: Int = 0

  private val handler = Handler()

  override fun onStart() {
    super.onStart()
  }

  override fun onStop() {
    super.onStop()
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (DeviceUtils2.isApi21OrAbove()) {
      // Content is laid out under the status and navigation bars, which are made transparent so it
      // shows through; on API 28 and above it also extends into the short-edge display cutout.
      window.decorView.systemUiVisibility =
        window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      window.statusBarColor = 0
      window.navigationBarColor = 0
      if (Build.VERSION.SDK_INT >= 28) {
        var layoutInDisplayCutoutMode: Int
        val attributes = window.attributes
        layoutInDisplayCutoutMode =
          WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        attributes.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode
      }
    }
    AppLog.onActivityCreate(this)
    applyTransitionType()
    setLightStatusBar(true)
  }

  protected fun enableFullScreen() {
    window.setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
  }

  override fun onBackPressed() {
    // An IllegalStateException from the default back handling is reported instead of ending the
    // activity.
    try {
      super.onBackPressed()
    } catch (e: IllegalStateException) {
      StackMonitor.report(e, "onBackPressed caught")
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    ActivityDestroyHandler.onDestroy(this)
  }

  fun applyTransitionType() {
    val i = intent
    if (i != null) {
      // The custom_trans_animation extra forces type 3 whatever its value; otherwise the
      // transTypeKey extra is read, and the current transType is the fallback.
      transType = if (i.hasExtra("custom_trans_animation")) {
        3
      } else {
        i.getIntExtra(transTypeKey, transType)
      }
    }
    ActivityTransitionUtils.applyTransition(this, transType)
  }

  override fun getResources(): Resources? {
    val resources = super.getResources()
    try {
      // A system font scale such as 1.3 is reset to 1.0, so text sizes ignore the user's font
      // setting; if this throws, the resources are returned unchanged.
      if (resources != null && resources.configuration.fontScale != 1.0f) {
        val config = resources.configuration
        config.fontScale = 1.0f
        resources.updateConfiguration(config, resources.displayMetrics)
      }
    } catch (e: Exception) {
      StackMonitor.report(e, "BaseActivity getResources")
    }

    return resources
  }

  override fun finish() {
    // Portrait is requested before finishing; the exit animation then uses type 1 when finishing
    // to the task root, and otherwise the type stored on create.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    super.finish()
    if (shouldFinishToTaskRoot()) {
      ActivityTransitionUtils.finishTransition(this, 1)
    } else {
      ActivityTransitionUtils.finishTransition(this, transType)
    }
    // 作为taskRoot结束时重新打开应用的启动页
    if (shouldStartFromTaskRoot()) {
      // Only a task root activity looks up the launch intent, and a failed start is reported.
      val launchIntent = if (isTaskRoot) ConnectivityUtils.getLaunchIntent(
        this, packageName
      ) else null
      if (launchIntent != null) {
        try {
          startActivity(launchIntent)
        } catch (e: Exception) {
          StackMonitor.report(e, "startActivity from taskRoot")
        }
      }
    }
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
  }

  /**
   * Every pending-transition request made on this activity is discarded.
   */
  override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) = Unit

  protected fun shouldStartFromTaskRoot(): Boolean {
    return false
  }

  protected fun shouldFinishToTaskRoot(): Boolean {
    return false
  }

  /**
   * 沉浸式状态栏，字体颜色的修改
   *
   * @param dark 是否设置成黑色的字体
   */
  protected fun setLightStatusBar(dark: Boolean) {
    // check if can modify
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0
      val decorView = window.decorView
      if (dark) {
        // When dark is true, the light-status-bar flag gives dark icons on API 23 and above; when
        // it is false, only that flag is cleared.
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
      } else {
        decorView.systemUiVisibility =
          decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0
      // API 21 and 22 cannot change the icon colour, so the bar colour comes from the
      // status_bar_color resource instead.
      window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar_color)
    }
  }

}
