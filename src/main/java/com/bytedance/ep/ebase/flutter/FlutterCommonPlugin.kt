/*
 * Handles general native requests from Dart over a shared method channel: file paths, file
 * copying, system sharing, toasts, package checks, app info, eye-protection mode, device-id reset
 * and unwinding to the home screen. It also lets native code push schema navigation and
 * pop-to-home requests back to Dart. onMethodCall logs each call and dispatches by name to a
 * private helper, which answers the Result. Outgoing calls use the channel stored by registerWith
 * and are dropped while it is null.
 */
package com.bytedance.ep.ebase.flutter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.common.utility.io.FileUtils
import com.bytedance.ep.android.host.home.MainActivity as HomePageActivity
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.log.EpLogger
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.ContextSupplier
import com.bytedance.ep.utils.FileUriUtils
import com.bytedance.ep.utils.PackageUtils
import com.ss.android.common.applog.TeaAgent
import com.ss.android.socialbase.basenetwork.AppInfoProvider
import com.tt.storage.StorageUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.io.File

object FlutterCommonPlugin : MethodChannel.MethodCallHandler {

    private const val TAG = "EPCommonChannel"
    private const val METHOD_CHANNEL = "ep_common_channel"
    private var methodChannel: MethodChannel? = null
    fun registerWith(registrar: PluginRegistry.Registrar) {

        methodChannel = MethodChannel(registrar.messenger(), METHOD_CHANNEL)
        methodChannel?.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method
        EpLogger.log(TAG, "onMethodCall with method $method")
        when (method) {
            "startSystemShare" -> {
                startSystemShare(call, result)
            }
            "getAndroidFilesDir" -> {
                getAndroidFilesDir(result)
            }
            "getAppInfo" -> {
                getAppInfo(result)
            }
            "showToast" -> {
                showToast(call, result)
            }
            "isPackageInstalled" -> {
                isPackageInstalled(call, result)
            }
            "getNativeDownloadPath" -> {
                getNativeDownloadPath(result)
            }
            "getNativeAppDownloadPath" -> {
                getNativeAppDownloadPath(result)
            }
            "clearDidAndIid" -> {
                clearDidAndIid()
                // Answered with null once the reset call returns; no status is passed back to
                // Dart.
                result.success(null)
            }
            "copyFile" -> {
                copyFile(call, result)
            }
            "turnOnProtectionMode" -> {
                turnOnProtectionMode(call, result)
            }
            "turnOffProtectionMode" -> {
                turnOffProtectionMode(call, result)
            }
            "backToHomePage" -> {
                backToHomePage(call)
                // Replies null only after the native activities have been finished and the pop
                // request sent; no outcome is reported.
                result.success(null)
            }
            else -> {
                // Unknown methods throw only in local test builds; in other builds they are
                // answered as not implemented.
                if (ChannelUtil.isLocalTest()) {
                    throw IllegalArgumentException("EPCommonChannel send an unrecognized call with method $method")
                }
                result.notImplemented()
            }
        }

    }

    private fun isPackageInstalled(call: MethodCall, result: MethodChannel.Result) {
        val content: Any? = call.arguments
        EpLogger.log(TAG, "args type ${content?.javaClass}, content $content")
        var packageName: String? = null
        if (call.hasArgument("packageName")) {
            packageName = call.argument("packageName") as String?
        }
        // Covers both a missing key and an empty string; the message travels as the error code,
        // with no details.
        if (packageName.isNullOrEmpty()) {
            result.error("package name is empty", null, null)
            return
        }
        result.success(PackageUtils.isPackageInstalled(ContextSupplier.applicationContext, packageName ?: ""))
    }

