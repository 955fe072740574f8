/*
 * Shows a recommendation card for one Goods item over the video player: it widens from zero while
 * fading in, and fades out then collapses when hidden. Callers fill it with bindGoods, register a
 * RecommendLayerCallback, and call show and hide. Taps on the card or on its close icon also hide
 * it and notify the callback. The view starts GONE. Its width, alpha and visibility are changed by
 * the two animations, which are kept in shared fields so a later show or a detach can cancel them.
 * updateMargins moves the card, with animation only while it is visible.
 */
package com.bytedance.ep.m_video_lesson.video.layer.recommend

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.ep.basebusiness.goodsprice.PriceViewHelper
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.price.EPPriceView
import com.bytedance.ep.uikit.animation.Interpolators
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Lays out its children vertically. The show animation casts the layout params to
 * MarginLayoutParams, so the parent must supply that type.
 */
class RecommendLayerView constructor(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Shared by all instances and passed to each PatchProxy.proxy call below. When a call
         * reports isSupported, the method's own body is skipped; buildLearnerCountText returns the
         * proxy's result instead.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set through setLayerViewCallBack. While it is null, clicks only hide the card.
     */
    private var listener: RecommendLayerCallback? = null

    init {
        orientation = LinearLayout.VERTICAL
        // attachToRoot is true, so the inflated children become direct content of this
        // LinearLayout and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(VideoLessonResources.LayoutRes.view_recommend_layer, this, true)
        findViewById<ImageView>(VideoLessonResources.IdRes.iv_close).setOnClickListener {
            if (PatchProxy.proxy(
                            arrayOf(this, context, it),
                            null,
                            quickRedirect,
                            true,
                            22115
                    ).isSupported
            ) return@setOnClickListener
            // hide runs before the callback, so the fade-out has already started when
            // onCloseClicked executes.
            hide()

            // Keep the screen on while the close callback runs.
            val wasKeptOn = context is BaseActivity &&
                    (context.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
            if (context is BaseActivity) {
                context.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            listener?.onCloseClicked()
            if (context is BaseActivity && !wasKeptOn) {
                context.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
        // A tap anywhere else on the card counts as a goods click. The callback runs before hide
        // here, which is the reverse of the close path.
        setOnClickListener {
            if (PatchProxy.proxy(arrayOf(this, it), null, quickRedirect, true, 22120).isSupported) {
                return@setOnClickListener
            }
            listener?.onGoodsClicked()
            hide()
        }
        // Stays hidden until show is called. startShowAnimation makes it visible when its
        // animation starts.
        visibility = GONE
    }

    fun show() {
        if (!PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 22116).isSupported) {
            startShowAnimation()
        }
    }

    fun hide() {
        if (!PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 22113).isSupported) {
            startHideAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        val numArray = arrayOf<Any?>()
        if (!PatchProxy.proxy(numArray, this, quickRedirect, false, 22123).isSupported) {
            // Stops any running animator, so no listener touches this view's layout params after
            // it leaves the window.
            cancelAnimations()
            super.onDetachedFromWindow()
        }
    }

    /**
     * Replaced on each show. It is kept so cancelAnimations can stop an expansion that is still
     * running.
     */
    private var showAnimatorSet: AnimatorSet? = null
    private var hideAnimator: Animator? = null

    private fun cancelAnimations() {
        val numArray = arrayOf<Any?>()
        if (PatchProxy.proxy(numArray, this, quickRedirect, false, 22119).isSupported) {
            return
        }
        showAnimatorSet?.cancel()
        hideAnimator?.cancel()
    }

    private fun startShowAnimation() {
        val numArray = arrayOf<Any?>()
        if (PatchProxy.proxy(numArray, this, quickRedirect, false, 22114).isSupported) {
            return
        }
        // Cancelling first stops an earlier show or hide from writing width or alpha while this
        // one runs.
        cancelAnimations()
        // Width goes from 0 to 248dp over 500 ms. On each frame the new width is written into the
        // layout params, and reassigning them requests a relayout.
        val extendAnim = ValueAnimator.ofInt(0, ResourceUtils.dpToPxInt(248)).apply {
            duration = 500
            interpolator = Interpolators.standard()
            addUpdateListener {
                if (PatchProxy.proxy(arrayOf(this@RecommendLayerView, it), null, quickRedirect, true, 22117).isSupported) {
                    return@addUpdateListener
                }
                val width = it.animatedValue as Int
                val layoutParams = layoutParams as MarginLayoutParams
                layoutParams.width = width
                this@RecommendLayerView.layoutParams = layoutParams
            }
            addListener(object : AnimatorListenerAdapter() {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onAnimationStart(animation: Animator) {
                    if (!PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 22110).isSupported) {
                        super.onAnimationStart(animation)
                        // The view is GONE before the first frame, so it is made visible here
                        // rather than when the animation ends.
                        visibility = View.VISIBLE
                    }
                }
            })
        }

        // The fade-in ends at 180 ms, long before the 500 ms widening, so the content is fully
        // opaque while the card is still expanding.
        val alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            duration = 180
        }

        showAnimatorSet = AnimatorSet().apply { playTogether(extendAnim, alphaAnim) }
        showAnimatorSet?.start()
    }

    private fun startHideAnimation() {
        val numArray = arrayOf<Any?>()
        if (PatchProxy.proxy(numArray, this, quickRedirect, false, 22112).isSupported) {
            return
        }
        // Only alpha changes during the fade. Width stays at its expanded value until the fade
        // ends.
        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 180
        }

        hideAnimator?.addListener(object : AnimatorListenerAdapter() {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onAnimationEnd(animation: Animator) {
                if (!PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 22109).isSupported) {
                    // Setting width back to 0 makes the next show grow from collapsed, which
                    // matches the 0 start value of extendAnim.
                    val lp = layoutParams
                    lp.width = 0
                    layoutParams = lp
                    visibility = View.GONE
                }
            }
        })
        hideAnimator?.start()
    }


    fun setLayerViewCallBack(callBack: RecommendLayerCallback?) {
        listener = callBack
    }

    // Learners = total stock minus available stock; counts from 10000 up are shown in units of ten thousand.
    private fun buildLearnerCountText(goods: Goods?): String {
        val numArray = arrayOf<Any?>(goods)
        val result: PatchProxyResult = PatchProxy.proxy(numArray, this, quickRedirect, false, 22121)
        if (result.isSupported) {
            return result.result as String
        }
        // Missing goods, missing stock info or a missing stock value counts as 0. For example, a
        // total of 15000 with 2650 available gives 12350.
        val count = (goods?.stockInfo?.totalStock ?: 0) - (goods?.stockInfo?.availableStock ?: 0)
        return if (count >= 10000) {
            // Dividing by 1000 keeps one decimal in units of ten thousand, truncated rather than
            // rounded. For example, 12350 / 1000 = 12, shown as 1.2 with the suffix. A count of
            // 9999 takes the plain branch.
            val countFormatted = count / 1000
            "${countFormatted / 10}.${countFormatted % 10}万位本课同学也在学"
        } else {
            "${count}位本课同学也在学"
        }
    }

    /**
     * Fills the learner count, cover, title and price from one Goods. It does not show the card,
     * so it can be called while the card is hidden.
     */
    fun bindGoods(goods: Goods) {
        if (!PatchProxy.proxy(arrayOf<Any>(goods), this, quickRedirect, false, 22118).isSupported) {
            findViewById<AppCompatTextView>(VideoLessonResources.IdRes.tv_learner_count).let { textView ->
                textView.text = buildLearnerCountText(goods)
            }

            findViewById<SimpleDraweeView>(VideoLessonResources.IdRes.iv_cover).let { view ->
                var cover = ""
                // Takes the first URL of the first square cover. If any level is missing or empty,
                // cover stays as the empty string and that is passed to setImageURI.
                goods.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url?.let {
                    cover = it
                }
                view.setImageURI(cover)
            }

            findViewById<TextView>(VideoLessonResources.IdRes.tv_title).let { textView ->
                textView.text = goods.title
            }

            findViewById<EPPriceView>(VideoLessonResources.IdRes.price_view).let { priceView ->
                PriceViewHelper.bindPrice(priceView, goods, true)
            }
        }
    }

    /**
     * Moves the card to new bottom and left margins. If the layout params are not
     * MarginLayoutParams, the call changes nothing.
     */
    fun updateMargins(bottomMargin: Int, leftMargin: Int) {
        if (!PatchProxy.proxy(arrayOf(bottomMargin, leftMargin), this, quickRedirect, false, 22111).isSupported) {
            val lp = layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                // Nothing is animated while the view is not visible, so both margins are applied
                // at once.
                if (visibility != View.VISIBLE) {
                    lp.bottomMargin = bottomMargin
                    lp.leftMargin = leftMargin
                    layoutParams = lp
                }
                else {
                    // While visible, only bottomMargin slides from its current value over 300 ms.
                    // leftMargin is set to its target on every frame, so it jumps on the first
                    // frame. This animator is not stored, so cancelAnimations does not stop it.
                    ValueAnimator.ofInt(lp.bottomMargin, bottomMargin).apply {
                        duration = 300
                        addUpdateListener {
                            if (PatchProxy.proxy(arrayOf(lp, leftMargin, this@RecommendLayerView, it), null, quickRedirect, true, 22122).isSupported) {
                                return@addUpdateListener
                            }
                            lp.bottomMargin = it.animatedValue as Int
                            lp.leftMargin = leftMargin
                            layoutParams = lp
                        }
                    }.start()
                }
            }
        }
    }

}
