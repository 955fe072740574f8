/*
 * Shows a filter panel in a PopupWindow dropped below an anchor view, slides it down over a dimmed
 * background, and slides it up again before dismissing. onCallback builds the window on first use
 * and reuses it afterwards, and both paths start the slide-in. hide, a tap on a row, or a tap on
 * the background starts the slide-out. One shared ValueAnimator moves the panel's translationY and
 * fades the background, and translationOffset holds the target of the last slide so the end
 * listener knows whether to dismiss.
 */
package com.bytedance.ep.m_feed.classify.screencondition

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.m_feed.R
import com.bytedance.ep.m_feed.classify.callback.LoadingStateListener
import com.bytedance.ep.m_feed.classify.callback.StringCallback
import com.bytedance.ep.m_feed.classify.callback.VoidCallback
import com.bytedance.ep.uikit.animation.OvershootInterpolator
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.absoluteValue

class ScreenConditionPopup2(
    context: Context?,
    locationView: View,
    private val popupHeight: Int,
    private val listener: StringCallback?,
    private val dismissCallback: LoadingStateListener?
) : VoidCallback {
    private val context = context
    private val anchorView = locationView

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var popupWindow: PopupWindow? = null
    private var popupContent: ViewGroup? = null
    private var eyeProtectionHint: View? = null
    private var panelLayout: LinearLayout? = null

    /**
     * Target translationY of the current slide: 0f for slide-in, or minus the panel height for
     * slide-out. The end listener reads it to decide whether to dismiss.
     */
    private var translationOffset = 0f
    // animator interpolator
    private val interpolator = OvershootInterpolator(4f)
    /**
     * Built on first use. Its update listener moves the panel and fades the background in the same
     * step.
     */
    private val animator by lazy {
        ValueAnimator.ofFloat().apply {
            addUpdateListener { animation ->
                val panelHeight = panelLayout?.height ?: 0
                // The background alpha byte is 150 when fully open and drops linearly with
                // distance. For a 400 px panel at translationY -200, alpha = 1 - 200/400 = 0.5,
                // which gives byte 75 over the 0x040404 colour.
                val currentValue = animation.animatedValue as Float
                val alpha = if (panelHeight != 0) {
                    (1 - (currentValue.absoluteValue / panelHeight)).coerceIn(0f, 1f)
                } else {
                    // A panel of zero height (not yet laid out) leaves the background fully
                    // transparent and avoids dividing by zero.
                    0f
                }
                panelLayout?.translationY = currentValue
                popupContent?.setBackgroundColor((0x040404 or (alpha * 150).toInt().shl(24)))
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // 仅在收起动画结束后关闭弹窗
                    if (translationOffset == 0f) {
                        return
                    }
                    // Reached only after a slide-out, so the window disappears once the panel is
                    // off screen, and dismissCallback is told afterwards.
                    popupWindow?.dismiss()
                    dismissCallback?.onRetry()
                }
            })
        }
    }

    /**
     * Returns the result from PatchProxy.proxy when it reports isSupported, otherwise the lazily
     * built animator. The methods below also return early on isSupported.
     */
    private val slideAnimator: ValueAnimator
        get() {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                11393
            )
            if (result.isSupported) {
                return result.result as ValueAnimator
            }
            return animator
        }

    private fun initSlidePosition() {
        if (PatchProxy.proxy(
                arrayOf<Any>(this),
                null,
                changeQuickRedirect,
                true,
                11395
            ).isSupported
        ) return
        // Runs after layout, so the height is measured. Placing the panel one full height above
        // its resting place makes the slide start from hidden.
        panelLayout?.translationY = -(panelLayout?.height ?: 0).toFloat()
        panelLayout?.isVisible = true

        slideIn()
    }

    //慢速下滑展开
    private fun slideIn() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                11396
            ).isSupported
        ) return
        slideAnimator.apply {
            // Pausing before setting new values lets a slide reverse midway, because the new run
            // starts from the panel's current translationY rather than from an end point.
            pause()
            duration = 496
            interpolator = this@ScreenConditionPopup2.interpolator
            translationOffset = 0f
            setFloatValues(panelLayout?.translationY ?: 0f, translationOffset)
            start()
        }
    }

    //快速上滑收起
    private fun slideOut() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                11394
            ).isSupported
        ) return
        slideAnimator.apply {
            pause()
            duration = 407
            interpolator = this@ScreenConditionPopup2.interpolator
            // The target is one panel height above rest, for example -400f for a 400 px panel. The
            // end listener treats this as a request to dismiss.
            translationOffset = -(panelLayout?.height ?: 0).toFloat()
            setFloatValues(panelLayout?.translationY ?: 0f, translationOffset)
            start()
        }
    }

    override fun onCallback() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                11398
            ).isSupported
        ) return
        // Skips showing on an Activity that is finishing. A context that is not an Activity passes
        // this check.
        if ((context as? Activity)?.isFinishing == true) {
            return
        }
        // 弹窗已创建时直接复用，重新滑入
        if (popupContent != null && popupWindow != null) {
            // Resets the panel to fully hidden so a reopened panel always slides in from above,
            // wherever the last animation left it.
            panelLayout?.translationY = -(panelLayout?.height ?: 0).toFloat()
            popupWindow?.showAsDropDown(anchorView)
            slideIn()
        } else {
            // Inflated without a parent; the PopupWindow becomes its container.
            popupContent =
                LayoutInflater.from(context).inflate(R.layout.layout_add_task, null) as? ViewGroup
            eyeProtectionHint =
                popupContent?.findViewById(R.id.layout_add_task_eye_protection_hint)
            panelLayout =
                popupContent?.findViewById(R.id.layout_add_task_condition_container)
            // Full width, popupHeight tall and not focusable. Outside touches are not set to
            // dismiss it, and animation style 0 leaves all motion to the slide animator.
            popupWindow = PopupWindow(
                popupContent,
                ViewGroup.LayoutParams.MATCH_PARENT,
                popupHeight,
                false
            ).apply {
                this.isOutsideTouchable = false
                this.animationStyle = 0
                this.showAsDropDown(anchorView)
            }

            // Posted so panelLayout has a measured height before initSlidePosition reads it.
            popupContent?.post {
                initSlidePosition()
            }
            bindClickListeners()

        }
        // The hint shows only while eye protection is active. It is checked on every call, so it
        // follows changes between openings.
        eyeProtectionHint?.isGone =
            !EyeProtectionManager.isEyeProtectionActivated()
    }

    /**
     * Does not dismiss directly; the window closes when the slide-out animation ends.
     */
    fun hide() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                11399
            ).isSupported
        ) return
        slideOut()
    }

    private fun bindClickListeners() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                11397
            ).isSupported
        ) return
        popupContent?.setOnClickListener { clickedView ->
            if (PatchProxy.proxy(
                    arrayOf<Any?>(this@ScreenConditionPopup2, clickedView),
                    null,
                    changeQuickRedirect,
                    true,
                    11392
                ).isSupported
            ) return@setOnClickListener
            // A tap outside the panel reports the text of the first row whose second child is
            // visible, read from that row's first child if it is a TextView. It reports null when
            // no row is marked.
            val selectedText = panelLayout
                ?.children
                ?.firstOrNull { view -> (view as? ViewGroup)?.getChildAt(1)?.isVisible == true }
                ?.let {(it as? ViewGroup)?.getChildAt(0) as? TextView }
                ?.text
                ?.toString()

            listener?.onResult(selectedText)
            slideOut()
        }

         panelLayout
            ?.children
            ?.forEachIndexed { index, view ->
                view.setOnClickListener { clickedView ->
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(this@ScreenConditionPopup2, index, clickedView),
                            null,
                            changeQuickRedirect,
                            true,
                            11390
                        ).isSupported
                    ) return@setOnClickListener
                    // Makes the tapped row the only one with a visible second child, so a later
                    // background tap reports this row.
                    panelLayout
                        ?.children
                        ?.forEachIndexed { childIndex, child ->
                            (child as? ViewGroup)?.getChildAt(1)?.isVisible =
                                childIndex == index
                        }
                    val selectedText =
                        ((panelLayout?.children
                            ?.elementAtOrNull(index) as? ViewGroup)?.getChildAt(0) as? TextView)?.text?.toString()
                    listener?.onResult(selectedText)
                    slideOut()
                }
            }
        // A clickable panel consumes taps between rows, so those taps don't reach the background
        // listener and close the popup.
        panelLayout?.isClickable = true
    }

    fun isShowing(): Boolean {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                11391
            )
            if (result.isSupported) {
                return result.result as Boolean
            }

            // False until the first onCallback has created the window.
            return popupWindow?.isShowing ?: false
        }


}