    private fun getNativeAppDownloadPath(result: MethodChannel.Result) {
        try {
            // File(parent, "/download") joins the child onto the parent, giving
            // <filesDir>/download inside app-private storage.
            val document = File(ContextSupplier.applicationContext.filesDir, "/download")
            val path = document.absolutePath
            val dir = File(path)
            // The path is returned whatever mkdirs reports; only a thrown exception turns the
            // reply into an empty string.
            if (!dir.exists()) {
                dir.mkdirs()
            }
            result.success(path)
        } catch (e: Exception) {
            result.success("")
        }
    }

    private fun getNativeDownloadPath(result: MethodChannel.Result) {
        try {
            // Same steps as the app path, but rooted at the directory StorageUtils.getRootDir
            // returns.
            val document = File(StorageUtils.getRootDir(ContextSupplier.applicationContext), "/download")
            val path = document.absolutePath
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            result.success(path)
        } catch (e: Exception) {
            result.success("")
        }
    }


    private fun copyFile(call: MethodCall, result: MethodChannel.Result) {
        // Missing arguments become empty strings and are passed on unchanged; the reply is
        // whatever FileUtils.copyFile returns.
        val sourcePath = call.argument<String>("sourcePath") ?: ""
        val desDir = call.argument<String>("desDir") ?: ""
        val destName = call.argument<String>("destName") ?: ""
        result.success(FileUtils.copyFile(sourcePath, desDir, destName))
    }


    private fun startSystemShare(call: MethodCall, result: MethodChannel.Result) {
        try {
            var filePath: String? = null
            var url: String? = null
            if (call.hasArgument("filePath")) {
                filePath = call.argument("filePath") as String?
            }
            if (call.hasArgument("url")) {
                url = call.argument("url") as String?
            }
            // The file path takes priority. If both filePath and url are non-empty, only the file
            // is shared; if neither is, the reply is false.
            if (filePath != null && filePath.isNotEmpty()) {
                shareFileBySystem(call, result, filePath)
            } else if (url != null && url.isNotEmpty()) {
                shareUrlBySystem(call, result, url)
            } else {
                result.success(false)
            }

        } catch (e: Exception) {
            // Any exception while reading arguments or building the share is reported to Dart as
            // false rather than as an error.
            result.success(false)
        }
    }

    private fun shareFileBySystem(call: MethodCall, result: MethodChannel.Result, filePath: String) {
        val share = Intent("android.intent.action.SEND")
        share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Lets the app picked in the chooser read the content behind the attached uri.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val file = File(filePath)
        val uri = FileUriUtils.getUri(ContextSupplier.applicationContext, file)
        share.putExtra(Intent.EXTRA_STREAM, uri)
        val contentResolver = ContextSupplier.applicationContext.contentResolver
        // The uri from FileUriUtils is both attached as the stream and used for the MIME lookup.
        val type = contentResolver.getType(uri)
        share.type = if (TextUtils.isEmpty(type)) "*/*" else type
        // With no top activity nothing is shown, yet the reply is still true.
        ContextSupplier.getTopActivity()?.startActivity(Intent.createChooser(share, "文件分享"))
        result.success(true)
    }

    private fun shareUrlBySystem(call: MethodCall, result: MethodChannel.Result, url: String) {
        val share = Intent("android.intent.action.SEND")
        share.putExtra(Intent.EXTRA_TEXT, url)
        share.type = "text/*"
        val activity: Activity? = ContextSupplier.getTopActivity()
        // As with file sharing, a missing top activity skips the chooser but still reports true.
        activity?.apply {
            val title = call.argument("title") as String?
            val chooserTitle = if (title.isNullOrEmpty()) null else title
            activity.startActivity(Intent.createChooser(share, chooserTitle ?: "链接分享"))
        }
        result.success(true)

    }

    private fun showToast(call: MethodCall, result: MethodChannel.Result) {
        // If the arguments are not a map, args is null and the toast is skipped.
        val args = call.arguments as? Map<String, Any?>
        val message = args?.get("message")
        val duration = args?.get("duration")
        // Both values must have the right kind. Dart integers may arrive as Int or Long, so any
        // Number is accepted and widened to Long; the reply is null either way.
        if (message is String && duration is Number) {
            ToastUtils.showToastWithDuration(ContextSupplier.applicationContext, message, duration.toLong())
        }

        result.success(null)
    }

