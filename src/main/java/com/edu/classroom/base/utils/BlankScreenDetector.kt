/*
 * Checks whether a view currently renders as one solid colour. detectBlank wraps a capture from
 * ScreenShotUtils in a Single, and isBlank scans the resulting bitmap. Every outcome is logged and
 * reported under the key blank_detect_result: 0 for blank, 1 for not blank, 2 for a failure while
 * scanning and 3 for a failed capture. Capture and scan failures emit false rather than an error.
 */
package com.edu.classroom.base.utils

import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import io.reactivex.Single
import io.reactivex.SingleEmitter
import org.json.JSONObject
import java.util.Arrays

object BlankScreenDetector {
    /**
     * Returns true only when every pixel equals the top-left pixel. For example, a 3x2 bitmap
     * takes two getPixels calls of 3 pixels each and stops at the first row that differs. An empty
     * bitmap, or any throwable, counts as not blank.
     */
    private fun isBlank(bitmap: Bitmap): Boolean {
        val width = bitmap.width
        val height = bitmap.height
        return try {
            // The start time is taken before the size check, so the logged duration also covers
            // the empty-bitmap case.
            val begin = SystemClock.elapsedRealtimeNanos()
            if (width <= 0 || height <= 0) {
                logResult(false, width, height, begin)
                false
            } else {
                val pixel = bitmap.getPixel(0, 0)
                // One buffer is reused for every row, so the scan allocates nothing per row.
                val lastLine = IntArray(width)
                // Every row must match a row filled with the top-left pixel colour
                IntArray(width).apply { fill(pixel) }.apply {
                    for (rowIndex in 0 until height) {
                        // Reads exactly one row (height 1) into the buffer, from offset 0 with a
                        // stride of width.
                        bitmap.getPixels(lastLine, 0, width, 0, rowIndex, width, 1)
                        if (!this.contentEquals(lastLine)) {
                            logResult(false, width, height, begin)
                            // The labelled return leaves isBlank itself from inside the apply
                            // lambda, which skips the blank result.
                            return@isBlank false
                        }
                    }
                }
                logResult(true, width, height, begin)
                true
            }
        } catch (t: Throwable) {
            logError(width, height, 2, t)
            false
        }
    }

    /**
     * The capture only starts when the Single is subscribed, and each subscription captures again.
     */
    fun detectBlank(view: View) = Single.create<Boolean> { emitter -> captureAndDetect(view, emitter) }

    private fun captureAndDetect(view: View, emitter: SingleEmitter<Boolean>) {
        val config = ScreenShotConfig(
            scale = 0.16666667f,
            keepOrigin = false
        )
        ScreenShotUtils.captureView(view, config).subscribe({bitmap ->
            emitter.onSuccess(bitmap?.let { isBlank(it) } ?: false)
        }, { t ->
            emitter.onSuccess(false)
            logError(-1, -1, 3, t)
        })
    }

    @Suppress("SameParameterValue")
    private fun logError(width: Int, height: Int, status: Int, t: Throwable) {
        ClassroomLogger.error("detect bitmap blank", t, Bundle().apply {
            putInt("status", status)
            putInt("width", width)
            putInt("height", height)
        })
        // runCatching keeps a failing monitor report from escaping the detector.
        kotlin.runCatching {
            val category = JSONObject().apply {
                put("blank_detect_result", status)
            }
            SdkMonitorLogger.report("classroom_screenshot_service", category)
        }
    }

    @Suppress("SameParameterValue")
    private fun logResult(result: Boolean, width: Int, height: Int, nanos: Long) {
        val duration = SystemClock.elapsedRealtimeNanos() - nanos
        // Codes 0 and 1 share the report key with the error codes 2 and 3 used by logError.
        val status = if (result) 0 else 1
        ClassroomLogger.info("detect bitmap blank", Bundle().apply {
            putInt("status", status)
            putInt("width", width)
            putInt("height", height)
            putLong("duration", duration)
        })
        kotlin.runCatching {
            val category = JSONObject().apply {
                put("blank_detect_result", status)
            }
            val metrics = JSONObject().apply {
                put("blank_detect_duration", duration)
            }
            SdkMonitorLogger.report("classroom_screenshot_service", category, metrics)
        }
    }
}
