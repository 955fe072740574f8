/*
 * Exposes Android-side actions and data to Flutter over the "ep_common_channel" method channel,
 * and sends native events back over the same channel. onMethodCall picks a private handler by
 * method name, and handlers reply through the passed Result. Most reply at once;
 * enterMobileLiveRoom replies later through RoomEnterCallback. register must run first: it stores
 * the registrar and the channel. Before that, the outgoing senders do nothing, and reading
 * registrar would throw. postMessageToFlutter turns org.json values into plain maps and lists the
 * standard codec can carry.
 */
package com.bytedance.ep.ebase.flutter.plugin

import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.core.app.NotificationManagerCompat
import com.bytedance.common.utility.io.FileUtils
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.basebusiness.push_guide.PushGuideManager
import com.bytedance.ep.basebusiness.share.ShareHelper
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.ebase.flutter.base.TransparentFlutterActivity
import com.bytedance.ep.i_live_broadcast.ILiveBroadcastService
import com.bytedance.ep.i_live_broadcast.a.RoomListenerAdapter
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.base.toast.ToastHelper
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.PackageUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.flutter.vessel.panel.FlutterInfoPanelActivity
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.common.applog.TeaAgent
import com.ss.android.socialbase.basenetwork.AppInfoProvider
import com.tt.storage.StorageUtils
import edu.drariza.common.RoomInfo
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.HashMap
import java.util.LinkedHashMap

object EpCommonChannelPlugin : MethodChannel.MethodCallHandler {
    /**
     * Set only by register. Because it is lateinit, reading it before register throws
     * UninitializedPropertyAccessException; enterMobileLiveRoom reads its activity.
     */
    private lateinit var registrar: PluginRegistry.Registrar
    /**
     * Stays null until register, so the safe calls in the outgoing senders skip sending.
     */
    private var channel: MethodChannel? = null

    /**
     * Sends a no-argument event to Flutter. The app-background sender below works the same way.
     */
    fun sendAppForeground() {
        channel?.invokeMethod("onAppForeground", null)
    }

    fun sendAppBackground() {
        channel?.invokeMethod("onAppBackground", null)
    }

    private fun clearDeviceIds() {
        // The value passed is "clear-" followed by the current epoch milliseconds, so it differs
        // on each call.
        val did = "clear-" + System.currentTimeMillis()
        TeaAgent.clearDidAndIid(AppHolder.applicationContext, did)
    }

    private fun getAppInfo(result: MethodChannel.Result) {
        // Passes false to getAppInfo and returns its result to the codec as it is.
        result.success(AppInfoProvider.getInstance().getAppInfo(false))
    }

    private fun backToHomePage(call: MethodCall) {
        // When Flutter gives no "target", the home page opens on "feed".
        val target = call.argument<String>("target") ?: "feed"
        RouterUtils.openHomeTarget(AppHolder.applicationContext, target)
    }

    private fun getAndroidFilesDir(result: MethodChannel.Result) {
        result.success(AppHolder.applicationContext.filesDir.path)
    }

    /**
     * Prefers the app's external Downloads directory, falls back to the storage root, and makes
     * sure the chosen directory exists. Any exception is answered with an empty string instead of
     * an error, so Flutter has to treat "" as failure.
     */
    private fun getNativeDownloadPath(result: MethodChannel.Result) {
        try {
            var externalDir: String? = null
            AppHolder.applicationContext
                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.let {
                // An existing directory is used directly. A missing one is created with a
                // single-level mkdir, and if that fails externalDir stays null so the fallback
                // below applies.
                if (it.exists()) {
                    externalDir = it.absolutePath
                }
                if (!it.exists() && it.mkdir()) {
                    externalDir = it.absolutePath
                }
            }
            // No usable external Downloads directory was found, so fall back to the path
            // the app storage root gives.
            if (externalDir == null) {
                externalDir = StorageUtils.getRootDir(AppHolder.applicationContext).path
            }
            // The return value of mkdirs is not checked, so the path is returned even if it could
            // not be created.
            val file = File(externalDir)
            if (!file.exists()) {
                file.mkdirs()
            }

            result.success(externalDir)
        } catch (e: Exception) {
            result.success("")
        }
    }

