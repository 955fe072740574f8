/*
 * Implements the loading and error states of StateConstraintLayout over an inflated layout with a
 * Lottie animation, a loading label, an error tip and two error actions, an image and a text.
 * showLoading, hideLoading and showError each set the visibility of all of those views and of the
 * layout itself, so whichever was called last decides what shows. showError also fills in the
 * text, drawable and background colour, and wires the action clicks to the callbacks passed in.
 * The companion helpers invoke those callbacks with an empty Message. Each method yields to
 * PatchProxy.proxy when it reports support.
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
import androidx.annotation.ColorRes
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LoadingStateLayout @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet?, defStyleAttr: Int = 0
) : StateConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Attaches the inflated views to this layout, so the findViewById calls below can find
        // them.
        LayoutInflater.from(context).inflate(ClassroomResources.Layout2.loadingState, this, true)
    }

    override fun showLoading() {
        if (PatchProxy.proxy(
                        emptyArray(), this, quickRedirect4, false, 10617
                ).isSupported) {
            return
        }
        // The animation is started here and cancelled in hideLoading and showError, so it does not
        // keep running while hidden.
        findViewById<LottieAnimationView>(ClassroomResources.Id.loadingAnimation).playAnimation()
        findViewById<LottieAnimationView>(ClassroomResources.Id.loadingAnimation).visibility = View.VISIBLE
        findViewById<TextView>(ClassroomResources.Id.loadingText).visibility = View.VISIBLE
        findViewById<TextView>(ClassroomResources.Id.errorTipsText).visibility = View.GONE
        findViewById<ImageView>(ClassroomResources.Id.errorActionImage).visibility = View.GONE
        findViewById<TextView>(ClassroomResources.Id.errorActionText).visibility = View.GONE
        // The layout itself must be made visible too, since hideLoading sets it GONE.
        this.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        if (PatchProxy.proxy(
                        emptyArray(), this, quickRedirect4, false, 10616
                ).isSupported) {
            return
        }
        findViewById<LottieAnimationView>(ClassroomResources.Id.loadingAnimation).cancelAnimation()
        findViewById<LottieAnimationView>(ClassroomResources.Id.loadingAnimation).visibility = View.GONE
        findViewById<TextView>(ClassroomResources.Id.loadingText).visibility = View.GONE
        findViewById<TextView>(ClassroomResources.Id.errorTipsText).visibility = View.GONE
        findViewById<ImageView>(ClassroomResources.Id.errorActionImage).visibility = View.GONE
        findViewById<TextView>(ClassroomResources.Id.errorActionText).visibility = View.GONE
        this.visibility = View.GONE
    }

    override fun showError(
            errorTips: String,
            drawable: Drawable?,
            textCallback: Handler.Callback?,
            imageCallback: Handler.Callback?,
            actionText: String,
            listener: View.OnClickListener?,
            @ColorRes colorRes: Int
    ) {
        if (PatchProxy.proxy(arrayOf(errorTips, drawable, textCallback, imageCallback, actionText, listener, colorRes), this, quickRedirect4, false, 10619).isSupported) {
            return
        }
        findViewById<LottieAnimationView>(ClassroomResources.Id.loadingAnimation).cancelAnimation()
        findViewById<LottieAnimationView>(ClassroomResources.Id.loadingAnimation).visibility = View.GONE
        findViewById<TextView>(ClassroomResources.Id.loadingText).visibility = View.GONE
        findViewById<TextView>(ClassroomResources.Id.errorTipsText).text = errorTips
        // Places the drawable above the tip text; a null drawable clears one left from an earlier
        // call.
        findViewById<TextView>(ClassroomResources.Id.errorTipsText).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        // The 26 dp gap applies only when a drawable is shown; with none the padding is 0.
        findViewById<TextView>(ClassroomResources.Id.errorTipsText).compoundDrawablePadding =
                if (drawable == null) 0 else UIUtils.dip2Px(context, 26f).toInt()
        findViewById<TextView>(ClassroomResources.Id.errorTipsText).visibility = View.VISIBLE
        // The image action shows only when it has a callback, while the text action below is shown
        // on every call, even with empty actionText.
        findViewById<ImageView>(ClassroomResources.Id.errorActionImage).visibility =
                if (imageCallback == null) View.GONE else View.VISIBLE
        findViewById<TextView>(ClassroomResources.Id.errorActionText).text = actionText
        findViewById<TextView>(ClassroomResources.Id.errorActionText).visibility =
                View.VISIBLE

        this.visibility = View.VISIBLE
        // Listeners are replaced on each call, so only the latest callbacks fire.
        findViewById<ImageView>(ClassroomResources.Id.errorActionImage).setOnClickListener { view ->
            handleImageClick(imageCallback, view) }
        // A tap on the text runs listener first, then textCallback; either may be null.
        findViewById<TextView>(ClassroomResources.Id.errorActionText).setOnClickListener { view ->
            listener?.onClick(view)
            handleTextClick(textCallback, view) }

        // colorRes is a colour resource id resolved against this view; StateConstraintLayout
        // supplies its default.
        setBackgroundColor(ResourceUtils.getViewColor(this, colorRes))
    }

    companion object {

        @JvmField
        var quickRedirect4: ChangeQuickRedirect? = null

        /**
         * 操作文本
         */
        @JvmStatic
        private fun handleTextClick(missionCallback: Handler.Callback?, v: View) {
            if (PatchProxy.proxy(arrayOf(missionCallback, v), null, quickRedirect4, true, 10615).isSupported) {
                return
            }
            // Passes a new empty Message; v is not used and the Boolean result of handleMessage is
            // ignored.
            if (null != missionCallback) {
                missionCallback.handleMessage(Message())
            }
        }

        /**
         * 操作图片
         */
        @JvmStatic
        private fun handleImageClick(missionCallback: Handler.Callback?, v: View) {
            if (PatchProxy.proxy(arrayOf(missionCallback, v), null, quickRedirect4, true, 10618).isSupported) {
                return
            }
            // Same handling as the text action, with a fresh empty Message for each tap.
            if (null != missionCallback) {
                missionCallback.handleMessage(Message())
            }
        }
    }
}
