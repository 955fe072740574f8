/*
 * Three constants named by row and column counts, plus the patch hook field.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class PaperRowsAndColumnType {
    ROWS3_COLUMN3,
    ROWS1_COLUMN2,
    ROWS2_COLUMN3;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
