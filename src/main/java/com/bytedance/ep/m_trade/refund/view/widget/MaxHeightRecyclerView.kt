/*
 * Caps its measured height at maxHeight by always measuring with an AT_MOST spec of that size,
 * whatever height spec the parent passes in.
 */
package com.bytedance.ep.m_trade.refund.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class MaxHeightRecyclerView : RecyclerView {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Until setMaxHeight is called, the AT_MOST 0 spec lets the list measure at most 0 high.
     */
    private var maxHeight: Int = 0

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (PatchProxy.proxy(arrayOf(widthSpec, heightSpec), this, changeQuickRedirect, false, 17216).isSupported) {
            return
        }
        val expandSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, expandSpec)
    }
}
