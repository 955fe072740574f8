/*
 * Holds one process-wide on/off flag, which starts on.
 */
package com.bytedance.ep.basebusiness.flag

/**
 * 一些全局开关
 */
object GlobalSwitch{
    private var enable = true

    fun isEnabled(): Boolean {
        return enable;
    }

    fun setEnabled(status: Boolean) {
        enable = status;
    }
}
