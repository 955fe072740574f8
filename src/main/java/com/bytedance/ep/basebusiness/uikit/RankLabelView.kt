/*
 * Wraps an inflated layout that shows a rank text, adding 4dp padding and a rank background, and
 * setRankStr updates that text.
 */
package com.bytedance.ep.basebusiness.uikit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.uikit.base.ResourceUtils

class RankLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // With attachToRoot true, inflate returns this view itself, so the padding and background
        // below apply to RankLabelView.
        val contentView =
            LayoutInflater.from(context)
                .inflate(AppResources.LayoutIds.rankLabelView, this, true)
        ResourceUtils.dpToPxInt(4).let {
            contentView.setPadding(it, it, it, it)
        }
        contentView.setBackgroundResource(AppResources.ResourceDrawables.rankLabelBackground)
    }

    fun setRankStr(content: String) {
        findViewById<TextView>(AppResources.Ids.rankText).text = content
    }
}
