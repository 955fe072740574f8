/*
 * Decodes the whole input picture once in onCreate and keeps it in source; crop cuts the centred
 * square of that bitmap, masks it with the shape and saves it as PNG. Every outcome goes through
 * finishWith or onDestroy, which share the finished flag, so ImageCropService.mCallback hears at
 * most once and is then cleared.
 */
package com.bytedance.ep.imagecropper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.ep.imagecropper.config.CropIwaConfig
import com.bytedance.ep.imagecropper.shape.CropIwaBaseShape
import com.bytedance.ep.imagecropper.shape.CropIwaRectShape

/**
 * The crop screen ImageCropService opens: shows the picture of "extra_uri" with the crop area (the
 * largest centred square) drawn over it; confirming writes that square, masked by the area's
 * shape, to "extra_output_uri" and tells the service's callback. Leaving without confirming
 * cancels.
 */
class ImageCropActivity : Activity() {

    /**
     * The same shape draws the overlay and supplies the mask for the output, so the saved picture
     * gets the shape that was shown.
     */
    private val shape: CropIwaBaseShape = CropIwaRectShape(CropIwaConfig())

    private var source: Bitmap? = null

    /**
     * Set by the first report; after that finishWith only finishes, and onDestroy reports nothing
     * more.
     */
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_crop_activity)
        val uri = intent.getParcelableExtra<Uri>("extra_uri")
        // A missing extra, a stream that cannot be opened or an image that cannot be decoded all
        // leave source null, since runCatching turns a thrown error into null.
        source = uri?.let { input ->
            runCatching { contentResolver.openInputStream(input)?.use { BitmapFactory.decodeStream(it) } }.getOrNull()
        }
        val bitmap = source
        if (bitmap == null) {
            finishWith { it.onCropError("cannot read the picture: $uri") }
            return
        }
        findViewById<ImageView>(R.id.image_crop_image)!!.setImageBitmap(bitmap)
        findViewById<FrameLayout>(R.id.image_crop_frame)!!.addView(CropAreaView(this, shape))
        findViewById<View>(R.id.image_crop_cancel)!!.setOnClickListener { finishWith { it.onCropCancel() } }
        findViewById<View>(R.id.image_crop_confirm)!!.setOnClickListener { crop(bitmap) }
    }

    private fun crop(bitmap: Bitmap) {
        val output = intent.getParcelableExtra<Uri>("extra_output_uri")
        // Worked example: a 400×300 bitmap gives side 300 and offsets (50, 0), so the middle
        // 300×300 is kept.
        val side = minOf(bitmap.width, bitmap.height)
        val result = runCatching {
            val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
            val shaped = shape.createMask().applyMaskTo(square)
            contentResolver.openOutputStream(output!!)!!.use { shaped.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Success needs compress to return true; an exception (a null output uri or stream
        // included, via the !!) or a false from compress both end as an error report.
        if (result.getOrDefault(false)) {
            finishWith { it.onCropSuccess(output) }
        } else {
            finishWith { it.onCropError("cannot write the cropped picture: ${result.exceptionOrNull()}") }
        }
    }

    /** Tells the service's callback once, then leaves. */
    private fun finishWith(tell: (com.bytedance.ep.i_imagecropper.ImageCropCallback) -> Unit) {
        if (!finished) {
            finished = true
            ImageCropService.mCallback?.let(tell)
            ImageCropService.mCallback = null
        }
        finish()
    }

    override fun onBackPressed() {
        finishWith { it.onCropCancel() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers finishing without any report yet; the isFinishing check keeps a destroy for a
        // configuration change from reporting a cancel.
        if (!finished && isFinishing) {
            finished = true
            ImageCropService.mCallback?.onCropCancel()
            ImageCropService.mCallback = null
        }
    }

    /** Dims the picture outside the crop area and draws the area's shape over it. */
    private class CropAreaView(context: Context, private val shape: CropIwaBaseShape) : View(context) {
        private val area = RectF()

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val side = minOf(width, height).toFloat()
            // Example: a 1080×1920 view gives side 1080 and the area (0, 420) to (1080, 1500).
            area.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
            // The separate layer keeps the dim colour and the shape apart from the picture until
            // restoreToCount composites them.
            val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            shape.draw(canvas, area)
            canvas.restoreToCount(layer)
        }
    }
}
