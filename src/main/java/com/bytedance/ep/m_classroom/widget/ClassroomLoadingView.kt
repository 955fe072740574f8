/*
 * Provides a classroom overlay that shows either a looping Lottie loading animation or an error
 * message with an optional retry icon, sub-tip and click handling. The inflated layout's children
 * are looked up by id on every call instead of being cached. showLoading, hideLoading and
 * showError each set the visibility of the animation, the error text and the retry icon, so
 * whichever was called last decides what is on screen. Callbacks passed to showError are called
 * with an empty Message when their view is clicked.
 */
package com.bytedance.ep.m_classroom.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * The parent StateConstraintLayout declares showLoading, hideLoading and showError, and this class
 * supplies them against its own inflated layout.
 */
class ClassroomLoadingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : StateConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Accepts a null callback and then does nothing; the view is only forwarded to the
         * PatchProxy hook and is never read here.
         */
        private fun performCallback(callback: Handler.Callback?, view: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(callback, view), null, changeQuickRedirect, true, 10594).isSupported) {
                return
            }
            callback?.handleMessage(Message())
        }

        /**
         * Same as performCallback but for the non-null root callback, with its own proxy hook id.
         */
        private fun performRootCallback(callback: Handler.Callback, view: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(callback, view), null, changeQuickRedirect, true, 10592).isSupported) {
                return
            }
            callback.handleMessage(Message())
        }
    }

    /**
     * attachToRoot is true, so the layout's views become children of this view and the
     * findViewById calls below can reach them.
     */
    init {
        LayoutInflater.from(context).inflate(ClassroomResources.Layout2.classroom_loading_view, this, true)
    }

    override fun showLoading() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 10593).isSupported) {
            return
        }
        // Returns early while the animation is already running, so repeated calls neither restart
        // it nor touch the visibilities below.
        if (findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_loading).isAnimating) {
            return
        }

        findViewById<LottieAnimationView>(
                ClassroomResources.Id.lottie_loading).playAnimation()

        findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_loading).visibility = VISIBLE
        findViewById<TextView>(ClassroomResources.Id.tv_error_tips).visibility = GONE
        findViewById<ImageView>(ClassroomResources.Id.iv_retry).visibility =
                GONE

        visibility = VISIBLE
    }

    /**
     * Stops the animation before hiding it and collapses the whole view with GONE, so it takes no
     * layout space until showLoading or showError runs again.
     */
    override fun hideLoading() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 10591).isSupported) {
            return
        }
        findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_loading).cancelAnimation()

        findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_loading).visibility = GONE
        findViewById<TextView>(ClassroomResources.Id.tv_error_tips).visibility = GONE
        findViewById<ImageView>(ClassroomResources.Id.iv_retry).visibility =
                GONE


        visibility = GONE
    }

    override fun showError(
            errorTips: String,
            drawable: Drawable?,
            callback: Handler.Callback?,
            retryCallback: Handler.Callback?,
            subTips: String,
            listener: OnClickListener?,
            colorRes: Int
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(errorTips, drawable, callback, retryCallback, subTips, listener, colorRes), this, changeQuickRedirect, false, 10595).isSupported) {
            return
        }
        // The loading animation is cancelled so it does not keep running behind the error state.
        findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_loading).cancelAnimation()

        findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_loading).visibility = GONE
        findViewById<TextView>(ClassroomResources.Id.tv_error_tips).text =
                errorTips

        findViewById<TextView>(ClassroomResources.Id.tv_error_tips).setCompoundDrawablesWithIntrinsicBounds(
                null,
                drawable,
                null,
                null
        )

        // Spacing between the top drawable and the text: 0 with no drawable; with a drawable, 26dp
        // when subTips is blank and 10dp when it has text (for example subTips "Check network"
        // gives 10dp).
        findViewById<TextView>(ClassroomResources.Id.tv_error_tips).compoundDrawablePadding =
                if (drawable != null) UIUtils.dip2Px(context, if (subTips?.isBlank() != false) 26f else 10f).toInt() else 0
        findViewById<TextView>(ClassroomResources.Id.tv_error_tips).visibility = VISIBLE
        findViewById<ImageView>(ClassroomResources.Id.iv_retry).visibility =
                if (retryCallback == null) GONE else VISIBLE
        // The click listener is set even when retryCallback is null, because the icon is then GONE
        // and performCallback ignores a null callback.
        findViewById<ImageView>(ClassroomResources.Id.iv_retry).setOnClickListener {
            performCallback(retryCallback, it)
        }
        findViewById<TextView>(ClassroomResources.Id.tv_sub_tips).visibility =
                if (subTips?.isBlank() != false) GONE else VISIBLE
        findViewById<TextView>(ClassroomResources.Id.tv_sub_tips).text = subTips
        findViewById<TextView>(ClassroomResources.Id.tv_sub_tips).setOnClickListener(listener)
        visibility = VISIBLE
        // With a null callback the root view's click listener is left as it was.
        if (callback != null) {
            setOnClickListener {
                performRootCallback(callback, it)
            }
        }
        // colorRes is resolved into an actual color through ResourceUtils.getViewColor with this
        // view before it is applied as the background.
        setBackgroundColor(ResourceUtils.getViewColor(this, colorRes))
    }
}
