/*
 * Singleton bridge on "ep_homework_channel". Dart can ask native code to open an app-store link,
 * and native code can push paper state changes to Dart. registerWith creates the channel and a
 * MessageHandler on the main looper; before it runs, notifyStateToFlutter sends nothing. The Dart
 * call is answered with true only when starting the activity returns without throwing.
 */
package com.bytedance.ep.ebase.flutter

import android.content.Intent
import android.os.Looper
import android.os.Message
import com.bytedance.ep.supvideoview.handler.MessageHandler
import com.bytedance.ep.utils.ContextSupplier
import com.bytedance.ep.utils.EpLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object HomeworkPlugin : MessageHandler.Callback, MethodChannel.MethodCallHandler {

    private const val TAG = "HomeworkPlugin"

    // 应用商店链接
    const val KEY_MARKET_URL = "market_url"

    private const val METHOD_CHANNEL = "ep_homework_channel"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var methodChannel: MethodChannel? = null
    private var handler: MessageHandler? = null

    fun registerWith(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf(registrar), this, changeQuickRedirect, false, 897).isSupported) {
            return
        }
        val channel = MethodChannel(registrar.messenger(), METHOD_CHANNEL)
        channel.setMethodCallHandler(this)
        methodChannel = channel
        handler = MessageHandler(Looper.getMainLooper(), this)
    }


    override fun handleMsg(msg: Message) {
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 899).isSupported) {
            return
        }
        EpLogger.log(TAG, "onMethodCall " + call.method)
        // Only "openAndroidMarket" is handled and answered with its success flag; other methods
        // are not answered.
        when (call.method) {
            "openAndroidMarket" -> result.success(openAndroidMarket(call, result))
        }
    }

    /**
     * Returns false when market_url is missing, or when parsing or starting the activity throws,
     * for example on a malformed URI or when no activity handles the intent. Such exceptions are
     * swallowed.
     */
    private fun openAndroidMarket(call: MethodCall, result: MethodChannel.Result): Boolean {
        // When PatchProxy reports the call as supported, its result is returned as this method's
        // Boolean in place of the body.
        val patchProxyResult = PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 900)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        EpLogger.log(TAG, call.arguments.toString())
        var success = false
        val marketUrl = call.argument<String>(KEY_MARKET_URL)
        marketUrl?.let {
            try {
                //打开外部跳转链接
                val intent = Intent.parseUri(it, Intent.URI_INTENT_SCHEME)//解析Intent URL
                // Android requires this flag when the context starting the activity is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)//设置在新的Task中启动
                ContextSupplier.context.startActivity(intent)// 启动目标应用市场
                success = true
            } catch (e: Exception) {

            }
        }
        return success
    }

    fun notifyStateToFlutter(
        studentPaperId: Long,
        studentPaperState: Int?,
        accuracy: String?,
        newSchema: String?,
        paperAudit: Boolean?
    ) {
        if (PatchProxy.proxy(arrayOf(studentPaperId, studentPaperState, accuracy, newSchema, paperAudit), this,
                changeQuickRedirect, false, 898).isSupported) {
            return
        }
        // Nullable parameters are put into the map as null when absent. When methodChannel is
        // null, the call is skipped without error.
        methodChannel?.invokeMethod("handlePaperChangeEvent", mapOf("student_paper_id" to studentPaperId,
            "student_paper_state" to studentPaperState,
            "newSchema" to newSchema,
            "accuracy" to accuracy,
            "paperAudit" to paperAudit
        ))
    }
}
