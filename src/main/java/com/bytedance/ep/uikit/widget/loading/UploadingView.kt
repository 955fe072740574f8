/*
 * Draws a dark rounded card over its parent that reports upload state: a spinner while uploading,
 * then a success or failure icon with text that can hide itself a second later. Every show method
 * bumps stateToken, and each delayed hide compares the token it captured with the current one, so
 * only the latest state can hide the view. All child views are lateinit fields assigned in
 * initViews, which the init block runs before any public method can be called. The cancel button
 * starts hidden and forwards taps to the most recently set listener.
 */
package com.bytedance.ep.uikit.widget.loading

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.ep.uikit.base.ResourceUtils

class UploadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    
    private lateinit var loadingText: TextView
    private lateinit var loadingImage: ImageView
    private lateinit var loadingProgress: ProgressBar
    private lateinit var cancelImage: ImageView
    /**
     * Read at tap time, so setting it before or after the view is shown both work; while null,
     * taps on cancel do nothing.
     */
    private var cancelClickListener:(()->Unit)? = null
    /**
     * Generation counter for the shown state. Example: showError makes it 3 and its pending hide
     * captures 3; a showProgress within the second makes it 4, so that hide sees 3 != 4 and leaves
     * the view visible.
     */
    private var stateToken = 0

    init {
        initViews()
        // The empty click listener together with isClickable makes the overlay consume taps, so
        // views underneath don't get them while it is shown.
        isClickable = true
        setOnClickListener {  }
    }

    private fun initViews() {
        // Alpha 204 of 255 gives a card that is about 80% opaque black, with 8dp rounded corners.
        val bgView = FrameLayout(context).apply {
            background = GradientDrawable().apply {
                cornerRadius = ResourceUtils.dpToPx(8.0f)
                setColor(Color.argb(204, 0, 0, 0))
            }
        }
        // The card's height is fixed at 84dp, its width wraps its content, and it is centred in
        // this frame.
        addView(bgView, LayoutParams(LayoutParams.WRAP_CONTENT, ResourceUtils.dpToPxInt(84), Gravity.CENTER))
        val ll = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        loadingProgress = ProgressBar(context).apply {
            indeterminateDrawable = ResourceUtils.getViewDrawable(this, ResourceIds.DrawableIds.uploadingProgress)
        }
        ll.addView(loadingProgress, LayoutParams(ResourceUtils.dpToPxInt(24), ResourceUtils.dpToPxInt(24)))
        // The image and the spinner take the same 24dp slot; the show methods make exactly one of
        // them visible.
        loadingImage = ImageView(context)
        ll.addView(
            loadingImage,
            ResourceUtils.dpToPxInt(24),
            ResourceUtils.dpToPxInt(24)
        )
        loadingText = TextView(context).apply {
            setTextColor(ResourceUtils.getViewColor(this@UploadingView, ResourceIds.ColorIds.uploadingText))
            textSize = 16.0f
        }
        ll.addView(loadingText, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = ResourceUtils.dpToPxInt(16)
            rightMargin = ResourceUtils.dpToPxInt(16)
            topMargin = ResourceUtils.dpToPxInt(4)
        })
        bgView.addView(ll, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The uneven padding pushes the icon toward the top-right corner of its 28dp touch area,
        // which sits at the card's top-right.
        cancelImage = ImageView(context).apply {
            setPadding(
                ResourceUtils.dpToPxInt(10),
                ResourceUtils.dpToPxInt(8),
                ResourceUtils.dpToPxInt(8),
                ResourceUtils.dpToPxInt(10)
            )
            setImageResource(ResourceIds.DrawableIds.uploadCancel)
        }
        bgView.addView(
            cancelImage,
            LayoutParams(
                ResourceUtils.dpToPxInt(28),
                ResourceUtils.dpToPxInt(28),
                Gravity.TOP or Gravity.RIGHT
            )
        )
        cancelImage.setOnClickListener {
            cancelClickListener?.invoke()
        }
        cancelImage.visibility = View.GONE
    }

    fun setCancelClickListener(listener:()->Unit){
        cancelClickListener = listener
    }

    fun setCancelUploadVisible(visible:Boolean){
        cancelImage.visibility = if(visible) View.VISIBLE else View.GONE
    }

    /**
     * With auto set, the view hides after 1000 ms. The callback runs after the same delay even
     * when the hide is skipped. With auto false and no callback, nothing is posted and the view
     * stays until another call.
     */
    fun showLoading(desc: String = "上传成功", auto: Boolean = true, callback: (() -> Unit)? = null) {
        visibility = View.VISIBLE
        loadingImage.visibility = View.VISIBLE
        loadingImage.setImageDrawable(ResourceUtils.getViewDrawable(this, ResourceIds.DrawableIds.uploadSuccess))
        // The pre-increment makes the captured token equal the new stateToken, so the hide matches
        // only if no later call bumps it.
        val token = ++stateToken
        loadingProgress.visibility = View.GONE
        loadingText.text = desc
        if (auto || callback != null) {
            // Earlier delayed hides are not cancelled, but a hide is skipped when a later call
            // has changed the state within that second.
            postDelayed({
                callback?.invoke()
                if (auto && token == stateToken) {
                    visibility = View.GONE
                }
            }, 1000)
        }
    }

    /**
     * There is no delayed hide here. Bumping stateToken makes any pending success or error hide
     * stale, so the spinner stays until a later show call.
     */
    fun showProgress(desc: String = "上传中…") {
        visibility = View.VISIBLE
        loadingImage.visibility = View.GONE
        loadingProgress.visibility = View.VISIBLE
        stateToken++
        loadingText.text = desc
    }

    /**
     * Follows the same flow as showLoading but with the failure icon. Because both share
     * stateToken, a later success or error makes an earlier one's pending hide stale.
     */
    fun showError(desc: String = "上传失败", auto: Boolean = true, callback: (() -> Unit)? = null) {
        visibility = View.VISIBLE
        loadingImage.visibility = View.VISIBLE
        loadingImage.setImageDrawable(ResourceUtils.getViewDrawable(this, ResourceIds.DrawableIds.uploadFail))
        val token = ++stateToken
        loadingProgress.visibility = View.GONE
        loadingText.text = desc
        if (auto || callback != null) {
            postDelayed({
                // The callback still fires when a newer state has made this token stale; only the
                // hide is skipped.
                callback?.invoke()
                if (auto && token == stateToken) {
                    visibility = View.GONE
                }
            }, 1000)
        }
    }
}
