/*
 * Captures a View into a Bitmap and writes bitmaps to JPEG files. captureView wraps emitViewShot
 * in a Single that runs on the main thread. emitViewShot picks PixelCopy when the API level is O
 * or higher and the context is an Activity, and uses the drawing cache otherwise. A failed
 * PixelCopy falls back to the drawing cache path. Each path ends in one callback that emits the
 * bitmap with a result code and reports that code and the elapsed time. saveScreenshotSuspend
 * writes on the IO dispatcher and can also add the file to the gallery.
 */
package com.edu.classroom.base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.provider.MediaStore
import android.view.PixelCopy
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object ScreenShotUtils {

    /**
     * result_status is always sent, but the duration block is attached only for code 0 and is null
     * otherwise.
     */
    private fun reportResult(result: Int, duration: Long) {
        JSONObject().apply {
            put("result_status", result)
            val successStatus = if (isSuccessStatus(result)) {
                JSONObject().apply {
                    put("success_duration", duration)
                }
            } else {
                null
            }
            SdkMonitorLogger.report("classroom_screenshot_service", this, successStatus)
        }
    }

    private fun isSuccessStatus(result: Int) = result == 0

    /**
     * Scales the drawing cache to the size from calculateSize. Returns null when the cache is null
     * or anything throws.
     */
    private fun View.captureDrawingCache(config: ScreenShotConfig): Bitmap?{
        try {
            val (w, h) = calculateSize(width, height, config)
            isDrawingCacheEnabled = true
            return drawingCache?.let {
                val scaledBitmap = Bitmap.createScaledBitmap(it, w, h, false)
                isDrawingCacheEnabled = false
                scaledBitmap
            }
        } catch (e: Throwable) {
            ClassroomLogger.e("ScreenShotUtils getScreenShotFromViewBelowOReal failed", e)
            return null
        }
    }

    // 触发截屏操作
    private fun View.captureAndCollect(
        config: ScreenShotConfig,
        targetViewList: MutableList<View>,
        callback: (Bitmap?, Int) -> Unit
    ) {
        // Any temporary ImageViews are removed only after the capture, so they appear in the
        // bitmap. Code 0 is passed whether or not a bitmap came back.
        val bitmap = captureDrawingCache(config)
        if(!targetViewList.isNullOrEmpty()) {
            removeCollectedViews(this, targetViewList)
        }
        callback.invoke(bitmap, 0)
    }

    /**
     * Example: with scale 0.5 the ratio is 2, so 1920x1080 becomes 960x540. With no valid scale,
     * 1920x1080 gives ratios 1.78 and 1.5, and the larger one yields 1080x607.
     */
    private fun calculateSize(viewWidth: Int, viewHeight: Int, config: ScreenShotConfig): Pair<Int, Int> {
        val keep_origin = config.keepOrigin
        val scale = config.scale
        ClassroomLogger.i(
            "ScreenShotUtils calculateSize original_size",
            bundleOf(
                "view_width" to viewWidth,
                "view_height" to viewHeight,
                "keep_origin" to keep_origin,
                "scale" to scale,
            )
        )
        // keepOrigin takes priority over scale and over the 1080x720 bound.
        if (keep_origin) return Pair(viewWidth, viewHeight)
        // 没有有效的缩放比例时，把尺寸限制在 1080x720 以内
        val ratio = if (scale > 0 && scale < 1f) {
            1 / scale
        } else if (viewWidth <= 1080 && viewHeight <= 720) {
            // This return exits calculateSize itself, so a view already within 1080x720, such as
            // 800x600, is left unscaled.
            return Pair(viewWidth, viewHeight)
        } else {
            val widthRatio = viewWidth / 1080F
            val heightRatio = viewHeight / 720F
            // The larger ratio makes both sides fit inside the bound, and the aspect ratio is
            // kept.
            if (widthRatio >= heightRatio) widthRatio else heightRatio
        }
        // The results are truncated, so a view of 0 width or height gives 0 here.
        // captureViewAboveO raises that to 1 before calling Bitmap.createBitmap.
        val scaledWidth = (viewWidth / ratio).toInt()
        val scaledHeight = (viewHeight / ratio).toInt()
        ClassroomLogger.i(
            "ScreenShotUtils calculateSize scaled_size",
            bundleOf(
                "scaled_width" to scaledWidth,
                "scaled_height" to scaledHeight,
                "ratio" to ratio,
            )
        )

        return Pair(scaledWidth, scaledHeight)
    }

    private fun View.removeFromParent() {
        val parent = this.parent
        if (parent is ViewGroup) {
            parent.removeView(this)
        }
    }

    /**
     * Copies the view's window area into a bitmap of the scaled size. PixelCopy scales the source
     * rect to fit the destination bitmap.
     */
    private fun View.captureViewAboveO(
        activity: Activity,
        config: ScreenShotConfig,
        callback: (Bitmap?, Int) -> Unit
    ) {
        val window = activity.window
        if (window == null) {
            // Code 2 means the Activity had no window.
            callback(null, 2)
            return
        }

        // 用来存放最终要返回的图片
        val (bitmapWidth, bitmapHeight) = calculateSize(width, height, config)
        val mBitmap = Bitmap.createBitmap(
            bitmapWidth.coerceAtLeast(1),
            bitmapHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val location = IntArray(2)
        getLocationInWindow(location)
        // The source rect is in window coordinates at the view's full size, taken from
        // getLocationInWindow.
        val rect = Rect(location[0], location[1], location[0] + width, location[1] + height)
        try {
            // PixelCopy.OnPixelCopyFinishedListener 回调需要在handler线程
            PixelCopy.request(window, rect, mBitmap, { copyResult ->
                onPixelCopyFinished(callback, mBitmap, this, config, copyResult)
            }, Handler())
        } catch (e: IllegalArgumentException) {
            // Code 1 here means PixelCopy rejected the request arguments.
            callback(null, 1)
            ClassroomLogger.e("ScreenShotUtils getScreenShotFromViewAboveO failed", e)
        }
    }

    private fun View.captureViewBelowO(
        config: ScreenShotConfig,
        callback: (Bitmap?, Int) -> Unit
    ) {
        try {
            val targetViewList = mutableListOf<View>()
            // TextureView类型的View，采用临时View替代
            collectTextureViews(this, targetViewList)

            // post defers the capture to a later message on the view's queue, which gives the
            // inserted ImageViews a chance to be laid out first.
            post {
                captureAndCollect(config, targetViewList, callback)
            }
        } catch (e: Throwable) {
            // 捕获包括OOM在内的所有异常，返回失败
            callback(null, 3)
            ClassroomLogger.e("ScreenShotUtils getScreenShotFromViewBelowO failed", e)
        }
    }

    /**
     * Walks the tree depth first. Each visible TextureView gets an ImageView snapshot inserted
     * just after it. Invisible ones are skipped.
     */
    private fun collectTextureViews(v: View, targetViewList: MutableList<View>) {
        if (v is ViewGroup) {
            var i = 0
            while (i < v.childCount) {
                val child = v.getChildAt(i)
                if (child is TextureView) {
                    if (child.visibility == View.VISIBLE) {
                        // The ImageView goes in at index + 1, so the loop visits it next. It is
                        // neither a TextureView nor a ViewGroup, so nothing more happens to it.
                        val temp = child.replaceTextureWithImage()
                        if (temp != null) {
                            targetViewList.add(temp)
                        }
                    }
                }
                if (child is ViewGroup) {
                    collectTextureViews(child, targetViewList)
                }
                i++
            }
        }
    }

    /**
     * Copies the current frame into an RGB_565 bitmap of at least 1x1. The result is shown in an
     * ImageView added right after this view in its parent, so it draws on top of it.
     */
    private fun TextureView.replaceTextureWithImage(): View? {
        val parent = parent
        if (parent is ViewGroup) {
            val index = parent.indexOfChild(this)
            if (index >= 0) {
                try {
                    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1),
                        Bitmap.Config.RGB_565)
                    getBitmap(bitmap)
                    val imageView = ImageView(context)
                    imageView.setImageBitmap(bitmap)
                    // FIT_XY stretches the snapshot over the same layout params as the
                    // TextureView.
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    val layoutParams = layoutParams
                    parent.addView(imageView, index + 1, layoutParams)
                    imageView.invalidate()
                    return imageView
                } catch (e: Throwable) {
                }
            }
        }
        // Returns null when the view has no ViewGroup parent or the snapshot throws.
        return null
    }

    /**
     * Removes each view in targetViewList from the tree and from the list.
     */
    private fun removeCollectedViews(v: View, targetViewList: MutableList<View>) {
        if (v is ViewGroup) {
            var i = 0
            while (i < v.childCount) {
                val child = v.getChildAt(i)
                // Removing a child shifts later indices, so i advances only when nothing was
                // removed.
                if (targetViewList.contains(child)) {
                    child.removeFromParent()
                    targetViewList.remove(child)
                } else {
                    i++
                }
                // Once every temporary view is gone, each recursion level returns at its next
                // check.
                if (targetViewList.isEmpty()) {
                    return
                }
                if (child is ViewGroup) {
                    removeCollectedViews(child, targetViewList)
                }
            }
        }
    }


    /**
     * Called once PixelCopy reports a result.
     */
    private fun onPixelCopyFinished(
        callback: (Bitmap?, Int) -> Unit,
        mBitmap: Bitmap,
        view: View,
        config: ScreenShotConfig,
        copyResult: Int
    ) {
        ClassroomLogger.i("ScreenShotUtils getScreenShotFromViewAboveO OnPixelCopyFinishedListener, result=" + copyResult)
        when (copyResult) {
            PixelCopy.SUCCESS -> {
                // On success the bitmap already created in captureViewAboveO is returned with code
                // 0.
                callback(mBitmap, 0)
            }
            else -> {
                // Any other PixelCopy result retries with the drawing cache path. The same
                // callback is passed, so it still emits and reports once.
                view.captureViewBelowO(config, callback)
            }
        }
    }

    /**
     * A null config falls back to the default ScreenShotConfig. The result code is dropped, and
     * only the bitmap is emitted.
     */
    fun captureView(view: View, config: ScreenShotConfig?): Single<Bitmap?> {
        // 无论使用何种截图方式，必须在主线程操作
        return doViewShot(view, config ?: ScreenShotConfig())
            .map {
                it.first
            }
    }

    private fun doViewShot(
        view: View,
        config: ScreenShotConfig
    ): Single<Pair<Bitmap?, Int>> {
        // subscribeOn(mainThread) makes emitViewShot, and so every capture path, start on the main
        // thread.
        return Single.create<Pair<Bitmap?, Int>> { emitViewShot(view, config, it) }
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    // 结果码：0 成功，1、2、3 为不同的失败原因
    private fun emitViewShot(
        view: View,
        config: ScreenShotConfig,
        emitter: SingleEmitter<Pair<Bitmap?, Int>>
    ) {
        val context = view.context
        if (context == null) {
            // A missing context emits code 1 straight away. It skips the callback, so nothing is
            // reported to the monitor.
            emitter.onSuccess(Pair(null, 1))
            return
        }
        // The start time is taken before the capture path is chosen, so the reported duration
        // includes any PixelCopy-to-drawing-cache fallback.
        val startTime = SystemClock.elapsedRealtime()


        val callback: (bitmap: Bitmap?, code: Int) -> Unit = { bitmap, code ->
            emitter.onSuccess(Pair(bitmap, code))
            // 上报截图结果码与耗时
            reportResult(code, SystemClock.elapsedRealtime() - startTime)
        }

        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && context is Activity -> {
                view.captureViewAboveO(context, config, callback)
            }
            else -> {
                view.captureViewBelowO(config, callback)
            }
        }
    }


    //===================== 保存文件相关 ===================//

    private fun saveScreenshot(
        context: Context,
        bitmap: Bitmap?,
        saveToAlbum: Boolean = false,
        saveFileName: String? = null
    ): File? {
        bitmap ?: return null

        val cacheDirectory = StorageUtils.getAppCacheDir(context, false)
        val rootDirectory = ClassroomConfig2.instance.settings.cacheDirectory()
        val rtDironfuckr = File(cacheDirectory, rootDirectory)
        val directory = File(rtDironfuckr, "view_shot_images")
        if (directory.exists() || directory.mkdirs()) {
            if (directory.isDirectory) {
                // Without a given name, generateFileName uses the current millisecond timestamp,
                // for example "1700000000000.jpg".
                val fileName = saveFileName ?: generateFileName()
                val imageFile = File(directory, fileName)
                try {
                    saveBitmap(imageFile, bitmap, false)
                } catch (e: Exception) {
                    return null
                }
                // If the gallery insert fails, the JPEG stays on disk but the caller still gets
                // null.
                if (saveToAlbum && !insertIntoGallery(imageFile, context, fileName)) {
                    return null
                }
                return imageFile
            }
        }
        return null
    }

    @Throws(IOException::class)
    private fun saveBitmap(file: File, bitmap: Bitmap, hasAlpha: Boolean) {
        if (file.exists()) {
            file.delete()
        }
        val out = FileOutputStream(file)
        try {
            if (hasAlpha) {
                // 带透明通道
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out)
            } else {
                // saveScreenshot passes hasAlpha false, so its files are JPEG at quality 100. This
                // matches the .jpg names.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
            out.flush()
        } finally {
            out.close()
        }
    }

    /**
     * Returns false if MediaStore.insertImage returns null or throws. Otherwise it starts a media
     * scan and returns true without waiting for the scan to finish.
     */
    private fun insertIntoGallery(imageFile: File, context: Context, fileName: String): Boolean {
        try {
            if (MediaStore.Images.Media.insertImage(
                    context.contentResolver, imageFile.absolutePath, fileName, null
                ) == null) {
                return false
            }
        } catch (e: Exception) {
            return false
        }
        // 最后通知图库更新
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val paths = arrayOf(imageFile.absolutePath)
            // On KitKat and later the file is scanned directly, and its resulting uri is then
            // broadcast from the scan callback.
            MediaScannerConnection.scanFile(context, paths, null) { path, uri ->
                broadcastScanFile(context, path, uri)
            }
        } else {
            val fileDir = File(imageFile.parent)
            // On older versions a MEDIA_MOUNTED broadcast is sent for the parent directory
            // instead.
            val intent = Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(fileDir.absoluteFile))
            context.sendBroadcast(intent)
        }
        return true
    }

    private fun broadcastScanFile(context: Context, path: String?, uri: Uri?) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = uri
        context.sendBroadcast(mediaScanIntent)
    }

    /**
     * Names have millisecond resolution, so two saves in the same millisecond share a name.
     * saveBitmap then deletes and overwrites the earlier file.
     */
    private fun generateFileName(): String = "${System.currentTimeMillis()}.jpg"

    suspend fun saveScreenshotSuspend(
        context: Context,
        bitmap: Bitmap?,
        saveToAlbum: Boolean = false
    ): File? = withContext(Dispatchers.IO) {
        // Runs the blocking file and gallery work on the IO dispatcher with a generated file name.
        saveScreenshot(context, bitmap, saveToAlbum)
    }
}
