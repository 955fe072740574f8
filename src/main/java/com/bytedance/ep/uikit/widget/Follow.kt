/*
 * Chooses which dimension, width or height, is kept equal.
 */
package com.bytedance.ep.uikit.widget

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class Follow {
    // 宽度一致
    WIDTH,
    // 高度一致
    HEIGHT;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
