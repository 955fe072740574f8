/*
 * Implements a web bridge call that shares text, a link or an image through the Android system
 * share chooser. share validates the caller's activity and the type, then sends text straight to
 * shareWithChooser, or sends image requests to saveAndShareImage. saveAndShareImage first gets a
 * local file, either by downloading a URL or by decoding base64 into a bitmap and saving it to the
 * gallery, and then hands the file path to shareWithChooser. Decoding runs on TaskExecutor, and
 * results come back on the main thread. Each path ends by invoking the bridge callback with a
 * success or error result.
 */
package com.bytedance.ep.m_web.bridge

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.download.MediaDownloader
import com.bytedance.ep.basebusiness.fragment.dialog.SaveLoadingDialog
import com.bytedance.ep.basebusiness.fragment.dialog.SaveStatus
import com.bytedance.ep.basebusiness.utils.GallerySaver
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.FileUriUtils
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import java.io.File
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Holds no state of its own; every call passes what it needs, such as the dialog and the bridge
 * context, through parameters and lambdas.
 */
class SystemShareBridge() {

    companion object {
        /**
         * Each method passes its arguments to PatchProxy.proxy with this field; when the returned
         * result reports isSupported, the method returns at once and skips its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Unwraps the holder only when the callback runs, so the callback sees the bitmap value
         * stored at that moment.
         */
        private fun deliverBitmap(callback: ((Bitmap?) -> Unit)?, bitmap: Ref.ObjectRef<Bitmap?>) {
            if (PatchProxy.proxy(arrayOf(callback, bitmap), null, changeQuickRedirect, true, 23690).isSupported) {
                return
            }
            callback?.invoke(bitmap.element)
        }

        /**
         * Runs on a TaskExecutor thread, started from loadBitmap, and always delivers on the main
         * looper. The callback receives null for an empty string, for input that fails to decode,
         * or for bytes that BitmapFactory cannot turn into an image.
         */
        private fun decodeBase64Bitmap(base64Str: String, callback: ((Bitmap?) -> Unit)?) {
            if (PatchProxy.proxy(arrayOf(base64Str, callback), null, changeQuickRedirect, true, 23696).isSupported) {
                return
            }
            // A Ref holder lets the posted lambda read a value that the try block sets.
            val bitmapHolder = Ref.ObjectRef<Bitmap?>()
            if (base64Str.isNotEmpty()) {
                try {
                    // Everything up to the first comma (e.g. a data URI header) is skipped
                    val base64Content = base64Str.substring(base64Str.indexOf(",") + 1)
                    val imageBytes = Base64.decode(base64Content, Base64.DEFAULT)
                    bitmapHolder.element = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                } catch (e: RuntimeException) {
                    // Invalid base64 throws IllegalArgumentException, which is a RuntimeException,
                    // so the bitmap stays null and the failure path still runs.
                    e.printStackTrace()
                }
            }
            Handler(Looper.getMainLooper()).post { deliverBitmap(callback, bitmapHolder) }
        }

        private fun dispatchShare(
            bridge: SystemShareBridge,
            bridgeContext: com.bytedance.sdk.bridge.model.BridgeCallContext,
            type: Int,
            content: String
        ) {
            if (PatchProxy.proxy(arrayOf(bridge, bridgeContext, type, content), null, changeQuickRedirect, true, 23695).isSupported) {
                return
            }
            bridge.shareWithChooser(bridgeContext, type, content)
        }

        /**
         * Called on a TaskExecutor thread. Every outcome dismisses the loading dialog and invokes
         * the bridge callback on the UI thread.
         */
        private fun saveBase64ThenShare(
            bridge: SystemShareBridge,
            base64Str: String,
            activity: FragmentActivity,
            dialog: SaveLoadingDialog,
            bridgeContext: com.bytedance.sdk.bridge.model.BridgeCallContext
        ) {
            if (PatchProxy.proxy(arrayOf(bridge, base64Str, activity, dialog, bridgeContext), null, changeQuickRedirect, true, 23692).isSupported) {
                return
            }
            bridge.loadBitmap(base64Str) { bitmap ->
                if (bitmap == null) {
                    activity.runOnUiThread {
                        dialog.dismissWithResult(SaveStatus.SAVE_FAIL)
                        bridgeContext.callback(BridgeResult.createErrorResult())
                    }
                } else {
                    // The file name comes from the base64 string's hashCode, so the same payload
                    // always produces the same name.
                    GallerySaver.saveBitmapToGallery(
                        activity,
                        bitmap,
                        "${base64Str.hashCode()}.jpeg"
                    ) { success, file ->
                        activity.runOnUiThread {
                            if (success) {
                                dialog.dismissWithResult(SaveStatus.SAVE_SUCCESS)
                                // A successful save without a file reports plain success and opens
                                // no chooser.
                                if (file != null) {
                                    dispatchShare(bridge, bridgeContext, 1, file.path)
                                } else {
                                    bridgeContext.callback(BridgeResult.createSuccessResult())
                                }
                            } else {
                                dialog.dismissWithResult(SaveStatus.SAVE_FAIL)
                                bridgeContext.callback(BridgeResult.createErrorResult())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the decoding off the calling thread; the callback still runs on the main thread
     * because decodeBase64Bitmap posts to it.
     */
    private fun loadBitmap(base64Str: String, callback: ((Bitmap?) -> Unit)?) {
        if (PatchProxy.proxy(arrayOf(base64Str, callback), this, changeQuickRedirect, false, 23693).isSupported) {
            return
        }
        TaskExecutor.getInstance().execute {
            decodeBase64Bitmap(base64Str, callback)
        }
    }

    /**
     * Returns the intent unchanged when the content is null or blank; otherwise turns it into an
     * ACTION_SEND intent. A type outside 0 to 2 keeps the action and flags but gets no extra and
     * no MIME type.
     */
    private fun buildShareIntent(intent: Intent, type: Int, content: String?): Intent {
        val patch = PatchProxy.proxy(arrayOf(intent, type, content), this, changeQuickRedirect, false, 23689)
        if (patch.isSupported) {
            return patch.result as Intent
        }
        if (content.isNullOrBlank()) {
            return intent
        }
        intent.action = Intent.ACTION_SEND
        // Assigning flags replaces any flags already set; the read grant is then added on top so
        // the receiving app can open the stream URI.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        when (type) {
            // Type 1 treats the content as a file path, shares it as a content URI and asks the
            // ContentResolver for its MIME type.
            1 -> {
                val file = File(content)
                val uri = FileUriUtils.getUri(AppHolder.applicationContext, file)
                val type = AppHolder.applicationContext.getContentResolver().getType(uri)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // Falls back to a wildcard MIME type when the resolver returns no type.
                intent.type = if (TextUtils.isEmpty(type)) "*/*" else type
            }
            // Type 0 carries the URL and type 2 carries the text content; both are sent as plain
            // text.
            0, 2 -> {
                intent.putExtra(Intent.EXTRA_TEXT, content)
                intent.type = "text/plain"
            }
        }
        return intent
    }

    private fun shareWithChooser(bridgeContext: com.bytedance.sdk.bridge.model.BridgeCallContext, type: Int, content: String?) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, type, content), this, changeQuickRedirect, false, 23694).isSupported) {
            return
        }
        // Blank content is rejected before an intent is built, so the caller gets an error instead
        // of an empty share.
        if (content.isNullOrBlank()) {
            bridgeContext.callback(BridgeResult.createErrorResult())
            return
        }
        val intent = buildShareIntent(Intent(), type, content)
        // Success is reported once the intent is built; the chooser is started only when a top
        // activity is present.
        bridgeContext.callback(BridgeResult.createSuccessResult())
        AppHolder.getTopActivity()?.let { topActivity ->
            topActivity.startActivity(Intent.createChooser(intent, "分享到"))
        }
    }

    /**
     * Shows the loading dialog first, then chooses a source. base64 takes priority over the URL,
     * and when both are empty the dialog closes with a failure.
     */
    private fun saveAndShareImage(
        bridgeContext: com.bytedance.sdk.bridge.model.BridgeCallContext,
        activity: FragmentActivity,
        url: String?,
        base64Str: String?
    ) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, activity, url, base64Str), this, changeQuickRedirect, false, 23697).isSupported) {
            return
        }
        val dialog = SaveLoadingDialog()
        dialog.setStatusText("获取中...", "获取成功", "获取失败")
        dialog.show(activity.getSupportFragmentManager(), "shareContentBySystem")
        when {
            !base64Str.isNullOrEmpty() -> {
                TaskExecutor.getInstance().execute {
                    saveBase64ThenShare(this, base64Str, activity, dialog, bridgeContext)
                }
            }
            // The download callback may arrive on another thread, so dialog and callback work is
            // posted to the UI thread.
            !url.isNullOrEmpty() -> {
                // The cache name is the URL's hashCode, so repeated downloads of the same URL
                // reuse the same name.
                MediaDownloader.downloadFile(
                    activity,
                    url,
                    "${url.hashCode()}"
                ) { success, file ->
                    activity.runOnUiThread {
                        if (success) {
                            dialog.dismissWithResult(SaveStatus.SAVE_SUCCESS)
                            if (file != null) {
                                dispatchShare(this, bridgeContext, 1, file.path)
                            } else {
                                bridgeContext.callback(BridgeResult.createSuccessResult())
                            }
                        } else {
                            dialog.dismissWithResult(SaveStatus.SAVE_FAIL)
                            bridgeContext.callback(BridgeResult.createErrorResult())
                        }
                    }
                }
            }
            else -> {
                dialog.dismissWithResult(SaveStatus.SAVE_FAIL)
                bridgeContext.callback(BridgeResult.createErrorResult())
            }
        }
    }

    /**
     * The type defaults to 2 when the page omits it: 0 shares the url as text, 1 shares an image
     * from base64Str or url, and 2 shares textContent.
     */
    @BridgeMethod(value = "view.shareContentBySystem")
    public fun share(
        @BridgeContext bridgeContext: com.bytedance.sdk.bridge.model.BridgeCallContext?,
        @BridgeParam(value = "type", intValue = 2) type: Int,
        @BridgeParam(value = "url") url: String,
        @BridgeParam(value = "base64Str") base64String: String,
        @BridgeParam(value = "textContent") content: String
    ) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, type, url, base64String, content), this, changeQuickRedirect, false, 23691).isSupported) {
            return
        }
        // With no context there is nowhere to send a result, so the call ends silently.
        if (bridgeContext == null) return
        // A FragmentActivity is required because the image path shows a DialogFragment through its
        // support fragment manager.
        val activity = bridgeContext.activity as? FragmentActivity
        if (activity == null) {
            bridgeContext.callback(BridgeResult.createErrorResult())
            return
        }
        when {
            // Any type outside 0 to 2, for example 3 or -1, is answered with an error before any
            // sharing begins.
            type < 0 || type > 2 -> {
                bridgeContext.callback(BridgeResult.createErrorResult())
                return
            }
            type == 0 -> shareWithChooser(bridgeContext, type, url)
            type == 2 -> shareWithChooser(bridgeContext, type, content)
            type == 1 -> saveAndShareImage(bridgeContext, activity, url, base64String)
        }
    }
}
