/*
 * Full-size overlay for the LoadingView2 contract with three states: loading (an animated
 * skeleton), empty (icon and tips, with the whole overlay tappable) and error (icon, tips and a
 * retry button). Each show* method sets the visibility of every child it needs and moves the click
 * listener. The overlay's own listener is set only in the empty state and is cleared by
 * showLoading and showErrorAction. Being clickable, the overlay takes taps itself instead of
 * letting them reach the views beneath it.
 */
package com.bytedance.ep.m_feed.view.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.m_feed.FeedResIds.ColorRes
import com.bytedance.ep.m_feed.FeedResIds.FeedIds
import com.bytedance.ep.m_feed.FeedResIds.LayoutRes
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.base.getViewColor
import com.bytedance.ep.uikit.widget.loading.LoadingView2 as ILoadingView
import com.bytedance.flutter.vessel.bridge.api.device.DeviceUtils

class LoadingStateView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr), ILoadingView {

    override val loadingView: View
        get() = this

    init {
        // FrameLayout params make the overlay fill a FrameLayout parent before it is attached.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        LayoutInflater.from(context).inflate(LayoutRes.loadingStateLayout, this, true)
        setBackgroundColor(getViewColor(ColorRes.loadingBackground))
        isClickable = true

        // Scale the skeleton images from the 375dp design width to the screen width
        findViewById<LottieAnimationView>(FeedIds.lottieAnimSkeleton).apply {
            // The same factor is used on both axes to keep the aspect ratio. For example, a
            // 1080px-wide screen at density 3 gives 1080 / 1125 = 0.96.
            imageMatrix = Matrix().apply {
                setScale(
                    DeviceUtils.getScreenWidth(context).toFloat() / dpToPxInt(375),
                    DeviceUtils.getScreenWidth(context).toFloat() / dpToPxInt(375)
                )
            }
        }
        findViewById<ImageView>(FeedIds.staticImageSkeleton).apply {
            imageMatrix = Matrix().apply {
                setScale(
                    DeviceUtils.getScreenWidth(context).toFloat() / dpToPxInt(375),
                    DeviceUtils.getScreenWidth(context).toFloat() / dpToPxInt(375)
                )
            }
        }
    }

    override fun showLoading() {
        setOnClickListener(null)
        findViewById<ImageView>(FeedIds.staticImageSkeleton).visibility = View.GONE

        findViewById<LottieAnimationView>(FeedIds.lottieAnimSkeleton).visibility = View.VISIBLE
        // A repeated call while the skeleton is playing stops here, so the animation is not
        // restarted.
        if (findViewById<LottieAnimationView>(FeedIds.lottieAnimSkeleton).isAnimating) {
            return
        }
        findViewById<LottieAnimationView>(FeedIds.lottieAnimSkeleton).playAnimation()
        findViewById<ImageView>(FeedIds.loadFailIcon).visibility = View.GONE
        findViewById<TextView>(FeedIds.loadFailTips).visibility = View.GONE
        findViewById<TextView>(FeedIds.loadFailButton).visibility = View.GONE
        visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // Returns at once when the overlay is already hidden.
        if (visibility != View.VISIBLE) {
            return
        }
        findViewById<ImageView>(FeedIds.staticImageSkeleton).visibility = View.GONE

        findViewById<LottieAnimationView>(FeedIds.lottieAnimSkeleton).cancelAnimation()
        findViewById<LottieAnimationView>(FeedIds.lottieAnimSkeleton).visibility = View.GONE
        findViewById<TextView>(FeedIds.loadFailButton).visibility = View.GONE
        visibility = View.GONE
    }

    override fun setProgress(progress: Float) {
        // Progress of 0 or below leaves the layout as it is. A positive value becomes the
        // ConstraintLayout vertical bias of the icon and both skeletons. For example, 0.3 places
        // each of them 30% of the way down the free space.
        val p = if (progress > 0f) this else null
        if (p != null) {
            p.findViewById<ImageView>(FeedIds.loadFailIcon).updateLayoutParams<LayoutParams> {
                this@updateLayoutParams.verticalBias = progress
            }
            p.findViewById<LottieAnimationView>(FeedIds.lottieAnimSkeleton).updateLayoutParams<LayoutParams> {
                this@updateLayoutParams.verticalBias = progress
            }
            p.findViewById<ImageView>(FeedIds.staticImageSkeleton).updateLayoutParams<LayoutParams> {
                this@updateLayoutParams.verticalBias = progress
            }
        }
    }

    /**
     * The skeleton animation is cancelled and hidden, and the fail button stays hidden. A null
     * drawable clears the icon but leaves it visible.
     */
    override fun showEmptyAction(errorTips: CharSequence, drawable: Drawable?, onClick: () -> Unit) {
        findViewById<ImageView>(FeedIds.staticImageSkeleton).visibility = View.GONE

        findViewById<LottieAnimationView>(FeedIds.lottieAnimSkeleton).cancelAnimation()
        findViewById<LottieAnimationView>(FeedIds.lottieAnimSkeleton).visibility = View.GONE
        findViewById<ImageView>(FeedIds.loadFailIcon).setImageDrawable(drawable)
        findViewById<ImageView>(FeedIds.loadFailIcon).visibility = View.VISIBLE
        findViewById<TextView>(FeedIds.loadFailTips).text = errorTips
        findViewById<TextView>(FeedIds.loadFailTips).visibility = View.VISIBLE
        findViewById<TextView>(FeedIds.loadFailButton).visibility = View.GONE

        // In the empty state the whole overlay is the tap target; the listener is cleared when the
        // state changes.
        setOnClickListener(ViewClickListener(onClick))
        visibility = View.VISIBLE
    }

    /**
     * Like showEmptyAction, but the tips come with a visible button that carries btnText and owns
     * the callback.
     */
    override fun showErrorAction(
        errorTips: CharSequence, drawable: Drawable?, btnText: CharSequence, extra: Int?, onClick: () -> Unit
    ) {
        findViewById<ImageView>(FeedIds.staticImageSkeleton).visibility = View.GONE

        findViewById<LottieAnimationView>(FeedIds.lottieAnimSkeleton).cancelAnimation()
        findViewById<LottieAnimationView>(FeedIds.lottieAnimSkeleton).visibility = View.GONE
        findViewById<ImageView>(FeedIds.loadFailIcon).setImageDrawable(drawable)
        findViewById<ImageView>(FeedIds.loadFailIcon).visibility = View.VISIBLE
        findViewById<TextView>(FeedIds.loadFailTips).text = errorTips
        findViewById<TextView>(FeedIds.loadFailTips).visibility = View.VISIBLE
        findViewById<TextView>(FeedIds.loadFailButton).text = btnText
        findViewById<TextView>(FeedIds.loadFailButton).visibility = View.VISIBLE

        // In the error state only the button reacts to taps. The overlay is made visible, as it may
        // have been hidden before.
        setOnClickListener(null)
        findViewById<TextView>(FeedIds.loadFailButton).setOnClickListener(ButtonClickListener(onClick))
        visibility = View.VISIBLE
    }
}
