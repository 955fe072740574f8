/*
 * Declares a loading indicator contract: the hosting view, show, progress and hide calls, and
 * error or empty states whose actions run a caller-supplied click callback.
 */
package com.bytedance.ep.uikit.widget.loading

import android.graphics.drawable.Drawable
import android.view.View

interface LoadingView2 {
    val loadingView: View
    
    fun showLoading()

    fun setProgress(progress: Float)

    fun hideLoading()

    fun showErrorAction(errorTips: CharSequence, drawable: Drawable?, btnText: CharSequence, textColor: Int? = null, onClick: () -> Unit)
    
    fun showEmptyAction(errorTips: CharSequence, drawable: Drawable?, onClick: () -> Unit)
}
