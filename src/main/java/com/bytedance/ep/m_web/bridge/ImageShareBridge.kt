/*
 * Gets an image from a web page, saves it to the device, and then opens a share flow for the saved
 * file, with a loading dialog shown during the work. shareImageBySystem checks that a
 * FragmentActivity is present. saveImageWithDialog then shows the dialog and picks a source: a
 * non-empty base64 string wins over a URL, and with neither the call fails at once. Base64 data is
 * decoded and saved on a TaskExecutor thread through the companion's decodeBase64AndSave, while
 * URLs go to MediaDownloader. Each finishing path switches to the UI thread, dismisses the dialog
 * with a status and then calls back to the page.
 */
package com.bytedance.ep.m_web.bridge

import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.download.MediaDownloader
import com.bytedance.ep.basebusiness.fragment.dialog.SaveLoadingDialog
import com.bytedance.ep.basebusiness.fragment.dialog.SaveStatus
import com.bytedance.ep.basebusiness.share.ShareHelper
import com.bytedance.ep.basebusiness.utils.GallerySaver
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.ep.utils.decodeBase64Bitmap
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext

class ImageShareBridge {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * This is a companion function, so it takes the bridge instance explicitly in order to
         * reach showShareTip. A null bitmap ends the call with a failure. Otherwise the bitmap is
         * saved to the gallery and the outcome is reported on the UI thread.
         */
        private fun decodeBase64AndSave(
            base64Str: String?,
            imageShareBridge: ImageShareBridge,
            activity: FragmentActivity,
            dialog: SaveLoadingDialog,
            bridgeContext: IBridgeContext
        ) {
            if (PatchProxy.proxy(
                    arrayOf(base64Str, imageShareBridge, activity, dialog, bridgeContext),
                    null, changeQuickRedirect, true, 23704
                ).isSupported
            ) {
                return
            }
            decodeBase64Bitmap(base64Str) { bitmap ->
                if (bitmap == null) {
                    // The decode callback is not assumed to run on the main thread, so the dialog
                    // and callback work is posted to it.
                    activity.runOnUiThread {
                        dialog.dismissWithResult(SaveStatus.SAVE_FAIL)
                        bridgeContext.callback(BridgeResult.createErrorResult())
                    }
                    return@decodeBase64Bitmap
                }
                // The file name is derived from the hash of the encoded image
                GallerySaver.saveBitmapToGallery(
                    activity,
                    bitmap,
                    "${base64Str.hashCode()}.jpeg"
                ) { success, path ->
                    activity.runOnUiThread {
                        if (success) {
                            dialog.dismissWithResult(SaveStatus.SAVE_SUCCESS)
                            // A null path still counts as a success. Only the share step is
                            // skipped.
                            path?.let { imageShareBridge.showShareTip(it.path) }
                            bridgeContext.callback(BridgeResult.createSuccessResult())
                        } else {
                            dialog.dismissWithResult(SaveStatus.SAVE_FAIL)
                            bridgeContext.callback(BridgeResult.createErrorResult())
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the share flow for an already saved file.
     */
    private fun showShareTip(filePath: String) {
        if (PatchProxy.proxy(arrayOf(filePath), this, changeQuickRedirect, false, 23707).isSupported) {
            return
        }
        ShareHelper.shareFile(filePath, "图片分享")
    }

    @BridgeMethod(value = "view.shareImageBySystem", privilege = "protected", type = "ASYNC")
    fun shareImageBySystem(
        @BridgeContext bridgeContext: IBridgeContext?,
        @BridgeParam(value = "url", stringValue = "") url: String?,
        @BridgeParam(value = "base64Str", stringValue = "") base64Str: String?
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, url, base64Str),
                this,
                changeQuickRedirect,
                false,
                23706
            ).isSupported
        ) {
            return
        }
        // This is a safe cast: a host activity that is not a FragmentActivity gives null, since
        // the dialog needs its supportFragmentManager.
        val activity = bridgeContext?.activity as? FragmentActivity
        if (bridgeContext == null || activity == null) {
            // bridgeContext may itself be null here, and then no callback can be made.
            bridgeContext?.callback(BridgeResult.createErrorResult())
            return
        }
        saveImageWithDialog(bridgeContext, activity, url, base64Str)
    }

    private fun saveImageWithDialog(
        bridgeContext: IBridgeContext,
        activity: FragmentActivity,
        url: String?,
        base64Str: String?
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, activity, url, base64Str),
                this,
                changeQuickRedirect,
                false,
                23708
            ).isSupported
        ) {
            return
        }
        // The dialog is shown before any work starts. The branches below dismiss it with a success
        // or failure status when their work ends.
        val dialog = SaveLoadingDialog()
        dialog.setStatusText("获取中...", "获取成功", "获取失败")
        dialog.show(activity.supportFragmentManager, "shareImageBySystem")
        // Base64 is checked first, so when both url and base64Str are given, the URL is ignored.
        if (base64Str?.isNotEmpty() == true) {
            // Decoding runs off the main thread
            TaskExecutor.getInstance().execute {
                decodeBase64AndSave(base64Str, this, activity, dialog, bridgeContext)
            }
            return
        }
        if (url?.isNotEmpty() == true) {
            // The download's file name is the URL's hashCode as a string, so repeated calls with
            // the same URL use the same name.
            MediaDownloader.downloadFile(activity, url, url.hashCode().toString()) { success, path ->
                activity.runOnUiThread {
                    if (success) {
                        dialog.dismissWithResult(SaveStatus.SAVE_SUCCESS)
                        path?.let { showShareTip(it.path) }
                        bridgeContext.callback(BridgeResult.createSuccessResult())
                    } else {
                        dialog.dismissWithResult(SaveStatus.SAVE_FAIL)
                        bridgeContext.callback(BridgeResult.createErrorResult())
                    }
                }
            }
            return
        }
        // This is reached when both inputs are null or empty, including the "" defaults from the
        // BridgeParam annotations.
        dialog.dismissWithResult(SaveStatus.SAVE_FAIL)
        bridgeContext.callback(BridgeResult.createErrorResult())
    }
}
