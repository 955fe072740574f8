/*
 * Shows a row of star icons for a survey rating, lets the user drag across them to pick one Option
 * from a list, and reports the committed choice to scoreObserver. Touches on the star container
 * pass through the companion onTouch into a TouchGestureHelper built around gestureListener, which
 * maps each event's x position to a star index. Down and move events only update the highlighted
 * stars and tip text; up also stores currentScore and notifies the observer. Stars and the
 * description start fully transparent, so a caller must call setStarsShown to make them visible,
 * with or without a staggered animation.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.view.children
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.rpc_idl.model.ep.apireport.Option
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class StarRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Each static entry point runs the PatchProxy check first; when the returned result reports
     * isSupported, its result or an early return takes the place of the call to the instance
     * method.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        private fun onTouch(
            this_: StarRatingView,
            gestureDetector: TouchGestureHelper,
            view: View,
            motionEvent: MotionEvent
        ): Boolean {
            val patchRedirectResult = PatchProxy.proxy(
                arrayOf<Any>(
                    this_,
                    gestureDetector,
                    view,
                    motionEvent
                ), null, changeQuickRedirect, true, 666
            )
            if (patchRedirectResult.isSupported) {
                return patchRedirectResult.result as Boolean
            }
            // A disabled view still returns true, so the touch counts as consumed but no star is
            // selected and no score changes.
            if (!this_.isEnabled) {
                return true
            }
            return gestureDetector.handleTouchEvent(motionEvent)
        }

        @JvmStatic
        fun resolveIndex(this_: StarRatingView, event: MotionEvent): Int {
            val patchRedirectResult = PatchProxy.proxy(
                arrayOf<Any>(
                    this_,
                    event
                ), null, changeQuickRedirect, true, 662
            )
            if (patchRedirectResult.isSupported) {
                return patchRedirectResult.result as Int
            }
            return this_.getIndexFromEvent(event)
        }

        @JvmStatic
        fun updateSelectionFor(this_: StarRatingView, i: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(
                        this_,
                        i
                    ), null, changeQuickRedirect, true, 673
                ).isSupported
            ) {
                return
            }
            this_.updateSelection(i)
        }

        @JvmStatic
        fun updateScoreFor(this_: StarRatingView, i: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(
                        this_,
                        i
                    ), null, changeQuickRedirect, true, 672
                ).isSupported
            ) {
                return
            }
            this_.updateScore(i)
        }

        @JvmStatic
        private fun animateStarAt(this_: StarRatingView, i: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(
                        this_,
                        i
                    ), null, changeQuickRedirect, true, 674
                ).isSupported
            ) {
                return
            }
            // Posted by animateStar with its own index, so star i starts star i + 1; the chain
            // ends once animateStar sees an index past the last child.
            this_.animateStar(i + 1)
        }
    }

    private val descView: TextView
    private var starSection: LinearLayout? = null
    /**
     * Called with the previous and the new Option each time a touch ends; the previous value is
     * null for the first pick after setRattingRange.
     */
    var scoreObserver: ScoreChangeListener? = null
    var currentScore: Option? = null
        private set
    /**
     * Set only by setRattingRange, which the init block calls, so it is filled before any touch
     * reads it.
     */
    private lateinit var rattingRange: List<Option>
    private val starSpacing: Int
    private val starSize: Int
    /**
     * Read from attributes with default 1; value 0 picks the horizontal description view, and any
     * other value picks the vertical one.
     */
    private val orientation: Int
    private val gestureListener: TouchGestureHelper.TouchGestureListener =
        object : TouchGestureHelper.TouchGestureListener {
            private var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onLongPress(motionEvent: MotionEvent?) {}

            // A drag only moves the highlight; the score is not committed until the finger lifts.
            override fun onMove(motionEvent: MotionEvent) {
                if (PatchProxy.proxy(arrayOf<Any>(motionEvent), this, changeQuickRedirect, false, 658)
                        .isSupported
                ) {
                    return
                }
                updateSelectionFor(this@StarRatingView, resolveIndex(this@StarRatingView, motionEvent))
            }

            override fun onDown(motionEvent: MotionEvent) {
                if (PatchProxy.proxy(arrayOf<Any>(motionEvent), this, changeQuickRedirect, false, 657)
                        .isSupported
                ) {
                    return
                }
                updateSelectionFor(
                    this@StarRatingView,
                    resolveIndex(
                        this@StarRatingView,
                        motionEvent
                    )
                )
                // Stops ancestors from intercepting the rest of the gesture, so a scrolling parent
                // cannot take over a drag across the stars; onUp releases this again.
                requestDisallowInterceptTouchEvent(true)
            }

            override fun onUp(motionEvent: MotionEvent) {
                if (PatchProxy.proxy(arrayOf<Any>(motionEvent), this, changeQuickRedirect, false, 659)
                        .isSupported
                ) {
                    return
                }
                // Selection and score use the same index, so the committed Option matches the
                // stars left highlighted.
                val index = resolveIndex(
                    this@StarRatingView,
                    motionEvent
                )
                updateSelectionFor(this@StarRatingView, index)
                updateScoreFor(this@StarRatingView, index)
                requestDisallowInterceptTouchEvent(false)
            }
        }

    /**
     * Recreates one star per option; every new star and the description start at alpha 0, so they
     * stay hidden until setStarsShown runs.
     */
    private fun populateStars() {
        var index = 0
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 660).isSupported) {
            return
        }
        checkNotNull(starSection).removeAllViews()
        for (item in rattingRange) {
            var nextIndex = index + 1
            if (index < 0) {
                throw ArithmeticException("Index overflow has happened.")
            }
            checkNotNull(starSection).addView(createStarView(index))
            index = nextIndex
        }
        descView.alpha = 0.0f
    }

    private fun getIndexFromEvent(event: MotionEvent): Int {
        val patchRedirectResult = PatchProxy.proxy(arrayOf<Any>(event), this, changeQuickRedirect, false, 669)
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as Int
        }
        // x is relative to the star container, because the touch listener is set on it. Each star
        // owns a slot of starSize + starSpacing pixels, the star plus the gap after it; with
        // starSize 100 and starSpacing 50, x = 320 gives 320 / 150 = 2, the third star.
        var x = event.x.toInt()
        // A touch left of the first star clamps to index 0, and the min below clamps anything past
        // the last star to rattingRange.size - 1.
        if (x < 0) {
            x = 0
        }
        return Math.min(x / (starSize + starSpacing), rattingRange.size - 1)
    }

    private fun updateScore(index: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(index), this, changeQuickRedirect, false, 668).isSupported) {
            return
        }
        // Keeps the old value so the observer sees both sides of the change; currentScore has just
        // been given a non-null Option when the listener reads it.
        val lastScore = currentScore
        currentScore = getOptionAt(index)
        scoreObserver?.onScoreChange(lastScore, currentScore!!)
    }

    private fun getOptionAt(i: Int): Option {
        val patchRedirectResult = PatchProxy.proxy(arrayOf<Any>(i), this, changeQuickRedirect, false, 670)
        return if (patchRedirectResult.isSupported) {
            patchRedirectResult.result as Option
        } else {
            // Throws for an index outside the list; getIndexFromEvent keeps the indices it
            // produces within 0 to size - 1.
            rattingRange[i]
        }
    }

    private fun createStarView(i: Int): View {
        val patchRedirectResult = PatchProxy.proxy(arrayOf<Any>(i), this, changeQuickRedirect, false, 667)
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as View
        }
        val imageView = ImageView(context)
        val layoutParams = LinearLayout.LayoutParams(starSize, starSize)
        // Only stars after the first get a leading margin, so star i starts at i * (starSize +
        // starSpacing), the slot width that getIndexFromEvent divides by.
        if (i > 0) {
            layoutParams.marginStart = starSpacing
        }
        imageView.layoutParams = layoutParams
        imageView.setImageResource(AppResources.ResourceDrawables.ic_rating_star)
        imageView.imageTintList =
            ContextCompat.getColorStateList(imageView.context, AppResources.ResourceColors.rating_star_tint)
        // Stays hidden until setStarsShown either animates it in or sets its alpha to 1.
        imageView.alpha = 0.0f
        return imageView
    }

    private fun updateSelection(index: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(index), this, changeQuickRedirect, false, 664).isSupported) {
            return
        }
        var i=0
        // Stars up to and including index are selected and the rest cleared; for index 2 in a
        // five-star row, stars 0, 1 and 2 are selected.
        for (childView in checkNotNull(starSection).children) {
            val childIndex=i
            val view = childView
            i++
            if (childIndex < 0) {
                throw ArithmeticException("Index overflow has happened.")
            }
            view.isSelected = childIndex <= index
        }
        // After any touch the description switches to its selected text colour and shows the tip
        // of the touched option.
        descView.isSelected = true
        descView.text = rattingRange[index].selectedTips
    }

    fun setRattingRange(ratings: List<Option>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(ratings), this, changeQuickRedirect, false, 661).isSupported) {
            return
        }
        // Without options, fall back to a 1..5 scale
        rattingRange = if (ratings.isNullOrEmpty()) {
            mutableListOf<Option>().apply {
                for (i in 1..5) {
                    add(Option(i, i.toString(), ""))
                }
            }
        } else {
            ratings
        }
        // A new range drops the previous pick, so the next onScoreChange reports a null previous
        // score.
        currentScore = null
        populateStars()
    }

    private fun animateStar(i: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(i), this, changeQuickRedirect, false, 663).isSupported) {
            return
        }
        // Ends the staggered chain once the index passes the last star.
        if (i >= checkNotNull(starSection).childCount) {
            return
        }
        val starSection1 = starSection
        val childAt = starSection1!!.getChildAt(i)
        // Each star grows from half size to full over 250 ms on a curve whose control point above
        // 1 overshoots, while it fades in linearly over 150 ms.
        childAt.scaleX = 0.5f
        childAt.scaleY = 0.5f
        childAt.animate().apply {
            setDuration(250L)
            interpolator = PathInterpolatorCompat.create(0.3f, 1.3f, 0.3f, 1.0f)
            scaleX(1.0f)
            scaleY(1.0f)
        }
        ObjectAnimator.ofFloat(childAt, "alpha", 0.0f, 1.0f).also {
            it.interpolator = LinearInterpolator()
            it.duration = 150L
        }.start()
        // The next star starts 30 ms later, so the stars appear left to right with overlapping
        // animations.
        postDelayed({ animateStarAt(this, i) }, 30L)
    }

    fun setStarsShown(animated: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(animated), this, changeQuickRedirect, false, 665).isSupported) {
            return
        }
        // When animated, the description fades in over 150 ms and the star chain starts at the
        // first star; otherwise every star and the description become visible at once.
        if (animated) {
            descView.animate().setInterpolator(LinearInterpolator()).setDuration(150L).alpha(1.0f)
            animateStar(0)
            return
        }
        descView.alpha = 1.0f
        starSection?.children?.forEach { view ->
            view.alpha = 1.0f
        }
    }

    init {
        // Inflated with attachToRoot true, so the ids looked up below are found among this view's
        // own children.
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.view_star_rating, this, true)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, AppResources.Styleable.StarRatingView)
        starSpacing = obtainStyledAttributes.getDimensionPixelSize(
            AppResources.Styleable.StarRatingView_itemSpacing,
            ResourceUtils.dpToPxInt(20)
        )
        starSize = obtainStyledAttributes.getDimensionPixelSize(
            AppResources.Styleable.StarRatingView_starSize,
            ResourceUtils.dpToPxInt(38)
        )
        orientation = obtainStyledAttributes.getInt(AppResources.Styleable.StarRatingView_orientation, 1)
        val textColor = obtainStyledAttributes.getColor(AppResources.Styleable.StarRatingView_textColor, -7829368)
        // Unselected and selected colours for the description; the defaults apply when an
        // attribute is missing.
        val selectedTextColor = obtainStyledAttributes.getColor(AppResources.Styleable.StarRatingView_textColorSelected, -256)
        obtainStyledAttributes.recycle()
        descView = if (orientation == 0) {
            findViewById(AppResources.Ids.tv_desc_horizontal)
        } else {
            findViewById(AppResources.Ids.tv_desc_vertical)
        }
        // The selected state comes first because a ColorStateList uses the first matching entry;
        // the empty set matches every state, so listing it first would hide the selected colour.
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(selectedTextColor, textColor)
        )
        descView.setTextColor(colorStateList)
        descView.visibility = 0
        // A single helper per view, captured by the touch listener below and built around
        // gestureListener.
        val gestureDetector = TouchGestureHelper(gestureListener)
        starSection = findViewById(AppResources.Ids.ll_starts_container)
        checkNotNull(starSection).setOnTouchListener(OnTouchListener {
            view: View,
            event: MotionEvent? ->
            Companion.onTouch(
                this,
                gestureDetector,
                view,
                event!!
            )
        })
        // A one-option placeholder, so rattingRange and the star row exist before a caller
        // supplies the real range.
        setRattingRange(listOf(Option(0, "0", "")))
    }
}
