/*
 * Handles a "media.saveImage" bridge call by decoding a base64 string into a bitmap, saving it to
 * the gallery and reporting back through the bridge context. saveImage checks that the caller has
 * a FragmentActivity. saveImageInternal rejects empty input and hands the work to TaskExecutor.
 * decodeAndSaveImage then decodes, saves and posts the result through activity.runOnUiThread. Each
 * method and callback first asks PatchProxy.proxy and returns at once when the result isSupported.
 */
package com.bytedance.ep.m_web.bridge

import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.utils.GallerySaver
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.ep.utils.decodeBase64Bitmap
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeCallContext
import org.json.JSONObject

class ImageSaveBridge {

    @BridgeMethod(
        value = "media.saveImage",
        privilege = "protected",
        type = "ASYNC"
    )
    fun saveImage(
        @BridgeContext bridgeContext: BridgeCallContext?,
        @BridgeParam(value = "base64Str", stringValue = "") base64Str: String?
    ) {

        // When this proxy result isSupported the whole call is skipped, so no callback reaches the
        // bridge context.
        if (PatchProxy.proxy(arrayOf(bridgeContext, base64Str), this, changeQuickRedirect, false, 23681)
                .isSupported
        ) {
            return
        }

        val activity = bridgeContext?.activity
        // Later steps take a FragmentActivity, so a null context, a null activity or a plain
        // Activity all end up here as null and get an error result.
        val activityCompat = if (activity is FragmentActivity) activity else null
        if (activityCompat == null) {
            bridgeContext?.callback(BridgeResult.createErrorResult())
            return
        }

        saveImageInternal(bridgeContext, activityCompat, base64Str)
    }

    private fun saveImageInternal(bridgeContext: BridgeCallContext?, activity: FragmentActivity, base64Str: String?) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, activity, base64Str), this, changeQuickRedirect, false, 23682)
                .isSupported
        ) {
            return
        }
        // Both null and "" are rejected before any background work starts, which also lets
        // base64Str be treated as a non-null String inside the task.
        if (base64Str.isNullOrEmpty()) {
            bridgeContext?.callback(BridgeResult.createErrorResult())
            return
        }

        // Decoding and saving run off the caller's thread; results are reported on the UI thread.
        TaskExecutor.getInstance().execute {
            // this@ImageSaveBridge is passed because decodeAndSaveImage lives in the companion
            // object and has no instance of its own.
            decodeAndSaveImage(base64Str, this@ImageSaveBridge, activity, bridgeContext)
        }
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private fun decodeAndSaveImage(
            base64Str: String,
            bridge: ImageSaveBridge,
            activity: FragmentActivity,
            bridgeContext: BridgeCallContext?
        ) {
            if (PatchProxy.proxy(arrayOf(base64Str, bridge, activity, bridgeContext), null, changeQuickRedirect, true, 23680)
                    .isSupported
            ) {
                return
            }
            // A null bitmap from the decoder is treated as a failed decode and becomes an error
            // result, so nothing is saved.
            decodeBase64Bitmap(base64Str) { bitmap ->

                if (PatchProxy.proxy(arrayOf(bitmap), this, changeQuickRedirect, false, 23678).isSupported) {
                    return@decodeBase64Bitmap
                }

                if (bitmap == null) {
                    activity.runOnUiThread {
                        if (PatchProxy.proxy(arrayOf(bridgeContext), null, changeQuickRedirect, true, 23679)
                                .isSupported
                        ) {
                            return@runOnUiThread
                        }
                        bridgeContext?.callback(BridgeResult.createErrorResult())
                    }
                } else {
                    // Only the success flag decides the answer, and the saved file is not passed
                    // on to the web caller.
                    GallerySaver.saveBitmapToGallery(activity, bitmap) { success, file ->

                        if (PatchProxy.proxy(arrayOf<Any?>(success, file), this, changeQuickRedirect, false, 23676)
                                .isSupported
                        ) {
                            return@saveBitmapToGallery
                        }

                        // The answer is always posted to the UI thread, whichever thread this save
                        // callback runs on, before the bridge context is called back.
                        activity.runOnUiThread {

                            if (PatchProxy.proxy(arrayOf(success, bridgeContext), null, changeQuickRedirect, true, 23677)
                                    .isSupported
                            ) {
                                return@runOnUiThread
                            }

                            if (success) {
                                bridgeContext?.callback(BridgeResult.createSuccessResult())
                            } else {
                                bridgeContext?.callback(BridgeResult.createErrorResult())
                            }
                        }
                    }
                }
            }
        }
    }
}
