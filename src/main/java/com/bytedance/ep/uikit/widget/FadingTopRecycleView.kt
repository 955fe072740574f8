/*
 * Keeps RecyclerView's own top fading-edge strength but reports zero for the bottom, left and
 * right edges, so only the top edge can fade when fading edges are enabled.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class FadingTopRecycleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getTopFadingEdgeStrength(): Float {
        val redirect = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30762)
        return if (redirect.isSupported) redirect.result as Float else super.getTopFadingEdgeStrength()
    }

    /**
     * A strength of 0 means no fade is drawn on this edge, however far the content can scroll.
     */
    override fun getBottomFadingEdgeStrength(): Float = 0f

    override fun getLeftFadingEdgeStrength(): Float = 0f

    override fun getRightFadingEdgeStrength(): Float = 0f

}
