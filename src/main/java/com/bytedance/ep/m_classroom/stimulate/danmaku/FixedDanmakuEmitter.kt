/*
 * Shows queued danmaku in three pre-built DanmakuView rows that slide in from the left and fade
 * out when their removal timer fires. The view tag links each row to the DanmakuModel it shows,
 * and a row counts as free while it is INVISIBLE. slideInViews and fadeOutViews track rows in
 * mid-animation: a row still sliding in takes no merged counts, and a fading row is not reused.
 * The end of each animation pulls the queue again, so waiting models appear as rows free up or
 * finish sliding in.
 */
package com.bytedance.ep.m_classroom.stimulate.danmaku

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator

import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.stimulate.StimulateUtils

import edu.drariza.common.AwardCurrency

class FixedDanmakuEmitter(context: Context?, attributeSet: AttributeSet?) :
    AbstractDanmakuEmitter(context, attributeSet) {
    // 弹幕池
    private val pool = ArrayList<DanmakuView>(4)

    // 正在进入
    private val slideInViews: ArrayList<DanmakuView> = ArrayList(4)

    // 正在隐藏
    private val fadeOutViews: ArrayList<DanmakuView> = ArrayList(4)

    init {
        setPadding(0, StimulateUtils.dipToPx(this.context, 16f), 0, 0)

        // 创建3条的view
        repeat(3) {
            val danmakuView = DanmakuView(this.context)
            val layoutParams: MarginLayoutParams = MarginLayoutParams(
                LayoutParams.MATCH_PARENT,
                StimulateUtils.dipToPx(danmakuView.context, 40f)
            )
            layoutParams.topMargin = StimulateUtils.dipToPx(danmakuView.context, 8f)
            danmakuView.layoutParams = layoutParams
            // INVISIBLE, unlike GONE, keeps each row's 40 dp height and 8 dp margin in the layout,
            // and it is the state that marks a row as free.
            danmakuView.visibility = INVISIBLE
            addView(danmakuView)
            pool.add(0, danmakuView)
        }
    }

    private fun slideIn(danmakuView: DanmakuView) {
        slideInViews.add(danmakuView)

        // Starting one full row width to the left makes the row slide in from beyond its left
        // edge.
        danmakuView.translationX = -danmakuView.width.toFloat()
        danmakuView.alpha = 1f
        danmakuView.visibility = VISIBLE

        val animator = danmakuView.animate()
        // The listener holds the animator so it can clear itself when done, because a
        // ViewPropertyAnimator keeps its listener for later animations on the same view.
        animator.translationX(0f)
            .setDuration(350)
            .setInterpolator(StimulateUtils.createEaseOutInterpolator())
            .setListener(SlideInListener(danmakuView, this, animator))
            .start()
    }

    private fun fadeOut(danmakuView: DanmakuView) {
        fadeOutViews.add(danmakuView)

        val animator = danmakuView.animate()
        // slideIn resets alpha to 1 before a faded row is shown again.
        animator.setDuration(150)
            .setInterpolator(LinearInterpolator())
            .alpha(0f).setListener(FadeOutListener(animator, danmakuView, this)).start()
    }

    class SlideInListener(private val danmakuView: DanmakuView, private val emitter: FixedDanmakuEmitter, private val animator: ViewPropertyAnimator) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            danmakuView.startAnimation()
        }

        /**
         * Snaps the row to its final position and drops it from slideInViews.
         */
        override fun onAnimationCancel(animation: Animator) {
            danmakuView.translationX = 0f
            emitter.slideInViews.remove(danmakuView)
        }

        /**
         * Once the row is fully in, it can accept merged counts, and the queue head is tried
         * again.
         */
        override fun onAnimationEnd(animation: Animator) {
            animator.setListener(null)
            emitter.slideInViews.remove(danmakuView)
            emitter.processQueue()
        }
    }

    class FadeOutListener(private val animator: ViewPropertyAnimator, private val danmakuView: DanmakuView, private val emitter: FixedDanmakuEmitter) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {}

        /**
         * Clearing the tag and making the row INVISIBLE returns it to the free pool; scheduleNext
         * then shows the next queued model.
         */
        override fun onAnimationEnd(animation: Animator) {
            animator.setListener(null)
            danmakuView.tag = null
            danmakuView.hide()
            danmakuView.visibility = INVISIBLE

            emitter.fadeOutViews.remove(danmakuView)
            emitter.scheduleNext()
        }
    }

    /**
     * Drops the fired task's entry and fades out the row whose tag equals this model; if no row
     * holds it, nothing happens.
     */
    override fun removeDanmaku(danmakuModel: DanmakuModel) {
        recycleTaskMap.remove(danmakuModel)
        val danmakuView = pool.firstOrNull {
            it.tag == danmakuModel
        } ?: return

        fadeOut(danmakuView)
    }

    override fun displayDanmaku(danmakuModel: DanmakuModel) {
        // 正在进行相同的弹幕
        val taskingDanmakuView = pool.filter {
            it.visibility == VISIBLE
        }.filter {
            !fadeOutViews.contains(it)
        }.firstOrNull {
            (it.tag as? DanmakuModel)?.isSameAs(danmakuModel) ?: false
        }
        if (taskingDanmakuView != null) {
            val modelInView = taskingDanmakuView.tag as? DanmakuModel
            if (modelInView == null) {
                // state error, just fails refresh
                danmakuQueue.pollFirst()
                return
            }

            // state right, append the awardCount
            if (!slideInViews.contains(taskingDanmakuView)) {
                // E.g. a row showing 2 awards and a matching head of 3 now shows 5; the timer is
                // restarted under the row's own model, because that model is the key in
                // recycleTaskMap.
                taskingDanmakuView.addAwardCount(danmakuModel.awardCount)
                rescheduleRemoval(modelInView)
            }
            return
        }

        // With all three rows busy, the head waits in the queue until a fade-out ends and
        // scheduleNext retries.
        val isidleInView = pool.firstOrNull { it.visibility == INVISIBLE } ?: return
        bindDanmaku(danmakuModel, isidleInView)
        slideIn(isidleInView)
        // Pops the now-shown head and starts its 2500 ms removal timer.
        onDanmakuShown(danmakuModel)
    }

    private fun bindDanmaku(danmakuModel: DanmakuModel, danmakuView: DanmakuView) {
        danmakuView.tag = danmakuModel
        danmakuView.setName(danmakuModel.name)
        danmakuView.setHint(danmakuModel.hint)
        danmakuView.setAwardCount(danmakuModel.awardCount)
        // Only AwardCurrencyTrophy gets the trophy icon; every other currency uses the default
        // one.
        danmakuView.setAwardIcon(
            if (danmakuModel.awardCurrency == AwardCurrency.AwardCurrencyTrophy)
                ClassroomResources.Drawables.awardTrophy
            else
                ClassroomResources.Drawables.awardDefault
        )
    }
}
