/*
 * Decodes an image file into a Bitmap in RGB_565, which uses two bytes per pixel instead of the
 * four of ARGB_8888. It returns null when the path is not an existing regular file or when
 * decoding throws. Errors are logged rather than propagated, and the stream is closed on every
 * exit path.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import java.io.File
import java.io.FileInputStream

object BitmapUtils {

    fun decodeBitmap(file: File): Bitmap? {
        var fis: FileInputStream? = null
        return try {
            if (!file.isFile || !file.exists()) {
                CoursewareLogger.i("BitmapUtils decodeBitmap file not exists")
                return null
            }
            val options = BitmapFactory.Options()
            options.inPurgeable = true
            options.inPreferredConfig = Bitmap.Config.RGB_565
            fis = FileInputStream(file)
            // decodeStream returns null without throwing when the data cannot be decoded, and that
            // null is returned unchanged.
            val bitmap = BitmapFactory.decodeStream(fis, null, options)
            fis.close()
            bitmap
        } catch (e: Exception) {
            CoursewareLogger.e("BitmapUtils decodeBitmap error", e)
            try {
                fis?.close()
            } catch (e: Exception) {
                CoursewareLogger.e("BitmapUtils decodeBitmap close error", e)
            }
            null
        } finally {
            try {
                fis?.close()
            } catch (e: Exception) {
                CoursewareLogger.e("BitmapUtils decodeBitmap close error", e)
            }
        }
    }
}
