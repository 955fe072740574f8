/*
 * Full-screen overlay implementing LoadingView2 that switches one inflated layout between a
 * loading image, an error state with a tip and button, and an empty state with a tip and
 * whole-view tap. Each show method sets the visibility of those children, the tip text and a click
 * target, then makes the overlay visible. hideLoading makes it GONE. setProgress moves both images
 * vertically. Every override and the scaling helper first call PatchProxy.proxy and return at once
 * when it reports isSupported.
 */
package com.bytedance.ep.m_feed.classify

import android.content.Context
import android.graphics.BitmapFactory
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
import com.bytedance.ep.m_feed.FeedResIds.Color2
import com.bytedance.ep.m_feed.FeedResIds.FeedDrawableIds
import com.bytedance.ep.m_feed.FeedResIds.FeedIds
import com.bytedance.ep.m_feed.FeedResIds.LayoutRes
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.ep.uikit.widget.loading.LoadingView2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ClassifyLoadingView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), LoadingView2 {

    init {
        // Fills the parent so the overlay covers the whole content area it is added to.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Attaches the inflated children directly to this ConstraintLayout, which is why later
        // findViewById calls on this view find them.
        LayoutInflater.from(context).inflate(LayoutRes.b, this, true)

        // Posted so the scaling runs after a layout pass, when measuredWidth is no longer 0.
        findViewById<ImageView>(FeedIds.X).post {
            fitImageToWidth(this)
        }

        setBackgroundColor(ResourceUtils.getViewColor(this, Color2.d))
        // A clickable view consumes touch events, so taps on the overlay do not fall through to
        // views behind it.
        isClickable = true
    }

    override val loadingView: View
        get() = this

    override fun hideLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 11269).isSupported) {
            return
        }
        // Already hidden overlays are left untouched; the error image and tip are not reset here,
        // only hidden along with the whole view.
        if (visibility != View.VISIBLE) return

        findViewById<ImageView>(FeedIds.X).visibility = View.GONE
        findViewById<TextView>(FeedIds.g).visibility = View.GONE
        visibility = View.GONE
    }

    override fun showLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 11272).isSupported) {
            return
        }
        findViewById<ImageView>(FeedIds.X).visibility = View.VISIBLE
        // Clears any error or empty state left from an earlier show call so only the loading image
        // remains.
        findViewById<ImageView>(FeedIds.K).visibility = View.GONE
        findViewById<TextView>(FeedIds.av).visibility = View.GONE
        findViewById<TextView>(FeedIds.g).visibility = View.GONE
        // Drops the whole-view click handler that showEmptyAction installs, so taps during loading
        // do nothing.
        setOnClickListener(null)
        visibility = View.VISIBLE
    }

    /**
     * Progress is used directly as ConstraintLayout vertical bias, e.g. 0.3 places both images 30%
     * of the free vertical space from the top.
     */
    override fun setProgress(progress: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(progress), this, quickRedirect, false, 11273).isSupported) {
            return
        }

        // Only positive values are applied to the layout params of both images
        if (progress > 0f) {
            val imageError = findViewById<ImageView>(FeedIds.K)
            val params1 = imageError.layoutParams as ConstraintLayout.LayoutParams
            params1.verticalBias = progress
            // Reassigning layoutParams is what makes the changed bias take effect in the next
            // layout.
            imageError.layoutParams = params1

            val imageLoading = findViewById<ImageView>(FeedIds.X)
            val params2 = imageLoading.layoutParams as ConstraintLayout.LayoutParams
            params2.verticalBias = progress
            imageLoading.layoutParams = params2
        }
    }

    override fun showErrorAction(errorTips: CharSequence, drawable: Drawable?, btnText: CharSequence, btnStyle: Int?, onClick: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(errorTips, drawable, btnText, btnStyle, onClick), this, quickRedirect, false, 11268).isSupported) {
            return
        }
        findViewById<ImageView>(FeedIds.X).visibility = View.GONE
        // A null drawable clears the error image.
        findViewById<ImageView>(FeedIds.K).setImageDrawable(drawable)
        findViewById<ImageView>(FeedIds.K).visibility = View.VISIBLE
        findViewById<TextView>(FeedIds.av).text = errorTips
        findViewById<TextView>(FeedIds.av).visibility = View.VISIBLE
        findViewById<TextView>(FeedIds.g).text = btnText
        findViewById<TextView>(FeedIds.g).visibility = View.VISIBLE
        // Only the button reacts to taps in the error state; the root listener from
        // showEmptyAction is removed.
        setOnClickListener(null)
        visibility = View.VISIBLE
        // A new listener replaces the previous one on each call, so only the latest onClick runs.
        findViewById<TextView>(FeedIds.g).setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any>(v), this, quickRedirect, false, 11267).isSupported) {
                    return
                }
                onClick.invoke()
            }
        })
    }

    override fun showEmptyAction(errorTips: CharSequence, drawable: Drawable?, onClick: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(errorTips, drawable, onClick), this, quickRedirect, false, 11271).isSupported) {
            return
        }
        findViewById<ImageView>(FeedIds.X).visibility = View.GONE
        findViewById<ImageView>(FeedIds.K).setImageDrawable(drawable)
        findViewById<ImageView>(FeedIds.K).visibility = View.VISIBLE
        findViewById<TextView>(FeedIds.av).text = errorTips
        findViewById<TextView>(FeedIds.av).visibility = View.VISIBLE
        findViewById<TextView>(FeedIds.g).visibility = View.GONE
        // In the empty state there is no button, so a tap anywhere on the overlay calls onClick.
        setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any>(v), this, quickRedirect, false, 11266).isSupported) {
                    return
                }
                onClick.invoke()
            }
        })
        visibility = View.VISIBLE
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        // Scales the loading image so that the drawable's width matches the view's measured width
        private fun fitImageToWidth(loadingView: ClassifyLoadingView) {
            if (PatchProxy.proxy(arrayOf(loadingView), null, quickRedirect, true, 11270).isSupported) {
                return
            }
            // Taken from the overlay itself, which matches the parent width.
            val measuredWidth = loadingView.measuredWidth
            val options = BitmapFactory.Options()
            // Only the drawable's dimensions are decoded into options; no bitmap is allocated.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeResource(loadingView.resources, FeedDrawableIds.b, options)
            // e.g. an overlay 1080 px wide and a decoded width of 540 give a scale of 2.0.
            val scale = measuredWidth * 1.0f / options.outWidth
            val matrix = Matrix()
            // Equal X and Y scale keeps the image's aspect ratio while matching its width to the
            // view.
            matrix.setScale(scale, scale)
            val imageView = loadingView.findViewById<ImageView>(FeedIds.X)
            // An ImageView's imageMatrix is only used when its scaleType is MATRIX.
            imageView?.imageMatrix = matrix
        }
    }
}