    private fun getNativeAppDownloadPath(result: MethodChannel.Result) {
        try {
            // The leading slash is treated as a child name, so the result is filesDir/download.
            val appDir = File(AppHolder.applicationContext.filesDir, "/download")
            val outPath = appDir.absolutePath
            val file = File(outPath)
            if (!file.exists()) {
                file.mkdirs()
            }
            result.success(outPath)
        } catch (e: Exception) {
            result.success("")
        }
    }

    /**
     * The channel uses the standard codec. The registrar is stored before the handler is attached,
     * so any call that arrives can already read it.
     */
    fun register(registrar: PluginRegistry.Registrar) {
        val channel = MethodChannel(registrar.messenger(), "ep_common_channel")
        this.registrar = registrar
        channel.setMethodCallHandler(this)
        this.channel = channel
    }

    private fun openNotification(call: MethodCall, result: MethodChannel.Result) {
        // Replies as soon as the request is made, not when the user decides.
        PushGuideManager.requestPushPermission()
        result.success(null)
    }

    private fun openFlutterPackageInfoPage(call: MethodCall, result: MethodChannel.Result) {
        // When there is no top activity, nothing opens, but success is still sent.
        AppHolder.getTopActivity()?.let { activity ->
            activity.startActivity(
                    Intent(
                            activity, FlutterInfoPanelActivity::class.java)
            )
        }
        result.success(null)
    }

    private fun showOpenNotificationToast(call: MethodCall, result: MethodChannel.Result) {
        // Passes true and a fixed page name. The reply does not depend on whether a guide was
        // shown.
        PushGuideManager.showGuideIfNeeded(true, "pay_success_page")
        result.success(null)
    }

    private fun isNotificationOpen(call: MethodCall, result: MethodChannel.Result) {
        val manager = NotificationManagerCompat.from(AppHolder.applicationContext)
        // Replies with whether notifications are enabled for this app as a whole.
        result.success(manager.areNotificationsEnabled())
    }

    private fun turnOnProtectionMode(call: MethodCall, result: MethodChannel.Result) {
        try {
            // A missing "animated" argument means no animation.
            val animation = call.argument<Boolean>("animated") ?: false
            EyeProtectionManager.checkEyeProtectionMode(true, animation)
            result.success(true)
        } catch (e: Exception) {
            result.error("turnOnProtectionMode error", null, null)
        }
    }

    private fun turnOffProtectionMode(call: MethodCall, result: MethodChannel.Result) {
        try {
            val animation = call.argument<Boolean>("animated") ?: false
            // Like turnOn, success is reported once the mode switch returns.
            EyeProtectionManager.checkEyeProtectionMode(false, animation)
            result.success(true)
        } catch (e: Exception) {
            result.error("turnOffProtectionMode error", null, null)
        }
    }

    private fun getCommonHeader(call: MethodCall, result: MethodChannel.Result) {
        // Works on a copy of the header and writes the same AB SDK version under both keys. The
        // reply is the header's toString() text, not a map.
        val header = TeaAgent.getHeaderCopy()
        header.put("ab_version", TeaAgent.getAbSDKVersion())
        header.put("ab_sdk_version", TeaAgent.getAbSDKVersion())

        if(header != null) {
            result.success(header.toString())
        } else {
            result.error("header is null", null, null)
        }

    }

    /**
     * Result is answered by RoomEnterCallback. With an empty room_id or no
     * ILiveBroadcastService, an error is sent.
     */
    private fun enterMobileLiveRoom(call: MethodCall, result: MethodChannel.Result) {
        val roomId = call.argument<String>("room_id")
        if (!roomId.isNullOrEmpty()) {
            val liveBroadcastService =
                    ServiceManager.getService(ILiveBroadcastService::class.java)
            if (liveBroadcastService != null) {
                // The room is entered from the registrar's activity, and the pending result is
                // handed to RoomEnterCallback.
                liveBroadcastService.enterLiveBroadcastRoom(
                        registrar.activity(),
                        roomId,
                        RoomEnterCallback(result)
                )
            } else {
                result.error("live service unavailable", null, null)
            }
        } else {
            result.error("room id is empty", null, null)
        }
    }

