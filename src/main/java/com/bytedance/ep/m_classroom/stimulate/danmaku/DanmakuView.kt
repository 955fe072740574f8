/*
 * Shows one danmaku row with a name, a hint, and an award icon, a multiply sign and a count that
 * start hidden. startAnimation runs a scale-and-rotate animator on the icon and a slide-and-fade
 * animator on the texts, and each animator reveals its views on its first frame. hide hides the
 * award views and cancels both animators, and addAwardCount replays the text animation with no
 * delay.
 */
package com.bytedance.ep.m_classroom.stimulate.danmaku

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.stimulate.StimulateUtils
import com.bytedance.ep.m_classroom.utils.FontWeightHelper

class DanmakuView(context: Context) : LinearLayout(context) {

    /**
     * Inflating with this as the parent attaches the layout to this view, so the lookups below
     * search its children.
     */
    private val root = LayoutInflater.from(context)
        .inflate(R.layout.m_classroom_view_danmaku, this)
    private val nameText: TextView = root.findViewById(R.id.tv_name)
    private val hintText: TextView = root.findViewById(R.id.tv_hint)
    private val awardIcon: ImageView = root.findViewById(R.id.iv_award)
    private val awardCountText: TextView = root.findViewById(R.id.tv_award_count)
    private val multiplyText: TextView = root.findViewById(R.id.tv_multiply)
    private val iconAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    private val textAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)

    init {
        awardIcon.visibility = GONE
        awardCountText.visibility = GONE
        multiplyText.visibility = GONE

        FontWeightHelper.applyFontWeight(nameText, 600)
        iconAnimator.addUpdateListener {
            updateIconAnimation(this, iconAnimator)
        }
        iconAnimator.interpolator = StimulateUtils.createBackInterpolator()
        // The icon starts after 150 ms and the text after 250 ms, so the count trails the icon by
        // 100 ms.
        iconAnimator.startDelay = 150
        iconAnimator.duration = 500
        textAnimator.addUpdateListener {
            updateTextAnimation(this, textAnimator)
        }
        textAnimator.interpolator = StimulateUtils.createOvershootInterpolator()
        textAnimator.startDelay = 250
        textAnimator.duration = 500
    }

    fun startAnimation() {
        iconAnimator.start()
        // The delay is reset here because addAwardCount sets it to 0, and without this a later
        // start would lose the stagger.
        textAnimator.startDelay = 250
        textAnimator.start()
    }

    fun hide() {
        awardIcon.visibility = GONE
        awardCountText.visibility = GONE
        multiplyText.visibility = GONE
        iconAnimator.cancel()
        textAnimator.cancel()
    }

    fun setAwardCount(count: Int): DanmakuView {
        awardCountText.text = count.toString()
        return this
    }

    fun setAwardIcon(iconRes: Int): DanmakuView {
        awardIcon.setImageResource(iconRes)
        return this
    }

    fun addAwardCount(count: Int) {
        // Cancelling stops a running pass from overwriting the restart, and the texts are hidden
        // so the first new frame reveals them again.
        textAnimator.cancel()
        awardCountText.visibility = GONE
        multiplyText.visibility = GONE
        // The current count is read back from the text, which must parse as an Int or toInt
        // throws; for example, text 3 plus 2 shows 5.
        setAwardCount(awardCountText.text.toString().toInt() + count)
        textAnimator.startDelay = 0
        textAnimator.start()
    }

    fun setName(name: String): DanmakuView {
        nameText.text = name
        return this
    }

    fun setHint(hint: String): DanmakuView {
        hintText.text = hint
        return this
    }

    companion object {
        private fun updateIconAnimation(view: DanmakuView, animator: ValueAnimator) {
            val progress = animator.animatedValue as? Float
            if (progress != null) {
                // At progress 0 the icon is tilted -30 degrees at zero scale, at 0.5 it is at -15
                // degrees and half size, and at 1 it is upright at full size.
                view.awardIcon.rotation = -30f * (1 - progress)
                view.awardIcon.scaleX = progress
                view.awardIcon.scaleY = progress
            }
            // The icon stays hidden through the start delay and appears on the first update.
            if (view.awardIcon.visibility != VISIBLE) {
                view.awardIcon.visibility = VISIBLE
            }
        }

        private fun updateTextAnimation(view: DanmakuView, animator: ValueAnimator) {
            val progress = animator.animatedValue as? Float
            if (progress != null) {
                // At progress 0.5 both texts sit 5 px left of their place at half alpha.
                view.multiplyText.translationX = -10f * (1 - progress)
                view.multiplyText.alpha = progress
                view.awardCountText.translationX = -10f * (1 - progress)
                view.awardCountText.alpha = progress
            }
            // Both texts are shown together if either is hidden.
            if (view.multiplyText.visibility != VISIBLE || view.awardCountText.visibility != VISIBLE) {
                view.multiplyText.visibility = VISIBLE
                view.awardCountText.visibility = VISIBLE
            }
        }
    }
}
