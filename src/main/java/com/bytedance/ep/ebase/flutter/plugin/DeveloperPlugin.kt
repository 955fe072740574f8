/*
 * Serves developer-tool requests from Flutter on the "ep_developer_channel" method channel. It
 * sends each method name either to the developer service or to a local key-value store.
 * registerWith creates the channel and installs this object as its handler, and onMethodCall then
 * matches the method name. Store-clearing actions reply true on success and false when an
 * exception is thrown. The read action replies with a text summary of the stored operation-dialog
 * counters.
 */
package com.bytedance.ep.ebase.flutter.plugin

import com.bytedance.ep.i_developer.IDeveloperService
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.keva.Keva
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.text.SimpleDateFormat
import java.util.Date

object DeveloperPlugin : MethodChannel.MethodCallHandler{

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var channel: MethodChannel? = null
    /**
     * Looks the service up in the service manager only on first access and caches the result, even
     * when that result is null; the patch proxy can supply a value instead.
     */
    private val developerServiceLazy = lazy {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 2866)
        if (patchProxy.isSupported) {
            return@lazy patchProxy.result as IDeveloperService?
        }
        ServiceManager.getService(IDeveloperService::class.java)
    }

    /**
     * Every read goes through this getter, so a patch can replace the service on each call, while
     * the unpatched path reuses the single lazily resolved instance.
     */
    private val developerService: IDeveloperService?
        get() {
            val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 2868)
            return if (patchProxy.isSupported) {
                patchProxy.result as IDeveloperService?
            } else developerServiceLazy.value
        }

    fun registerWith(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf(registrar), this, changeQuickRedirect, false, 2867).isSupported) {
            return
        }
        val instance = DeveloperPlugin
        val channel = MethodChannel(registrar.messenger(), "ep_developer_channel")
        channel.setMethodCallHandler(instance)
        DeveloperPlugin.channel = channel
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 2869).isSupported) {
            return
        }
        val method = call.method
        if (method != null) {
            when (method) {
                "handleETLogUpLoad" -> {
                    // Defaults to false both when the argument is missing and when it is present
                    // but null.
                    var isOpen = false
                    if (call.hasArgument("isOpen")) {
                        isOpen = call.argument<Boolean?>("isOpen") ?: false
                    }
                    // A null result is sent once the toggle has been passed to the service.
                    developerService?.handleETLogUpLoad(isOpen)
                    result.success(null)
                }
                "getETEnable" -> {
                    // Replies false when no developer service is available.
                    result.success(
                        developerService?.getETEnable()
                            ?: false
                    )
                }
                "clearOperationDialogData" -> {
                    try {
                        // Clearing the whole repository removes every stored key for the operation
                        // dialog, including the keys that getOperationDialogData reads back.
                        Keva.getRepo("operation_dialog_const", Keva.MODE_SINGLE_PROCESS).clear()
                        result.success(true)
                    } catch (e: Exception) {
                        result.success(false)
                    }
                }
                "clearFloatingResData" -> {
                    try {
                        Keva.getRepo("float_ad_message", Keva.MODE_SINGLE_PROCESS).clear()
                        result.success(true)
                    } catch (e: Exception) {
                        result.success(false)
                    }
                }
                "clearDanmakuAutoOpenSetting" -> {
                    try {
                        // Only the auto-open time is reset, to 0, instead of clearing the whole
                        // repository, so other danmaku settings stay.
                        Keva.getRepo("danmaku_local_config", Keva.MODE_SINGLE_PROCESS).storeInt("danmaku_local_auto_open_time", 0)
                        ToastUtils.showToast(AppHolder.applicationContext,"重置成功")
                        result.success(true)
                    } catch (e: Exception) {
                        result.success(false)
                    }
                }
                "clearRecommendFeedbackGuideData" -> {
                    // Writes false under this key through the shared putValue helper, then shows a
                    // confirmation toast before replying true.
                    putValue(false, "is_showed_recommend_feedback_guide")
                    ToastUtils.showToast(AppHolder.applicationContext,"重置成功")
                    result.success(true)
                }
                "clearColdInterestPageSetting" -> {
                    try {
                        putValue(false, "is_show_cold_interest_page")
                        ToastUtils.showToast(AppHolder.applicationContext,"重置成功")
                        result.success(true)
                    } catch (e: Exception) {
                        result.success(false)
                    }
                }
                "getOperationDialogData" -> try {
                    // Missing keys fall back to defaults: time 0, count 0 and id -1. With nothing
                    // stored, the banner key therefore becomes banner_-1_show_count.
                    val repo = Keva.getRepo("operation_dialog_const", Keva.MODE_SINGLE_PROCESS)
                    if (repo != null) {
                        val lastShowTime =
                            repo.getLong("operation_dialog_show_time", 0L)
                        val showCount =
                            repo.getInt("operation_dialog_show_count", 0)
                        val showId =
                            repo.getInt("operation_dialog_show_id", -1)
                        // The per-banner key is built from the last shown id; for example, a
                        // showId of 12 reads banner_12_show_count.
                        val bannerShowCount =
                            repo.getInt("banner_${showId}_show_count", 0)
                        // The time is formatted with the default locale's date-only format, so a
                        // stored 0 shows a date at the epoch rather than a blank.
                        val builder =
                            "上次弹窗时间: ${SimpleDateFormat.getDateInstance().format(Date(lastShowTime))}" +
                                    "\n上次弹窗次数: $showCount" +
                                    "\n上次弹窗ID: $showId" +
                                    "\n单个弹窗次数: $bannerShowCount"
                        result.success(builder)
                    }
                } catch (e: Exception) {
                    // Any exception while reading the repository replies null instead of a text
                    // summary.
                    result.success(null)
                }
            }
        }
    }
}