    private fun openThirdApp(call: MethodCall, result: MethodChannel.Result) {
        if (call.hasArgument("schema")) {
            val schema = call.argument<String>("schema") ?: return
            // The schema is parsed as a Uri and opened with ACTION_VIEW from the top activity.
            // When there is no top activity, nothing starts.
            AppHolder.getTopActivity()?.startActivity(
                    Intent(
                            Intent.ACTION_VIEW, Uri.parse(schema)
                    )
            )
        }
        result.success(null)
    }

    private fun isPackageInstalled(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments
        AppLogger.debug("EPCommonChannel", "args type ${args.javaClass}, content $args")
        // A missing key and a null or empty value all lead to the same error reply.
        val packageName =
                if (!call.hasArgument("packageName")) null else call.argument<String>("packageName")
        if (packageName.isNullOrEmpty()) {
            result.error("package name is empty", null, null)
            return
        }
        val isInstalled = PackageUtils.isPackageInstalled(
                AppHolder.applicationContext,
                packageName
        )
        result.success(isInstalled)
    }

    private fun copyFile(call: MethodCall, result: MethodChannel.Result) {
        // Missing arguments become empty strings. The value FileUtils.copyFile returns is passed
        // back unchanged.
        val sourcePath = call.argument<String>("sourcePath") ?: ""
        val desDir = call.argument<String>("desDir") ?: ""
        val destName = call.argument<String>("destName") ?: ""
        val ret = FileUtils.copyFile(sourcePath, desDir, destName)
        result.success(ret)
    }

    private fun startSystemShare(call: MethodCall, result: MethodChannel.Result) {
        try {
            // Replies false when neither argument is a non-empty string, and also on any
            // exception. Otherwise the chosen helper sends the reply.
            val shareFilePath =
                    if (call.hasArgument("filePath")) call.argument<String>("filePath") else null
            val shareUrl = if (call.hasArgument("url")) call.argument<String>("url") else null
            // A file path takes precedence over a url
            shareFilePath?.let {
                if (shareFilePath.isNotEmpty()) {
                    openUrl(call, result, shareFilePath)
                    return
                }
            }
            shareUrl?.let {
                if (shareUrl.isNotEmpty()) {
                    shareLink(call, result, shareUrl)
                    return
                }
            }
            result.success(false)
        } catch (e: Exception) {
            result.success(false)
        }
    }

    /**
     * Shares the url as plain text through a system chooser. The chooser title comes from "title",
     * and a null or empty title falls back to a fixed default. It replies true even when there is
     * no top activity to start from.
     */
    private fun shareLink(call: MethodCall, result: MethodChannel.Result, url: String) {
        val sharingIntent = Intent(android.content.Intent.ACTION_SEND)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url)
        sharingIntent.type = "text/*"