    /**
     * Empty schemas are ignored. Dynamic ones are handed to Dart through dynamicResolve, and all
     * others through the openSchema method.
     */
    fun openSchema(activity: Activity, schema: String) {
        if (TextUtils.isEmpty(schema)) {
            return
        }
        if (isDynamicSchema(schema)) {
            //動態跳轉
            EpLogger.log("dev", "openSchema " + schema)
            dynamicResolve(schema)
        } else {
            EpLogger.log("dev", "openSchema " + schema)
            methodChannel?.invokeMethod("openSchema", schema)
        }
    }

    private fun isDynamicSchema(schema: String): Boolean {
        val uri = Uri.parse(schema)
        // Uri.getHost returns null for schemes without an authority; such a string is not dynamic.
        return uri.host?.contains("dynamic_resolve") == true
    }

    fun dynamicResolve(schema: String?) {
        if (TextUtils.isEmpty(schema)) {
            return
        }
        EpLogger.log(TAG, "dynamicResolve $schema")
        // Public so native callers can also request dynamic resolution directly; null and empty
        // schemas are dropped.
        methodChannel?.invokeMethod("dynamicResolve", schema)
    }

    private fun getAppInfo(result: MethodChannel.Result) {
        result.success(AppInfoProvider.getInstance().getAppInfo(false))
    }

    /**
     * The default "feed" matches the fallback backToHomePage uses when Dart sends no target.
     */
    fun popUntilHomePage(target: String = "feed") {
        methodChannel?.invokeMethod("popUntilHomePage", target)
    }

    private fun getAndroidFilesDir(result: MethodChannel.Result) {
        val filesDir = ContextSupplier.applicationContext.filesDir
        result.success(filesDir.path)
    }

    private fun backToHomePage(call: MethodCall) {
        // A missing target argument falls back to "feed", the same default popUntilHomePage has.
        val target = call.argument<String>("target") ?: "feed"
        val activityList = ActivityUtils.getActivities()
        // Finishes every tracked activity except the home activity, skipping those already
        // finishing so finish is not requested twice.
        activityList.forEach { activity ->
            if (activity !is HomePageActivity && !activity.isFinishing()) {
                activity.finish()
            }
        }

        // Dart is asked to pop back to the target page only while some activity is reported on
        // top; with none, no request is sent.
        if (ContextSupplier.getTopActivity() != null) {
            popUntilHomePage(target)
        }
    }

    private fun clearDidAndIid() {
        // The label carries the current time in milliseconds, as in "clear-<millis>", so
        // successive calls pass distinct labels.
        TeaAgent.clearDidAndIid(ContextSupplier.applicationContext, "clear-${System.currentTimeMillis()}")
    }

    private fun turnOnProtectionMode(call: MethodCall, result: MethodChannel.Result) {
        try {
            // A missing animated flag means no animation; the true argument selects turning the
            // mode on.
            val animated = call.argument<Boolean>("animated") ?: false
            EyeProtectionManager.checkEyeProtectionMode(true, animated)
            result.success(true)
        } catch (e: Exception) {
            // Any exception becomes an error with a fixed code and no message or details.
            result.error("turnOnProtectionMode error", null, null)
        }
    }

    /**
     * Like turnOn, this reports true on success and an error when an exception is thrown.
     */
    private fun turnOffProtectionMode(call: MethodCall, result: MethodChannel.Result) {
        try {
            val animated = call.argument<Boolean>("animated") ?: false
            // False selects turning the mode off, with the same animated default as turning it on.
            EyeProtectionManager.checkEyeProtectionMode(false, animated)
            result.success(true)
        } catch (e: Exception) {
            result.error("turnOffProtectionMode error", null, null)
        }
    }
}
