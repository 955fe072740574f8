/*
 * Shows a numbered call card that slides in, offers a one-tap button, shows a running count and
 * then fades away by itself. show() hides and resets the view, then calls bindInfo() and slideIn()
 * in that order. bindInfo() stores the Call1Info in the view's tag, so updateCount(), the collapse
 * animation and reset() all work on the same object. A single hideRunnable on the handler drives
 * auto-hide: each path that finishes an animation posts it 2000 ms later, and it leads through
 * fadeOut() into reset(), which clears the tag and every pending callback.
 */
package com.bytedance.ep.m_classroom.callone

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.stimulate.StimulateUtils
import com.bytedance.ep.m_classroom.utils.ClassroomMemoryCache
import kotlin.math.max
import kotlin.math.min

class CallOneView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Called with the card's number when the button is tapped. Returning true accepts the tap and
     * starts the button's exit animation; false or a null callback leaves the card unchanged.
     */
    var onCall1Click: ((Int) -> Boolean)? = null

    /**
     * These three arrays together cover every digit from 0 to 9 once, so each number that
     * getNumberResId accepts also gets a theme in applyTheme.
     */
    private val phase1Numbers = arrayOf(1, 4, 7)
    private val phase2Numbers = arrayOf(2, 5, 8, 0)
    private val phase3Numbers = arrayOf(3, 6, 9)

    private val handler = WeakHandler(null)
    /**
     * The same Runnable instance is used for every post, so removeCallbacks(hideRunnable) can
     * cancel any pending auto-hide.
     */
    private val hideRunnable = Runnable { fadeOut() }

    /**
     * Each of these getters calls findViewById on every access. They only resolve after init has
     * inflated the layout into this view.
     */
    private val callOneBtn: FrameLayout
        get() = findViewById(ClassroomResources.Id.fl_call1_btn)
    private val callOneLl: LinearLayout
        get() = findViewById(ClassroomResources.Id.ll_call_one)
    private val countLl: LinearLayout
        get() = findViewById(ClassroomResources.Id.ll_count)
    private val callOneIv: ImageView
        get() = findViewById(ClassroomResources.Id.iv_call_one)
    private val outerDotIv: ImageView
        get() = findViewById(ClassroomResources.Id.iv_count_more)
    private val numberTv: ImageView
        get() = findViewById(ClassroomResources.Id.iv_number)
    private val countTv: TextView
        get() = findViewById(ClassroomResources.Id.tv_count)
    private val appearAnim: LottieAnimationView
        get() = findViewById(ClassroomResources.Id.lottie_call_one)
    private val animGuide: LottieAnimationView
        get() = findViewById(ClassroomResources.Id.lottie_guide)

    init {
        LayoutInflater.from(context).inflate(ClassroomResources.Layout2.view_call_one, this, true)
    }

    /**
     * The button is made invisible at once, and then its layout width is shrunk to zero so the
     * views beside it close the gap. After that the width is restored for the next show.
     */
    private fun collapseCall1Button() {
        callOneBtn.visibility = View.INVISIBLE
        // The width is read before the animation runs so it can be restored at the end. If the
        // view has not been laid out yet, this is 0 and the animation only runs from 0 to 0.
        val startWidth = callOneBtn.width
        val collapse = ValueAnimator.ofInt(startWidth, 0).apply {
            duration = 350L
            interpolator = StimulateUtils.createEaseOutInterpolator()
            addUpdateListener { anim ->
                val value = anim.animatedValue as Int
                val lp = callOneBtn.layoutParams as ViewGroup.MarginLayoutParams
                lp.width = max(value, 0)
                callOneBtn.layoutParams = lp
            }

            // At the end, the stored Call1Info (if any) is bumped by one. For example, a count of
            // 5 shows 6. A tag cleared by reset() skips this step.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    callOneBtn.visibility = View.GONE
                    callOneBtn.isEnabled = true
                    // 恢复宽度以便下次展示
                    val lp = callOneBtn.layoutParams as ViewGroup.MarginLayoutParams
                    lp.width = startWidth
                    callOneBtn.layoutParams = lp

                    (tag as? Call1Info)?.let { info ->
                        updateCount(info.count + 1)
                    }
                }
            })
        }
        collapse.start()
    }


    /**
     * Cancels any pending hide before posting, so the 2000 ms timer starts again from now.
     */
    private fun scheduleAutoHide() {
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 2000)
    }

    /**
     * After the 180 ms fade, the view is left INVISIBLE with its alpha at 0. slideIn() restores
     * the alpha by animating it from 0 to 1.
     */
    private fun fadeOut() {
        val animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 180
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    this@CallOneView.visibility = INVISIBLE
                    reset()
                }
            })
        }
        animator.start()
    }

    private fun reset() {
        appearAnim.cancelAnimation()
        appearAnim.visibility = GONE
        animGuide.cancelAnimation()
        animGuide.visibility = GONE
        tag = null
        // Passing null removes every pending runnable on this handler, including any hideRunnable
        // that is still queued.
        handler.removeCallbacksAndMessages(null)
    }

    fun slideIn() {
        // The view starts shifted right by its own width and slides back to 0 over 400 ms. The 150
        // ms fade-in finishes well before the slide ends.
        val slide = ObjectAnimator.ofFloat(this, "translationX", width.toFloat(), 0f).apply {
            duration = 400
            interpolator = StimulateUtils.createEaseOutInterpolator()
        }
        val fade = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            duration = 150
            interpolator = LinearInterpolator()
        }
        val animatorSet = AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    visibility = VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The guide animation plays only while this cache entry is missing or false.
                    // The entry is set to true on first play, so later slide-ins skip it.
                    val guideShow = ClassroomMemoryCache.get("callone_guide_show") as? Boolean ?: false
                    if (!guideShow) {
                        animGuide.visibility = VISIBLE
                        animGuide.playAnimation()
                        ClassroomMemoryCache.put("callone_guide_show", true)
                    }
                    scheduleAutoHide()
                }
            })
            playTogether(slide, fade)
        }
        animatorSet.start()
    }

    /**
     * Picks the background, icon and Lottie asset folder by digit group. For example, 5 is in
     * phase2Numbers, so it gets the blue set. A number outside all three arrays leaves the
     * previous theme in place.
     */
    private fun applyTheme(number: Int) {
        // 背景/特效按数字区分主题
        when (number) {
            in phase1Numbers -> {
                val res = ClassroomResources.Drawable2.callone_bg_orange
                callOneLl.setBackgroundResource(res)
                callOneIv.setImageResource(ClassroomResources.Drawable2.callone_icon_orange)
                appearAnim.setImageAssetsFolder("callone/orange/images")
                appearAnim.setAnimation("callone/orange/anim.json")
            }

            in phase2Numbers -> {
                val res = ClassroomResources.Drawable2.callone_bg_blue
                callOneLl.setBackgroundResource(res)
                callOneIv.setImageResource(ClassroomResources.Drawable2.callone_icon_blue)
                appearAnim.setImageAssetsFolder("callone/blue/images")
                appearAnim.setAnimation("callone/blue/anim.json")
            }

            in phase3Numbers -> {
                val res = ClassroomResources.Drawable2.callone_bg_green
                callOneLl.setBackgroundResource(res)
                callOneIv.setImageResource(ClassroomResources.Drawable2.callone_icon_green)
                appearAnim.setImageAssetsFolder("callone/green/images")
                appearAnim.setAnimation("callone/green/anim.json")
            }
        }
    }

    /**
     * Maps a single digit to its drawable. Any other value gives -1, which bindInfo treats as "do
     * not bind".
     */
    private fun getNumberResId(number: Int): Int = when (number) {
        0 -> ClassroomResources.Drawable2.callone_num_0
        1 -> ClassroomResources.Drawable2.callone_num_1
        2 -> ClassroomResources.Drawable2.callone_num_2
        3 -> ClassroomResources.Drawable2.callone_num_3
        4 -> ClassroomResources.Drawable2.callone_num_4
        5 -> ClassroomResources.Drawable2.callone_num_5
        6 -> ClassroomResources.Drawable2.callone_num_6
        7 -> ClassroomResources.Drawable2.callone_num_7
        8 -> ClassroomResources.Drawable2.callone_num_8
        9 -> ClassroomResources.Drawable2.callone_num_9
        else -> -1
    }

    /**
     * The count only moves forward: a value that is not greater than the stored count is ignored.
     * With no bound info, the value must be above 0. The display is capped at 99, and the extra
     * dot marks anything higher. For example, 120 shows "99" with the dot visible.
     */
    fun updateCount(count: Int) {
        val currentInfo = tag as? Call1Info
        if (count <= (currentInfo?.count ?: 0)) {
            return
        }

        // This writes back into the same Call1Info held in the tag, so the next comparison uses
        // the new value.
        currentInfo?.count = count
        handler.removeCallbacks(hideRunnable)
        countTv.text = min(count, 99).toString()
        outerDotIv.visibility = if (count > 99) View.VISIBLE else View.INVISIBLE
        countLl.scaleX = 1.5f
        countLl.scaleY = 1.5f

        // The count block pops from 1.5x back to 1x. The auto-hide is re-armed only once that pop
        // finishes.
        countLl.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(400)
            .setInterpolator(StimulateUtils.createOvershootInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // 延迟两秒后自动隐藏
                    handler.postDelayed(hideRunnable, 2000)
                }
            })
            .start()
    }

    /**
     * The tag is set before validation, so an unsupported number still replaces the tag but
     * returns early. In that case the theme, the images, the listeners and the click handler all
     * keep their old state.
     */
    fun bindInfo(info: Call1Info, isGroup: Boolean, isUserLeave: Boolean) {
        tag = info

        val resId = getNumberResId(info.number)
        if (resId < 0) {
            return
        }

        applyTheme(info.number)
        // 显示数字图片
        numberTv.setImageResource(resId)
        outerDotIv.visibility = if (info.count > 99) View.VISIBLE else View.INVISIBLE
        // 计数使用粗体字体，最多显示 99
        countTv.typeface = Typeface.createFromAsset(context.assets, "fonts/avenir_alternate_bold.ttf")
        countTv.text = min(info.count, 99).toString()

        // With a repeat count of 0, the appear animation plays once. Its end listener hides it and
        // posts the auto-hide.
        appearAnim.setRepeatCount(0)
        // The old listeners are cleared before new ones are added, so repeated binds do not stack
        // callbacks on the same Lottie views.
        appearAnim.removeAllAnimatorListeners()
        appearAnim.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                appearAnim.visibility = GONE
                handler.postDelayed(hideRunnable, 2000)
            }
        })
        animGuide.removeAllAnimatorListeners()
        animGuide.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animGuide.visibility = GONE
            }
        })

        // The button is hidden for group calls or when the user has left. The card itself still
        // shows the number and the count.
        callOneBtn.visibility = if (isGroup || isUserLeave) GONE else VISIBLE
        callOneBtn.setOnClickListener {
            // The button is disabled right away so a second tap during the 350 ms collapse cannot
            // call onCall1Click again. collapseCall1Button re-enables it when it ends.
            if (onCall1Click?.invoke(info.number) == true) {
                // 点击后禁用再次点击
                callOneBtn.isEnabled = false
                // 取消自动淡出
                handler.removeCallbacks(hideRunnable)
                appearAnim.visibility = VISIBLE
                appearAnim.playAnimation()
                collapseCall1Button()
            }
        }
    }

    fun show(info: Call1Info, isGroup: Boolean, isUserLeave: Boolean) {
        this.visibility = INVISIBLE
        // Reset runs before binding, so stale Lottie playback, the old tag and any queued hide
        // from the last showing cannot affect the new one.
        reset()

        bindInfo(info, isGroup, isUserLeave)
        slideIn()
    }
}
