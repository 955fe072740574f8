/*
 * Holds the data for one row of the bottom list dialog; type is the layout resource inflated for
 * the row and also groups rows into view types.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import com.bytedance.ep.basebusiness.AppResources

open class ListItem(
    val text: CharSequence? = null,
    @ColorInt val textColor: Int = Color.TRANSPARENT,
    val height: Int = 0, // 可动态设置 item 的高度
    val bold: Boolean = false,
    val clickListener: View.OnClickListener? = null,
    val type: Int = AppResources.LayoutIds.bottom_list_item
)
