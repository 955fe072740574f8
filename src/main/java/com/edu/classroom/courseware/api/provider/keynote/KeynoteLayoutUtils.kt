/*
 * Layout helpers for keynote pages. They decode serialized file and dynamic layouts, map a file
 * extension to a MIME type, and compute a display scale and a content offset. Both decoders return
 * null for null input and for any decode failure.
 */
package com.edu.classroom.courseware.api.provider.keynote

import android.view.View
import android.view.ViewGroup
import edu.drariza.board.DynamicLayout
import edu.drariza.page.FileLayout
import java.math.BigDecimal
import kotlin.math.min
import okio.ByteString

object KeynoteLayoutUtils {
  fun decodeFileLayout(layout: ByteString?): FileLayout? {
    try {
      return layout?.let { FileLayout.ADAPTER.decode(it) }
    } catch (e: Throwable) {
      return null
    }
  }

  fun decodeDynamicLayout(layout: ByteString?): DynamicLayout? {
    try {
      return layout?.let { DynamicLayout.ADAPTER.decode(it) }
    } catch (e: Throwable) {
      return null
    }
  }

  fun hasOffset(layout: FileLayout?): Boolean {
    // True if any of the four edges is nonzero; a null layout gives false.
    return layout?.run { left != 0f || top != 0f || right != 0f || bottom != 0f } ?: false
  }

  /**
   * Matching is case-sensitive and the first suffix that matches wins; a null path or unknown
   * suffix gives "".
   */
  fun getMimeType(path: String?): String {
    var type = ""
    if (path == null) {
      return type
    }
    when {
      path.endsWith(".css") -> type = "text/css"
      path.endsWith(".gif") -> type = "image/gif"
      path.endsWith(".htm") or path.endsWith(".html") -> type = "text/html"
      path.endsWith(".ico") -> type = "image/x-icon"
      path.endsWith(".js") -> type = "application/x-javascript"
      path.endsWith(".json") -> type = "application/json"
      path.endsWith(".jpeg") or path.endsWith(".jpg") -> type = "image/jpeg"
      path.endsWith(".mp3") -> type = "audio/mpeg"
      path.endsWith(".mpeg") -> type = "video/mpeg"
      path.endsWith(".png") -> type = "image/png"
      path.endsWith(".svg") -> type = "image/svg+xml"
      path.endsWith(".ttf") -> type = "font/ttf"
      path.endsWith(".woff") -> type = "font/woff"
    }
    return type
  }

  fun calcScale(
    pdfWidth: Float,
    greaterSide: Float?
  ): Float {
    // A null or zero side is replaced by 10000.
    val greaterSideTmp = if (greaterSide == null || greaterSide == 0f) 10000f else greaterSide

    val scale =
      (if (pdfWidth != 0f) {
        // Both values are truncated to ints, then divided to 4 places rounding down, e.g. 1280 /
        // 1920 gives 0.6666.
        BigDecimal(greaterSideTmp.toInt()).divide(BigDecimal(pdfWidth.toInt()), 4, 1).toFloat()
      } else {
        1f
      })
    // Capped at 2, so 4000 / 1000 = 4.0 returns 2.0.
    return min(scale, 2f)
  }

  fun calcContentOffset(
    width: Int?,
    height: Int?,
    containerView: View,
    scale: Float
  ): KeynoteView.Offset {
    // An unmeasured container (0) falls back to its parent's size.
    val targetHeight = if (containerView.height == 0) {
      (containerView.parent as? ViewGroup)?.height
    } else {
      containerView.height
    }
    val targetWidth = if (containerView.width == 0) {
      (containerView.parent as? ViewGroup)?.width
    } else {
      containerView.width
    }
    // Example: width 100, scale 2, target width 1080 gives 100 / 2 * 1080 = 54000.
    val offset =
      if (scale != 0f) {
        // The scale is used with its fractional part, so a scale between 0 and 1 divides as is.
        val left = BigDecimal(width ?: 0).divide(BigDecimal(scale.toDouble()), 4, 1)
            .multiply(BigDecimal(targetWidth!!)).toFloat()
        val top = BigDecimal(height ?: 0).divide(BigDecimal(scale.toDouble()), 4, 1)
            .multiply(BigDecimal(targetHeight!!)).toFloat()
        KeynoteView.Offset(left, top)
      } else {
        // A zero scale yields a zero offset instead of dividing by zero.
        KeynoteView.Offset(0f, 0f)
      }
    return offset
  }
}
