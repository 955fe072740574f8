/*
 * Provides a full-screen loading overlay with three faces: an animated skeleton while loading, an
 * empty state whose whole surface retries on tap, and an error state with a retry button. The
 * constructor inflates the layout and scales both skeleton images to the screen width. After that,
 * each method looks up child views by id and changes their visibility, animation, text, bias or
 * listeners. Each state call hides the children of the other states, so the visible result does
 * not depend on the state before it; the listener on the overlay itself is the one piece of state
 * that carries across calls.
 */
package com.bytedance.ep.m_home.common.loading

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.ep.uikit.widget.loading.LoadingView2
import com.bytedance.flutter.vessel.bridge.api.device.DeviceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SkeletonLoadingView constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attributeSet, defStyleAttr), LoadingView2 {

    /**
     * Callers get the overlay itself; there is no separate wrapper view.
     */
    override val loadingView: View get() = this

    init {
        // -1 is MATCH_PARENT, so the overlay fills a FrameLayout parent in both directions.
        layoutParams = FrameLayout.LayoutParams(-1, -1)
        LayoutInflater.from(context).inflate(HomeResource.HomeCellViewTypes.skeletonLoadingLayout, this, true)
        setBackgroundColor(ResourceUtils.getViewColor(this, HomeResource.DrawableResource.skeletonBackground))
        // A clickable view consumes touches, so taps on the overlay don't reach views underneath
        // it, even when no listener is set.
        isClickable = true

        val lottieAnimSkeleton = findViewById<LottieAnimationView>(HomeResource.HomeIds.lottieAnimSkeleton)
        lottieAnimSkeleton.imageMatrix = Matrix().apply {
            // Fits a skeleton laid out for a 375 dp wide screen to the real width: at 3 px per dp
            // on a 1080 px screen, 1080 / 1125 = 0.96.
            val scale = DeviceUtils.getScreenWidth(context) / (ResourceUtils.dpToPxInt(375)).toFloat()
            setScale(scale, scale)
        }

        val staticImageSkeleton = findViewById<ImageView>(HomeResource.HomeIds.staticImageSkeleton)
        staticImageSkeleton.imageMatrix = Matrix().apply {
            // Uses the same scale as the animation, so the static image and the animation are
            // sized alike.
            val scale = DeviceUtils.getScreenWidth(context) / (ResourceUtils.dpToPxInt(375)).toFloat()
            setScale(scale, scale)
        }
    }

    override fun showLoading() {
        // When PatchProxy reports the call as supported, the method returns before doing its own
        // work; every method below opens with the same check.
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 12206).isSupported) {
            return
        }
        // Clears any failure state left by showEmptyAction or showErrorAction before the skeleton
        // is shown, including the overlay's retry listener.
        setOnClickListener(null)
        findViewById<TextView>(HomeResource.HomeIds.loadFailText).visibility = GONE
        findViewById<TextView>(HomeResource.HomeIds.loadFailButton).visibility = GONE
        findViewById<ImageView>(HomeResource.HomeIds.loadFailIcon).visibility = GONE
        findViewById<ImageView>(HomeResource.HomeIds.staticImageSkeleton).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(HomeResource.HomeIds.lottieAnimSkeleton).visibility = View.VISIBLE
        visibility = View.VISIBLE

        // start the skeleton animation unless it is already running
        if(!findViewById<LottieAnimationView>(HomeResource.HomeIds.lottieAnimSkeleton).isAnimating) {
            findViewById<LottieAnimationView>(HomeResource.HomeIds.lottieAnimSkeleton).playAnimation()
        }
    }

    override fun hideLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 12202).isSupported) {
            return
        }

        // Does nothing once the overlay is hidden. The fail text and icon are left as they are but
        // disappear with the overlay, and showLoading hides them again.
        if(visibility == View.VISIBLE) {
            findViewById<ImageView>(HomeResource.HomeIds.staticImageSkeleton).visibility = GONE
            // Cancelling keeps the Lottie animation from running while it is hidden.
            findViewById<LottieAnimationView>(HomeResource.HomeIds.lottieAnimSkeleton).cancelAnimation()
            findViewById<LottieAnimationView>(HomeResource.HomeIds.lottieAnimSkeleton).visibility = GONE
            findViewById<TextView>(HomeResource.HomeIds.loadFailButton).visibility = GONE
            visibility = View.GONE
        }
    }

    fun setAnimation(animation: String) {
        if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 12208).isSupported) {
            return
        }
        // Lottie loads the named animation from the app's assets.
        findViewById<LottieAnimationView>(HomeResource.HomeIds.lottieAnimSkeleton).setAnimation(animation)
    }

    fun setImageAssetsFolder(folder: String) {
        if (PatchProxy.proxy(arrayOf<Any>(folder), this, quickRedirect, false, 12205).isSupported) {
            return
        }
        // Sets the folder in assets where Lottie looks for images that the animation references;
        // set it before the animation needs them.
        findViewById<LottieAnimationView>(HomeResource.HomeIds.lottieAnimSkeleton).setImageAssetsFolder(folder)
    }

    fun setSkeletonImageResource(imageRes: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(imageRes), this, quickRedirect, false, 12203).isSupported) {
            return
        }
        // This static image is shown alongside the animation during loading and is hidden in every
        // other state.
        findViewById<ImageView>(HomeResource.HomeIds.staticImageSkeleton).setImageResource(imageRes)
    }

    override fun setProgress(progress: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(progress), this, quickRedirect, false, 12207).isSupported) {
            return
        }
        // Zero or negative progress leaves the current bias in place. Otherwise the value becomes
        // the ConstraintLayout vertical bias, where 0.3 puts each of these three views 30% of the
        // way down its free vertical space.
        if(progress > 0f) {
            findViewById<ImageView>(HomeResource.HomeIds.loadFailIcon).let {
                val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.verticalBias = progress
                // Reassigning layoutParams makes the view request a new layout that uses the
                // changed bias.
                it.layoutParams = layoutParams
            }
            findViewById<LottieAnimationView>(HomeResource.HomeIds.lottieAnimSkeleton).let {
                val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.verticalBias = progress
                it.layoutParams = layoutParams
            }
            findViewById<ImageView>(HomeResource.HomeIds.staticImageSkeleton).let {
                val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.verticalBias = progress
                it.layoutParams = layoutParams
            }
        }
    }

    override fun showEmptyAction(errorTips: CharSequence, drawable: Drawable?, onClick: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(errorTips, drawable, onClick), this, quickRedirect, false, 12204).isSupported) {
            return
        }
        findViewById<ImageView>(HomeResource.HomeIds.staticImageSkeleton).visibility = GONE
        findViewById<LottieAnimationView>(HomeResource.HomeIds.lottieAnimSkeleton).cancelAnimation()
        findViewById<LottieAnimationView>(HomeResource.HomeIds.lottieAnimSkeleton).visibility = GONE
        findViewById<ImageView>(HomeResource.HomeIds.loadFailIcon).let {
            // A null drawable leaves the icon visible but empty.
            it.setImageDrawable(drawable)
            it.visibility = View.VISIBLE
        }
        findViewById<TextView>(HomeResource.HomeIds.loadFailText).let {
            it.text = errorTips
            it.visibility = View.VISIBLE
        }
        // The empty state has no button; its retry goes on the whole overlay instead.
        findViewById<TextView>(HomeResource.HomeIds.loadFailButton).visibility = GONE
        // Replaces any earlier listener on the overlay; showLoading and showErrorAction clear it.
        this.setOnClickListener(ErrorRetryClickListener(onClick))
        visibility = View.VISIBLE
    }

    /**
     * Retry listener for the overlay in the empty state. It calls onClick only from onValidClick,
     * and the DebouncedClickListener base decides when that runs.
     */
    class ErrorRetryClickListener(private val onClick: () -> Unit) : DebouncedClickListener() {
        override fun onValidClick(view: View) {
            if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 12199).isSupported) {
                return
            }
            onClick.invoke()
        }

        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Does the same as ErrorRetryClickListener; showErrorAction puts it on the button rather than
     * on the overlay.
     */
    class ButtonClickListener(private val onClick: () -> Unit) : DebouncedClickListener() {

        override fun onValidClick(view: View) {
            if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 12200).isSupported) {
                return
            }
            onClick.invoke()
        }

        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Unlike showEmptyAction, the retry listener goes on the button; a listener set earlier by
     * showEmptyAction is cleared, and the overlay is made visible even after hideLoading.
     */
    override fun showErrorAction(errorTips: CharSequence, drawable: Drawable?, btnText: CharSequence, errorCode: Int?, onClick: () -> Unit) {
        if (PatchProxy.proxy(arrayOf(errorTips, drawable, btnText, errorCode, onClick), this, quickRedirect, false, 12201).isSupported) {
            return
        }
        findViewById<ImageView>(HomeResource.HomeIds.staticImageSkeleton).visibility = GONE
        findViewById<LottieAnimationView>(HomeResource.HomeIds.lottieAnimSkeleton).cancelAnimation()
        findViewById<LottieAnimationView>(HomeResource.HomeIds.lottieAnimSkeleton).visibility = GONE
        findViewById<ImageView>(HomeResource.HomeIds.loadFailIcon).let {
            it.setImageDrawable(drawable)
            it.visibility = View.VISIBLE
        }
        findViewById<TextView>(HomeResource.HomeIds.loadFailText).let {
            it.text = errorTips
            it.visibility = View.VISIBLE
        }
        findViewById<TextView>(HomeResource.HomeIds.loadFailButton).let {
            it.text = btnText
            it.visibility = View.VISIBLE
        }
        setOnClickListener(null)
        // Each call installs a new button listener, which replaces the one left by a previous
        // error.
        findViewById<TextView>(HomeResource.HomeIds.loadFailButton).setOnClickListener(ButtonClickListener(onClick))
        visibility = View.VISIBLE
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
