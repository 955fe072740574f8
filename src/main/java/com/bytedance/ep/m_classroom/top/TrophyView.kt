/*
 * Plays a celebration in which a Lottie trophy animation runs while up to ten trophy images appear
 * in a fixed cluster inside the parent, grow in with an overshoot, then one by one shrink and fly
 * to the centre of a given target view. showTrophies builds and places the images and starts
 * createTrophyAnimator, whose end starts one createTrophyMoveAnimation per image. The move of the
 * last child clears the container. The animating flag is the shared state: showTrophies raises it,
 * only that final cleanup lowers it, and isAnimating reports it.
 */
package com.bytedance.ep.m_classroom.top

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.uikit.anim.AnimatorSequenceBuilder
import com.bytedance.ep.basebusiness.uikit.anim.buildAnimator
import com.bytedance.ep.m_classroom.ClassroomResources

import kotlin.math.min

class TrophyView @JvmOverloads constructor(
    context: Context
) : ConstraintLayout(context) {

    companion object {
        /**
         * Fractions of the parent's width and height at which the centre of the first trophy sits;
         * a 1080 px wide parent puts that centre at x 540.
         */
        private val trophyCenterRatio = Pair(0.5f, 0.392f)

        /**
         * Offsets in dp from the first trophy for the ten slots; image n uses entry n-1, so the
         * count is capped at ten to match this size.
         */
        private val positionOffsets = listOf(
            Pair(0, 0),
            Pair(-21, 25),
            Pair(0, 50),
            Pair(19, 25),
            Pair(-40, 0),
            Pair(-40, 50),
            Pair(40, 50),
            Pair(40, 0),
            Pair(-61, 25),
            Pair(59, 25)
        )

        /**
         * 1-based slot numbers in the order images are added to the container, with slots past the
         * count skipped; count 5 adds slots 1, 5, 2, 4, 3, and that child order sets each image's
         * move delay.
         */
        private val indexOrder = listOf(1, 5, 8, 9, 2, 4, 10, 3, 6, 7)
    }

    private val trophyWidth: Float
    private val trophyHeight: Float
    private var animating = false
    fun isAnimating(): Boolean {
        return animating
    }

    init {
        LayoutInflater.from(context).inflate(ClassroomResources.Layout2.trophy_view, this, true)
        // Loads the trophy Lottie from assets, with the image frames it refers to looked up under
        // the images folder.
        findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_trophy).imageAssetsFolder = "trophy_fluorescent/images"
        findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_trophy).setAnimation("trophy_fluorescent/data.json")
        // Trophy size, 52.5 by 50 dp in pixels, used to size each image and to centre it at its
        // start and end points.
        trophyWidth = UIUtils.dip2Px(context, 52.5f)
        trophyHeight = UIUtils.dip2Px(context, 50f)
    }

    fun hasParentView(): Boolean {
        return getParentView() != null
    }

    private fun playTrophyAnimation() {
        findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_trophy).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_trophy).playAnimation()
        // Hides the Lottie view once it finishes or is cancelled, so only the image trophies stay
        // visible.
        findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_trophy).addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_trophy).visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_trophy).visibility = View.GONE
            }
        })
    }

    private fun createTrophyAnimator(
        targetView: View,
        onTranslationEnd: ((index: Int) -> Unit)?,
        endListener: (() -> Unit)?
    ): ValueAnimator {
        // Grows every image in the container from scale 0 to 1; the 1.3 control point makes the
        // scale pass above 1 before settling.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 400
        animator.startDelay = 250
        animator.interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
        animator.addUpdateListener { anim ->
            // 显示奖杯影子的元素
            val trophyContainer = findViewById<FrameLayout>(ClassroomResources.Id.fl_trophy_container)
            // The container is shown on the first update, so it appears together with the first
            // scaled frame.
            if (trophyContainer.visibility != View.VISIBLE) {
                trophyContainer.visibility = View.VISIBLE
            }
            trophyContainer.children.forEach { child ->
                child.scaleX = anim.animatedValue as Float
                child.scaleY = anim.animatedValue as Float
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The target's screen position is read once, when the grow-in ends, and its centre
                // is the shared end point of every move.
                val location = IntArray(2)
                targetView.getLocationOnScreen(location)

                // With a count of 0 the container has no children, so no move starts and
                // endListener is not reached from here.
                findViewById<FrameLayout>(ClassroomResources.Id.fl_trophy_container).children.forEachIndexed { index, view ->
                    val startDelayMill = index * 100L
                    val endX = location[0] + (targetView.width / 2f)
                    val endY = location[1] + (targetView.height / 2f)

                    val moveAnimatorHandle = createTrophyMoveAnimation(view, startDelayMill, endX, endY, {
                        onTranslationEnd?.invoke(index)
                    }, {
                        // Cleanup waits on the last child, which has the longest delay, and is
                        // posted so that removing the children runs in a later main-loop pass,
                        // outside this animator callback.
                        if (index == findViewById<FrameLayout>(ClassroomResources.Id.fl_trophy_container).childCount - 1) {
                            findViewById<FrameLayout>(ClassroomResources.Id.fl_trophy_container).post {
                                findViewById<FrameLayout>(ClassroomResources.Id.fl_trophy_container).removeAllViews()
                                findViewById<FrameLayout>(ClassroomResources.Id.fl_trophy_container).visibility = View.GONE
                                animating = false
                                endListener?.invoke()
                            }
                        }
                    })

                    moveAnimatorHandle.startAnimator()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        return animator
    }

    fun showTrophies(
        count: Int,
        targetView: View,
        onStart: (() -> Unit)?,
        onTranslationEnd: ((index: Int) -> Unit)?,
        endListener: (() -> Unit)?
    ) {
        // Without a ViewGroup parent there is no size to place the cluster from, so nothing runs
        // and no callback fires.
        val parentView = getParentView() ?: return
        animating = true
        onStart?.invoke()
        playTrophyAnimation()

        // Top-left corner that centres the first trophy on trophyCenterRatio; a 1080x2000 parent
        // with a 158x150 px trophy gives 540-79=461 and 784-75=709.
        val startCenterX = parentView.width * trophyCenterRatio.first - (trophyWidth / 2)
        val startCenterY = parentView.height * trophyCenterRatio.second - (trophyHeight / 2)
        val sourceViewList = mutableListOf<ImageView>()
        repeat(min(count, 10)) {
            sourceViewList.add(ImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    trophyWidth.toInt(),
                    trophyHeight.toInt()
                )
                setImageResource(ClassroomResources.Drawable2.ic_trophy)
            })
        }

        indexOrder.forEach { index ->
            if (index - 1 < sourceViewList.size) {
                findViewById<FrameLayout>(ClassroomResources.Id.fl_trophy_container).addView(sourceViewList[index - 1].apply {
                    x = startCenterX + UIUtils.dip2Px(context, positionOffsets[index - 1].first.toFloat())
                    y = startCenterY + UIUtils.dip2Px(context, positionOffsets[index - 1].second.toFloat())
                })
            }
        }

        createTrophyAnimator(targetView, onTranslationEnd, endListener).start()
    }

    private fun getParentView(): ViewGroup? {
        // Only a ViewGroup parent is returned, since its width and height set the start position.
        val parent = parent
        return if (parent is ViewGroup) parent else null
    }

    /**
     * Hides a trophy after its move and then calls the end callback, which only the last child
     * turns into cleanup.
     */
    private fun hideView(target: View, onEnd: (() -> Unit)?) {
        target.visibility = View.GONE
        onEnd?.invoke()
    }

    private fun createTrophyMoveAnimation(
        targetView: View,
        delayMS: Long,
        targetX: Float,
        targetY: Float,
        onTranslationEnd: (() -> Unit)?,
        endListener: (() -> Unit)?
    ): AnimatorSequenceBuilder.AnimatorHandle {
        // After the per-child pause, scales the image to 0.34 and translates it toward the target
        // point, using a 300 ms ease-in-out curve.
        val animationHandle = buildAnimator {
            addPause(delayMS)        // 每个奖杯移动的时机都不一样
            interpolator = PathInterpolator(0.42f, 0f, 0.58f, 1f)
            duration = 300
            addSequence {
                animate {
                    targets = listOf(targetView)
                    animateScale(1f, 0.34f)
                }
                animate {
                    targets = listOf(targetView)
                    // Subtracting half the trophy width puts the image's centre, not its corner,
                    // on the target x.
                    animateTranslationX(targetView.x, targetX - (trophyWidth / 2))
                    animateTranslationY(
                        targetView.y,
                        targetY - (trophyWidth / 2)
                    )
                }
            }
            // The caller's closure adds the index to onTranslationEnd, and the image is hidden
            // only after that call.
            onEnd = {
                onTranslationEnd?.invoke()
                hideView(targetView, endListener)
            }
        }
        return animationHandle
    }
}