        AppHolder.getTopActivity()?.startActivity(
                Intent.createChooser(
                        sharingIntent, call.argument<String>("title").let {
                    it.takeIf {
                        !it.isNullOrEmpty()
                    } ?: "链接分享"
                }
                )
        )
        result.success(true)
    }

    private fun openUrl(call: MethodCall, result: MethodChannel.Result, url: String) {
        // Hands the path to ShareHelper.shareFile and replies true without waiting for the share
        // to finish.
        ShareHelper.shareFile(url)
        result.success(true)
    }

    private fun showToast(call: MethodCall, result: MethodChannel.Result) {
        // Arguments that are not a map leave every value null, so no toast is shown, but success
        // is still sent. A message is shown only when "message" is a String and "duration" is an
        // Int.
        val argsMap = call.arguments as? Map<*, *>
        val message = argsMap?.get("message")
        val duration = argsMap?.get("duration")
        val isSticky = argsMap?.get("isSticky") as? Boolean ?: false

        // True only when the top activity is a TransparentFlutterActivity.
        val isActivityVisible = AppHolder.getTopActivity() is TransparentFlutterActivity

        if (message is String && duration is Int) {
            // Sticky toasts are queued as pending. Otherwise the toast is shown on the transparent
            // activity, or through the application context with the duration widened to Long.
            if (isSticky) {
                ToastUtils.setPendingToast(message, duration)
            } else if (isActivityVisible) {
                AppHolder.getTopActivity()?.let {
                    ToastHelper.showToast(it, message, duration)
                }
            } else {
                ToastUtils.showToastWithDuration(
                        AppHolder.applicationContext,
                        message,
                        duration.toLong()
                )
            }
        }

        result.success(null)
    }


    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        val method = call.method
        // Two branches reply here because their helpers take no Result.
        AppLogger.debug("EPCommonChannel", "onMethodCall with method $method")
        when (method) {
            "copyFile" -> copyFile(call, result)
            "startSystemShare" -> startSystemShare(call, result)
            "getAppInfo" -> getAppInfo(result)
            "backToHomePage" -> {
                backToHomePage(call)
                result.success(null)
            }
            "getAndroidFilesDir" -> getAndroidFilesDir(result)
            "openFlutterPackageInfoPage" -> openFlutterPackageInfoPage(call, result)
            "openNotification" -> openNotification(call, result)
            "showOpenNotificationToast" -> showOpenNotificationToast(call, result)
            "turnOnProtectionMode" -> turnOnProtectionMode(call, result)
            "turnOffProtectionMode" -> turnOffProtectionMode(call, result)
            "getCommonHeader" -> getCommonHeader(call, result)
            "clearDidAndIid" -> {
                clearDeviceIds()
                result.success(null)
            }
            "enterMobileLiveRoom" -> enterMobileLiveRoom(call, result)
            "openThirdApp" -> openThirdApp(call, result)
            "getNativeDownloadPath" -> getNativeDownloadPath(result)
            "getNativeAppDownloadPath" -> getNativeAppDownloadPath(result)
            "isPackageInstalled" -> isPackageInstalled(call, result)
            "isNotificationOpen" -> isNotificationOpen(call, result)
            "showToast" -> showToast(call, result)
            else -> {
                // In local test builds an unknown method name throws so it shows up at once.
                // Elsewhere Flutter gets notImplemented.
                if (ChannelUtil.isLocalTest()) {
                    throw IllegalArgumentException("EPCommonChannel send an unrecognized call with method $method")
                }
                result.notImplemented()
            }
        }
    }

    /**
     * Sends {"type": type, "data": map}. "data" is left out when data is null or has no keys,
     * because an empty JSONObject's names() is null and the elvis gives 0. Example: type "x" with
     * {"a":1,"b":[true,null]} becomes {"type":"x","data":{"a":1,"b":[true,null]}}.
     */
    fun postMessageToFlutter(type: String, data: JSONObject?) {
        channel?.let {
            val args = LinkedHashMap<String, Any?>()
            args["type"] = type
            data?.let { obj ->
                if (obj.names()?.length() ?: 0 > 0) {
                    val obMap = HashMap<String, Any?>()
                    val keys = obj.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val objValue = obj.opt(key)
                        obMap[key] = toCodecValue(objValue)
                    }
                    args["data"] = obMap
                }
            }
            it.invokeMethod("postMessageToFlutter", args)
        }
    }

    /**
     * Converts recursively: JSONObject.NULL becomes null, JSONObject becomes HashMap, and
     * JSONArray becomes List. Every other value is returned unchanged, so nested JSON reaches the
     * codec as plain collections.
     */
    private fun toCodecValue(value: Any?): Any? = when {
        value == JSONObject.NULL -> null
        value is JSONObject -> {
            val map = HashMap<String, Any?>()
            value.keys().forEach { k -> map[k] = toCodecValue(value.opt(k)) }
            map
        }
        value is JSONArray -> (0 until value.length()).map { i -> toCodecValue(value.opt(i)) }
        else -> value
    }

    /**
     * Finishes the Flutter call left open by enterMobileLiveRoom: true on join, or an error on
     * failure.
     */
    class RoomEnterCallback(
            private val result: MethodChannel.Result
    ) : RoomListenerAdapter() {

        override fun onRoomJoined(room: RoomInfo) {
            super.onRoomJoined(room)
            result.success(true)
        }

        override fun onError(errCode: Int, errMsg: String) {
            super.onError(errCode, errMsg)
            // The numeric code is sent as the error code string, for example -1 becomes "-1", with
            // the message as details text.
            result.error("$errCode", errMsg, null)
        }
    }

}
