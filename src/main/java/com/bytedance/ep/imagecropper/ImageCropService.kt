/*
 * Starts a crop screen for an image Uri through a lazily created process-wide singleton.
 * getInstance delegates to obtainInstance, which creates the instance under a class lock.
 * cropImage stores the caller's callback in a shared static field before launching the activity,
 * so only the most recent callback is kept.
 */
package com.bytedance.ep.imagecropper

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ep.i_imagecropper.IImageCropService
import com.bytedance.ep.i_imagecropper.ImageCropCallback
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ImageCropService private constructor() : IImageCropService {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @Volatile
        private var mInstance: ImageCropService? = null

        @JvmField
        var mCallback: ImageCropCallback? = null

        @JvmStatic
        fun getInstance(): ImageCropService {
            val swap = PatchProxy.proxy(emptyArray(), null, changeQuickRedirect, true, 3714)
            if (swap.isSupported) {
                return swap.result as ImageCropService
            }
            return obtainInstance()
        }

        fun obtainInstance(): ImageCropService {
            val swap = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 3713)
            return if (swap.isSupported) {
                swap.result as ImageCropService
            } else mInstance ?: synchronized(ImageCropService::class.java) {
                mInstance ?: ImageCropService().also { mInstance = it }
            }
        }

    }

    override fun cropImage(context: Context, uri: Uri, mCallback: ImageCropCallback, outputUri: Uri) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, uri, mCallback, outputUri), this, changeQuickRedirect, false, 3715).isSupported) {
            return
        }
        // Qualified with the class name because the parameter of the same name shadows the
        // companion field.
        ImageCropService.mCallback = mCallback
        try {
            val intent = Intent(context, ImageCropActivity::class.java).apply {
                // Context may be a non-Activity context, and Android then requires NEW_TASK to
                // start an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("extra_uri", uri)
                putExtra("extra_output_uri", outputUri)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            // A failed launch is only printed, and the callback stored above stays in place.
            e.printStackTrace()
        }
    }
}
