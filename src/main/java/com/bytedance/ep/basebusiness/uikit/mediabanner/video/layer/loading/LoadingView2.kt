/*
 * Draws the loading overlay that LoadingLayer drives: one of two child layouts from a lazily
 * inflated binding, plus speed text. showLoading picks which layout to show and makes the frame
 * visible, hide sets it to GONE, and setDownloadSpeed writes the text from a coroutine in the
 * view's scope.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.video.layer.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.databinding.LottieProgressBinding
import com.bytedance.ep.basebusiness.utils.formatFileSize
import com.bytedance.ep.utils.view.getViewScope
import kotlinx.coroutines.launch

class LoadingView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated into this frame on first access, so nothing is inflated until showLoading or
     * setDownloadSpeed touches it.
     */
    val binding by lazy {
        LottieProgressBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    fun hide() {
        visibility = View.GONE
    }

    fun showLoading(showLottie: Boolean) {
        visibility = View.VISIBLE
        // true shows only firstLayout and false shows only secondLayout, so exactly one of them is
        // visible after each call.
        binding.firstLayout.visibility = if (showLottie) View.VISIBLE else View.GONE
        binding.secondLayout.visibility = if (showLottie) View.GONE else View.VISIBLE
    }

    fun setDownloadSpeed(downloadSpeed: Long) {
        getViewScope().launch {
            // The title and subtitle get the same string: the formatted size, then "/s", then the
            // speed unit string.
            binding.titleView.text = String.format("%s/s %s",
                downloadSpeed.formatFileSize(),
                context.getString(AppResources.ResourceStrings.speedUnit))
            binding.subtitleView.text = String.format("%s/s %s",
                downloadSpeed.formatFileSize(),
                context.getString(AppResources.ResourceStrings.speedUnit))
        }
    }
}
