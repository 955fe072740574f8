/*
 * Process-wide flag that ClipboardHook reads to choose its clipboard access path.
 */
package com.bytedance.helios.clipboard

object BpeaSwitch {
    private var enabled = false

    fun isEnabled() = enabled
}
