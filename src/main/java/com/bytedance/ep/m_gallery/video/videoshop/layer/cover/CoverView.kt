/*
 * A full-size frame holding a cover image and a play button, faded in and out by lazily built 500
 * ms alpha animators. Tapping the play button starts the fade-out and then calls the callback the
 * owner registered. setCoverUrl sets a center-crop drawee hierarchy and loads the URL through
 * FrescoHelper.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.cover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.ep.image.ImageItem
import com.bytedance.ep.m_gallery.R
import com.bytedance.ep.uikit.image.FrescoHelper
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView

class CoverView(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet), View.OnClickListener {

    companion object {}

    /**
     * playIv is a getter that calls findViewById, so it works only after inflate has added the
     * layout to this frame.
     */
    init {
        inflate(context, R.layout.gallery_video_cover_view, this)
        playIv.setOnClickListener(this)
    }

    /**
     * Looked up on every access; it is not cached.
     */
    private val coverView: SimpleDraweeView
        get() = findViewById(R.id.cover_drawee_view)

    private val playIv: ImageView
        get() = findViewById(R.id.gallery_video_start_btn)

    /**
     * Built on first read and then reused: alpha goes from 0 to 1 on this view.
     */
    private var showAnimator: Animator? = null
        get() {
            if (field == null) {
                field = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
                        .setDuration(500)
            }
            return field
        }

    /**
     * Cancelling a running fade-out also runs its end listener, which sets GONE, so VISIBLE has to
     * be set after the cancel.
     */
    fun show() {
        dismissAnimator?.cancel()
        visibility = View.VISIBLE
        showAnimator?.start()
    }

    /**
     * The view stays visible while it fades; the end listener on dismissAnimator sets GONE.
     */
    fun hide() {
        dismissAnimator?.start()
    }

    /**
     * The end listener is added inside the null branch, so it is attached exactly once.
     */
    private var dismissAnimator: Animator? = null
        get() {
            if (field == null) {
                field = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
                        .setDuration(500)
                field?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        visibility = View.GONE
                    }
                })
            }
            return field
        }

    private var callback: (() -> Unit)? = null

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    /**
     * Only the play button hides the cover and invokes the stored callback.
     */
    override fun onClick(v: View) {
        // Compares by identity with the freshly looked-up button view.
        if (v === playIv) {
            hide()
            callback?.invoke()
        }
    }

    fun setCoverUrl(data: String) {

        // Every call builds and assigns a new hierarchy before the image request.
        val hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.resources)
            .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            .build()
        coverView.hierarchy = hierarchy
        FrescoHelper.showImages(coverView, listOf(ImageItem {
            data
        }))
    }
}
