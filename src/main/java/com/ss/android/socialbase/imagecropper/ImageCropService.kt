/*
 * Opens the crop screen for an image through a lazily created singleton and keeps the caller's
 * callback in a static field. Each cropImage call replaces the stored callback, so only the latest
 * request's callback is kept.
 */
package com.ss.android.socialbase.imagecropper

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ss.android.socialbase.i_imagecropper.IImageCropService
import com.ss.android.socialbase.i_imagecropper.ImageCropCallback

/**
 * 图片剪裁服务实现类
 */
class ImageCropService private constructor() : IImageCropService {
    companion object {
        @JvmField
        var mCallback: ImageCropCallback? = null
        //获取ImageCropService的单例
        @JvmStatic
        val instance: ImageCropService
            get() = mInstance ?: synchronized(ImageCropService::class.java) {
                // The second null check inside the lock makes concurrent first calls share one
                // instance.
                mInstance ?: ImageCropService().also {
                    mInstance = it
                }
            }

        @Volatile
        private var mInstance: ImageCropService? = null
    }

    //开始跳转图片剪裁界面
    override fun cropImage(
        context: Context,
        cropImageUri: Uri,
        mCallback: ImageCropCallback?,
        uri: Uri?
    ) {
        // The parameter shadows the companion field, hence the qualified name; it is stored even
        // if starting the activity fails.
        ImageCropService.mCallback = mCallback
        try {
            val intent = Intent(context, ImageCropActivity::class.java)
            // Required when context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("extra_uri", cropImageUri)
            intent.putExtra("extra_output_uri", uri)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
