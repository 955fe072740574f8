/*
 * An input filter that caps text at maxLength chars, trimming inserted text to fit. It calls
 * onExceedLimit when it rejects or trims input.
 */
package com.bytedance.ep.uikit.input

import android.text.InputFilter
import android.text.Spanned

class LengthLimitFilter(
  private val maxLength: Int,
  private val onExceedLimit: () -> Unit
) : InputFilter {

  override fun filter(
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned,
    dStart: Int,
    dEnd: Int
  ): CharSequence? {
    // 剩余空间（按照source长度算）
    val destRemain = maxLength - (dest.length - (dEnd - dStart))
    if (destRemain <= 0) {
      onExceedLimit()
      // 没有剩余空间，拒绝输入
      return ""
    } else if (destRemain >= end - start) {
      // 剩余空间足够容纳source，无需截断，返回null保持原样
      return null
    } else {
      var truncateEnd = start + destRemain
      // This avoids splitting a surrogate pair. For example, with 2 chars of room and a source of
      // "a😀", the cut would end on the high surrogate, so only "a" is kept.
      if (Character.isHighSurrogate(source[truncateEnd - 1])) {
        --truncateEnd
        if (truncateEnd == start) {
          // 截断后只剩一个高代理项，拒绝输入
          return ""
        }
      }
      onExceedLimit()
      return source.subSequence(start, truncateEnd)
    }
  }

}
