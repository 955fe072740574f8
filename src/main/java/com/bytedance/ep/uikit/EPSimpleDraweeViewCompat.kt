/*
 * Replaces the inherited detach hook with an empty body and exposes the inherited doDetach through
 * detachSafely.
 */
package com.bytedance.ep.uikit

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView

/**
 * onDetach 时不释放资源的 SimpleDraweeView，需要释放时由调用方主动调用 detachSafely。
 */
class EPSimpleDraweeViewCompat : SimpleDraweeView {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    /**
     * Leaving this empty skips the inherited release, so resources stay held until detachSafely is
     * called.
     */
    override fun onDetach() {
        // do nothing
    }

    fun detachSafely() {
        doDetach()
    }
}
