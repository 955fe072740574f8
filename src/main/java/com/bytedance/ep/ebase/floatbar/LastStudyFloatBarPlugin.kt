/*
 * Lets Flutter pages control the "last study" floating bar through a method channel that uses the
 * JSON codec. `registerWith` creates the channel and makes this object its handler. `onMethodCall`
 * then maps four method names to add, remove, expand and collapse operations. Every operation
 * fetches the application-wide `FloatViewManager` through `getOrCreate` and works on its adapter.
 * Adding the bar also depends on `FloatConfig` flags, which it reads and may reset.
 */
package com.bytedance.ep.ebase.floatbar

import com.bytedance.ep.basebusiness.floatview.FloatConfig
import com.bytedance.ep.basebusiness.floatview.FloatViewManager
import com.bytedance.ep.basebusiness.floatview.util.FloatViewManager as FloatViewDispatcher
import com.bytedance.ep.ebase.flutter.base.EpFlutterActivity
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.AppHolder
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object LastStudyFloatBarPlugin : MethodChannel.MethodCallHandler {

    private var channel: MethodChannel? = null

    private fun showFloatBar() {
        val floatView = FloatViewManager.getOrCreate(AppHolder.application).adapter
        floatView?.setExpanded(true)
    }

    private fun dismissFloatBar() {
        val floatView = FloatViewManager.getOrCreate(AppHolder.application).adapter
        floatView?.setExpanded(false)
    }

    private fun removeFloatBar() {
        val currentActivity = FloatViewManager.getOrCreate(AppHolder.application)
                .currentActivity
        // Compares simple class names, so null activities and subclasses of `EpFlutterActivity`
        // both return without removing anything.
        if (currentActivity?.javaClass?.simpleName != EpFlutterActivity::class.java.simpleName) {
            return
        }
        // `forceShow` is cleared before the view is hidden and detached.
        FloatViewManager.getOrCreate(AppHolder.application).forceShow = false
        FloatViewManager.getOrCreate(AppHolder.application).adapter?.hide2()
        FloatViewManager.getOrCreate(AppHolder.application).adapter?.removeFloatView()
    }

    fun registerWith(registrar: PluginRegistry.Registrar) {
        val channel = MethodChannel(
                registrar.messenger(),
                "ep_last_study_float_channel", JSONMethodCodec.INSTANCE
        )
        channel.setMethodCallHandler(this)
        LastStudyFloatBarPlugin.channel = channel
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            when (call.method) {
                "addLastStudyFloatBar" -> {
                    // Numbers arrive as `Double` through the JSON codec. If either argument is
                    // missing, Flutter still gets `success(null)` but nothing is added.
                    val pageHeight = call.argument<Double>(
                            "last_study_float_page_height"
                    ) ?: run {
                        result.success(null)
                        return
                    }
                    val eventPage = call.argument<String>(
                            "last_study_float_event_page"
                    ) ?: run {
                        result.success(null)
                        return
                    }
                    addFloatBar(pageHeight.toFloat(), eventPage)
                    result.success(null)
                }
                "removeLastStudyFloatBar" -> {
                    removeFloatBar()
                    result.success(null)
                }
                "showLastStudyFloatBar" -> {
                    showFloatBar()
                    result.success(null)
                }
                "dismissLastStudyFloatBar" -> {
                    dismissFloatBar()
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            // Exceptions are only printed; in that case no result is sent back for the call.
            e.printStackTrace()
        }
    }

    private fun addFloatBar(pageHeight: Float, eventPage: String) {
        // This is set before the checks below, so it stays true even when one of them returns
        // early.
        FloatViewManager.getOrCreate(AppHolder.application).forceShow = true

        // The bar is shown only when the duration is non-zero, the bar is enabled and
        // `isDismissed` is true; any other combination stops here.
        if (FloatConfig.duration == 0) return
        if (!FloatConfig.isEnabled) return
        if (!FloatConfig.isDismissed) return
        FloatViewManager.getOrCreate(AppHolder.application).adapter?.eventPage = eventPage
        FloatViewManager.getOrCreate(AppHolder.application).adapter?.show2()
        // Converts dp to pixels; for example, a page height of 56.0 gives `dpToPx(56.0)`.
        var offset = ResourceUtils.dpToPx(pageHeight)
        // a zero page height falls back to a fixed 24dp offset
        if (pageHeight == 0.0f) {
            // Attaching to the container happens only on this zero-height path.
            FloatViewManager.getOrCreate(AppHolder.application).adapter?.addToContainer()
            offset = ResourceUtils.dpToPxInt(24).toFloat()
        }
        val floatManager = FloatViewManager.getOrCreate(AppHolder.application)
        floatManager.updateOffset(offset)
        // Passes the manager's class and the current activity so the matching controller can act
        // on it.
        FloatViewDispatcher.dispatchToController(
                floatManager::class.java,
                activity = FloatViewManager.getOrCreate(AppHolder.application).currentActivity
        )
        // A paused state is consumed once: resume is skipped and the flag is reset. The next add
        // with the same flags then resumes the adapter.
        if (!FloatConfig.isPaused) {
            FloatViewManager.getOrCreate(AppHolder.application).adapter?.resume()
        } else {
            FloatConfig.isPaused = false
        }
    }

}
