/*
 * A touch-driven score picker. It inflates a rating bar and a floating hint label, maps each touch
 * point on the bar to an option index, and shows that option in the label while the finger is held
 * or dragging. Every gesture callback asks ratingBar for the index, updates the label, then
 * records the index in pendingScore. Only lifting the finger commits the option through
 * updateScore, which passes the old and new options to scoreObserver. Call setScoreRange before
 * use, because the default range holds only index 0.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.rpc_idl.model.ep.apireport.Option
import com.bytedance.ep.uikit.base.ResourceUtils

/**
 * 数据评分View
 */
class NumberScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy, so the hint TextView is looked up on first use. That first use comes from touch
     * callbacks, which run after init has inflated the layout.
     */
    private val waterDropController by lazy {
        val textView = findViewById<TextView>(AppResources.Ids.tv_score_hint)
        WaterDropController(textView)
    }

    // 手势识别
    private val gestureHelper: TouchGestureHelper

    var currentScore: Option? = null
        private set

    var scoreObserver: ScoreChangeListener? = null

    private val ratingBar: TextRatingBar

    init {
        // The listener reads ratingBar, which is assigned later in this block. This works because
        // the callbacks only fire once ratingBar's touch listener is set below.
        gestureHelper = TouchGestureHelper(object : TouchGestureHelper.TouchGestureListener {
            private var dragging = false

            override fun onDown(event: MotionEvent) {
                val index = ratingBar.getIndexAt(event.x, event.y)
                // The press starts with isPressed false, so a label left over from an earlier
                // press is hidden. pendingScore is written after updateWaterDrop so that call
                // still sees the previous index.
                updateWaterDrop(index, false)
                pendingScore = index
            }

            override fun onLongPress(event: MotionEvent?) {
                event ?: return
                val index = ratingBar.getIndexAt(event.x, event.y)
                updateWaterDrop(index, true)
                pendingScore = index
            }

            override fun onUp(event: MotionEvent) {
                val index = ratingBar.getIndexAt(event.x, event.y)
                updateWaterDrop(index, false)
                updateScore(index)
                pendingScore = index
                // Clears the intercept block set on the first move, so parents may handle touches
                // again.
                requestDisallowInterceptTouchEvent(false)
                dragging = false
            }

            override fun onMove(event: MotionEvent) {
                // On the first move of a drag, parents are asked not to intercept, so a scrolling
                // parent cannot take the gesture midway. The flag is reset in onUp.
                if (!dragging) {
                    requestDisallowInterceptTouchEvent(true)
                    dragging = true
                }
                val index = ratingBar.getIndexAt(event.x, event.y)
                updateWaterDrop(index, true)
                pendingScore = index
            }

        })
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_number_score_view, this, true)
        ratingBar = findViewById(AppResources.Ids.text_rating_bar)
        ratingBar.setOnTouchListener { _, event ->
            gestureHelper.handleTouchEvent(event)
        }
    }

    /**
     * Every index passed to getOptionAt must lie inside this list, or it throws
     * IndexOutOfBoundsException.
     */
    private var scoreRange: List<Option> =
        listOf(Option(0, "0", null))

    /**
     * A null range keeps the previous options. The pending and committed scores are still cleared,
     * and the observer is not told.
     */
    fun setScoreRange(range: List<Option>?) {
        if (range != null) {
            scoreRange = range
            ratingBar.setRatings(range.map { it.showText ?: "" })
        }

        pendingScore = null
        currentScore = null
    }

    private fun getOptionAt(index: Int): Option {
        return scoreRange[index]
    }

    private var pendingScore: Int? = null

    private fun updateScore(index: Int) {
        val newScore = getOptionAt(index)
        val oldScore = currentScore
        currentScore = newScore
        scoreObserver?.onScoreChange(oldScore, newScore)
    }

    private fun updateWaterDrop(index: Int, isPressed: Boolean) {
        // A local copy lets the null and inequality checks use a stable value.
        val pendingScore = pendingScore
        if (isPressed) {
            if (!waterDropController.isActive) {
                waterDropController.popUp(index)
            } else if (pendingScore == null || pendingScore != index) {
                waterDropController.showOption(index)
            }
        } else {
            if (waterDropController.isActive) {
                waterDropController.hide()
            }
        }
    }

    inner class WaterDropController(private val dropView: TextView) {

        init {
            // The scale pivot sits at 19dp, 45dp of the label, so it grows from and shrinks toward
            // that point.
            dropView.pivotX = ResourceUtils.dpToPxInt(19).toFloat()
            dropView.pivotY = ResourceUtils.dpToPxInt(45).toFloat()
        }

        var isActive: Boolean = false
            private set

        private fun cancelAnimation() {
            dropView.animate().cancel()
        }

        fun hide() {
            // Cleared at once, even though the shrink is still running, so the next press pops the
            // label up again.
            isActive = false
            cancelAnimation()
            animateOut()
        }

        private fun animateIn() {
            dropView.animate().apply {
                interpolator =
                    PathInterpolatorCompat.create(0.3f, 1.3f, 0.3f, 1f)
                duration = 300
                scaleX(1f)
                scaleY(1f)
            }
        }

        private fun animateOut() {
            dropView.animate().apply {
                interpolator = DecelerateInterpolator(3f)
                duration = 300
                scaleX(0f)
                scaleY(0f)
            }
        }

        fun showOption(index: Int) {
            val option = getOptionAt(index)
            dropView.text = option.showText
            dropView.translationX = ratingBar.getItemCenterX(index)
        }

        fun popUp(index: Int) {
            isActive = true
            // Stops any running shrink, then restarts from scale 0 so each pop-up grows in full.
            cancelAnimation()
            dropView.translationX = ratingBar.getItemCenterX(index)
            val option = getOptionAt(index)
            dropView.text = option.showText
            dropView.scaleX = 0f
            dropView.scaleY = 0f
            dropView.visibility = View.VISIBLE
            animateIn()
        }
    }
}
