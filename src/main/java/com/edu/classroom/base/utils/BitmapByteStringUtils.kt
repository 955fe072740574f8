/*
 * Encodes a Bitmap as PNG and wraps the bytes in an okio ByteString. Any failure is logged and
 * yields null.
 */
package com.edu.classroom.base.utils

import android.graphics.Bitmap
import com.edu.classroom.base.log.CoreLogger
import okio.ByteString
import okio.ByteString.Companion.readByteString
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

fun Bitmap.toByteString(): ByteString? {
    try {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        compress(Bitmap.CompressFormat.PNG, 100, baos)
        val byteArray = baos.toByteArray()
        baos.close()
        // Reads exactly the number of bytes written, so the ByteString holds the whole image.
        return ByteArrayInputStream(byteArray).readByteString(byteArray.size)
    } catch (e: Throwable) {
        CoreLogger.e("ByteStringUtils: Bitmap toByteString fail", e)
    }
    return null
}
