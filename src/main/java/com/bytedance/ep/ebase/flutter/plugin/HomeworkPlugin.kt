/*
 * Bridges the "ep_homework_channel" Flutter method channel in both directions. Flutter calls land
 * in onMethodCall, which can launch an intent built from a URI, and native code pushes paper state
 * changes back through notifyPaperChange. register must run first, since it creates the channel
 * and the main-looper handler; until then channel is null and notifyPaperChange sends nothing.
 * Every method first calls PatchProxy.proxy with changeQuickRedirect and returns early when the
 * answer reports isSupported.
 */
package com.bytedance.ep.ebase.flutter.plugin

import android.content.Intent
import android.os.Looper
import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object HomeworkPlugin : WeakHandler.IHandler, MethodChannel.MethodCallHandler {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Set only by register; null before that.
     */
    private var channel: MethodChannel? = null

    private var handler: WeakHandler? = null

    fun register(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf(registrar), this, changeQuickRedirect, false, 2908).isSupported) {
            return
        }

        channel = MethodChannel(registrar.messenger(), "ep_homework_channel").apply {
            setMethodCallHandler(HomeworkPlugin)
        }
        handler = WeakHandler(Looper.getMainLooper(), this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 2910).isSupported) {
            return
        }
        val method = call.method
        LogHelper.AppLogger.debug("HomeworkPlugin", "onMethodCall $method")
        // Only "openAndroidMarket" is acted on and answered with its success flag. Other methods
        // are logged and get no reply.
        if (method == "openAndroidMarket") {
            // The reply is the Boolean from openMarket, so a failure reaches Flutter as
            // success(false) rather than as an error.
            result.success(openMarket(call, result))
        }
    }

    private fun openMarket(call: MethodCall, result: MethodChannel.Result): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 2911)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        LogHelper.AppLogger.debug("HomeworkPlugin", call.arguments.toString())
        // A missing or non-string "market_url" answers false without building any intent.
        val url = call.argument<String>("market_url") ?: return false
        return try {
            // URI_INTENT_SCHEME lets an "intent:" URI carry its own action, package and extras; a
            // malformed string throws and ends in false.
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            // Needed because startActivity is called on the application, not an Activity; without
            // a new-task flag Android refuses the launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppHolder.application.startActivity(intent)
            true
        } catch (ex: Exception) {
            false
        }
    }

    override fun handleMsg(msg: Message?) {

    }

    fun notifyPaperChange(studentPaperId: Long, studentPaperState: Int?, accuracy: String?, newSchema: String?, paperAudit:Boolean?) {
        if (PatchProxy.proxy(arrayOf<Any?>(studentPaperId, studentPaperState, accuracy, newSchema, paperAudit), this, changeQuickRedirect, false, 2909).isSupported) {
            return
        }
        // Null-checked call, so nothing is sent before register. Keys mix snake_case and camelCase
        // and must match exactly on the Flutter side; null arguments are sent as null values.
        channel?.invokeMethod(
                "handlePaperChangeEvent ",
                mapOf("student_paper_id" to studentPaperId,
                        "student_paper_state" to studentPaperState,
                        "newSchema" to newSchema,
                        "accuracy" to accuracy,
                        "paperAudit" to paperAudit)
        )
    }
}
