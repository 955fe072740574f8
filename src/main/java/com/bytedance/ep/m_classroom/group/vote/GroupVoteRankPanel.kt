/*
 * A floating white panel that shows the group vote ranking in a RecyclerView and can shrink into a
 * round 52dp button and grow back. show() slides it in from the left with a spring on
 * translationX, hide() makes it GONE at once, and reset() parks it off-screen and expanded for
 * reuse. Collapsing and expanding each run a ValueAnimator that resizes the view through
 * setWidth/setHeight, moves cornerRadius and fades the expand icon, while the content fades over
 * 120ms. onDraw rebuilds the rounded outline from the current size and cornerRadius, so the shape
 * follows the animators frame by frame. isCollapsed keeps each transition from restarting when the
 * panel is already in its target state.
 */
package com.bytedance.ep.m_classroom.group.vote

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.utils.ClassroomSettings
import com.bytedance.ep.m_classroom.utils.FontWeightHelper
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.setHeight
import com.bytedance.ep.utils.setWidth
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import edu.drariza.common.UserGroupInfo
import edu.drariza.vote.GroupStatistic

class GroupVoteRankPanel(context: Context, attrs: AttributeSet) :
        FrameLayout(context, attrs) {

    private val panelWidth = ResourceUtils.dpToPx(264, context)
    private val panelHeight = ResourceUtils.dpToPx(270, context)
    /**
     * The collapsed panel is a 52dp square, the same size as expandIcon, because collapsedOffsetY
     * equals collapsedOffsetX.
     */
    private val collapsedOffsetX = ResourceUtils.dpToPx(52, context)
    private val collapsedOffsetY = collapsedOffsetX
    /**
     * travelX and travelY are the distances between the expanded and collapsed sizes: 264dp - 52dp
     * = 212dp wide and 270dp - 52dp = 218dp tall.
     */
    private val travelX = panelWidth - collapsedOffsetY
    private val travelY = panelHeight - collapsedOffsetY
    /**
     * Parks the panel fully left of its slot, by its width plus a 12dp gap: -264dp - 12dp =
     * -276dp.
     */
    private val hiddenTranslationX =
            -panelWidth - ResourceUtils.dpToPx(12, context).toInt()
    /**
     * The radius runs from 12dp when expanded to 26dp when collapsed. 26dp is half of 52dp, so the
     * collapsed square is drawn as a circle.
     */
    private val cornerRadiusMax = ResourceUtils.dpToPx(26, context)
    private val cornerRadiusMin = ResourceUtils.dpToPx(12, context)
    private val cornerRadiusRange = cornerRadiusMax - cornerRadiusMin

    /**
     * Set to true by collapse() and to false by setExpanded(). Both methods return early when the
     * panel is already in the requested state.
     */
    private var isCollapsed = false
    private val cornerRect = RectF()
    private val shadowRadius = ResourceUtils.dpToPx(14, context)
    private val shadowOffsetY = ResourceUtils.dpToPx(3, context)
    private val shadowColor = Color.parseColor("#1D000000")
    private val clipPath = Path()
    /**
     * Fills the rounded outline in onDraw. The shadow layer adds a shadow 3dp below it with a 14dp
     * blur.
     */
    private val panelPaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        style = Paint.Style.FILL
        setShadowLayer(shadowRadius, 0f, shadowOffsetY, shadowColor)
    }

    /**
     * The current corner radius, read by updateClipPath. It is written by both animators and by
     * setExpanded(false).
     */
    private var cornerRadius = cornerRadiusMin


    /**
     * A fixed 264x270dp content area. When the panel shrinks, this area is not resized; it is cut
     * off by the smaller panel and faded out.
     */
    private val contentLayout = RelativeLayout(context).apply {
        id = R.id.group_vote_rank_content
        layoutParams = FrameLayout.LayoutParams(panelWidth.toInt(), panelHeight.toInt())
    }

    private val collapseIcon = ImageView(context).apply {
        id = R.id.group_vote_rank_collapse
        val size = ResourceUtils.dpToPx(20, this.context).toInt()
        layoutParams = RelativeLayout.LayoutParams(size, size).apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            marginEnd = ResourceUtils.dpToPx(16, context).toInt()
            topMargin = ResourceUtils.dpToPx(20, context).toInt()
        }
        setImageResource(R.drawable.group_vote_rank_collapse_icon)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
    }
    private val titleView = TextView(context).apply {
        id = R.id.group_vote_rank_title
        layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_START)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            marginStart = ResourceUtils.dpToPx(20, context).toInt()
            topMargin = ResourceUtils.dpToPx(20, context).toInt()
        }
        text = context.getString(R.string.group_vote_rank_title)
        textSize = 14f
        setTextColor(ResourceUtils.getViewColor(this, R.color.group_vote_rank_title_text))
        FontWeightHelper.applyFontWeight(this, 600)
    }

    /**
     * Sits in the bottom-start corner at the collapsed size, so it fills the whole panel once
     * collapsed. It is added before contentLayout, so the content draws over it while expanded.
     */
    private val expandIcon = ImageView(context).apply {
        id = R.id.group_vote_rank_expand
        layoutParams = FrameLayout.LayoutParams(collapsedOffsetY.toInt(), collapsedOffsetY.toInt()).apply {
            gravity = Gravity.BOTTOM or Gravity.START
        }
        setImageResource(R.drawable.group_vote_rank_expand_icon)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        setOnTouchListener { view, event ->
            onIconTouch(view, event)
        }
    }

    /**
     * clipChildren and clipToPadding are off, so rows can draw into the 12dp side padding and past
     * the list edges while the item animator moves them.
     */
    private val rankList = RecyclerView(context).apply {
        clipChildren = false
        clipToPadding = false
        layoutParams = RelativeLayout.LayoutParams(
                ResourceUtils.dpToPx(264, this.context).toInt(),
                RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            topMargin = ResourceUtils.dpToPx(10, context).toInt()
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            addRule(RelativeLayout.BELOW, R.id.group_vote_rank_title)
        }
        val padding = ResourceUtils.dpToPx(12, this.context).toInt()
        setPadding(padding, 0, padding, 0)
        // The adapter's animation choice comes from a classroom setting that is read once, when
        // the panel is built.
        adapter = VoteGroupStatisticAdapter(ClassroomSettings.isGroupVoteRankUseInterpolatorAnim)
        layoutManager = GroupVoteRankLayoutManager(this@GroupVoteRankPanel.context)
        // Reordered rows move over 600ms. Change animations are off, so a row whose data changes
        // is rebound in place without a crossfade.
        itemAnimator = GroupVoteRankItemAnimator().apply {
            moveDuration = 600L
            supportsChangeAnimations = false
        }
    }

    /**
     * Started by collapse(). At animated value p the panel is panelWidth - travelX*p wide; for
     * example, p = 0.5 gives 264 - 106 = 158dp. It ends at the 52dp square with a 26dp radius and
     * the expand icon fully opaque.
     */
    private val showAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 400L
        setTarget(this@GroupVoteRankPanel)
        interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
        addUpdateListener {
            if (PatchProxy.proxy(arrayOf(this@GroupVoteRankPanel, it), null, changeQuickRedirect, true, 8178)
                            .isSupported
            ) {
                return@addUpdateListener
            }

            // The safe cast skips a frame whose value is not a Float instead of throwing.
            val expandPercent = it.animatedValue as? Float ?: return@addUpdateListener
            cornerRadius = cornerRadiusMin + cornerRadiusRange * expandPercent

            expandIcon.alpha = expandPercent
            this@GroupVoteRankPanel.setWidth((panelWidth - travelX * expandPercent).toInt())
            this@GroupVoteRankPanel.setHeight((panelHeight - travelY * expandPercent).toInt())
        }
    }

    /**
     * Started by setExpanded(true) and the reverse of showAnimator. The size grows from 52dp to
     * 264x270dp, the radius drops from 26dp to 12dp and the expand icon fades out.
     */
    private val hideAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 400L
        setTarget(this@GroupVoteRankPanel)
        interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
        addUpdateListener {
            if (PatchProxy.proxy(arrayOf(this@GroupVoteRankPanel, it), null, changeQuickRedirect, true, 8180)
                            .isSupported
            ) {
                return@addUpdateListener
            }

            val expandPercent = it.animatedValue as? Float ?: return@addUpdateListener
            cornerRadius = cornerRadiusMax - cornerRadiusRange * expandPercent
            expandIcon.alpha = 1 - expandPercent
            this@GroupVoteRankPanel.setWidth((collapsedOffsetX + travelX * expandPercent).toInt())
            this@GroupVoteRankPanel.setHeight((collapsedOffsetY + travelY * expandPercent).toInt())
        }
    }

    /**
     * Springs translationX toward 0 from wherever it currently is, normally hiddenTranslationX as
     * set by init or reset(). The zero start velocity makes it begin from rest.
     */
    private val translationSpring = SpringAnimation(this, DynamicAnimation.TRANSLATION_X, 0f).apply {
        spring.setStiffness(214.655f)
        spring.setDampingRatio(0.848f)
        setStartVelocity(0f)
    }

    /**
     * Setting a background keeps the FrameLayout from skipping its own draw, so onDraw runs and
     * paints the outline. The panel starts parked at hiddenTranslationX with the expand icon
     * invisible.
     */
    init {
        setBackgroundColor(Color.TRANSPARENT)
        setOnClickListener {
            onPanelClick(it)
        }
        translationX = hiddenTranslationX
        expandIcon.alpha = 0f
        addView(expandIcon)
        addView(contentLayout)
        contentLayout.addView(titleView)
        contentLayout.addView(collapseIcon)
        contentLayout.addView(rankList)
        expandIcon.setOnClickListener {
            onExpandClick(it)
        }
        collapseIcon.setOnClickListener {
            onCollapseClick(it)
        }
    }

    /**
     * The handler is empty, but the click listener set in init still makes the panel consume taps
     * on itself.
     */
    private fun onPanelClick(view: View) {
    }

    private fun onCollapseClick(view: View?) {
        if (PatchProxy.proxy(arrayOf(this, view), null, changeQuickRedirect, true, 8182).isSupported) {
            return
        }
        collapse()
    }

    private fun onExpandClick(view: View?) {
        if (PatchProxy.proxy(arrayOf(this, view), null, changeQuickRedirect, true, 8185).isSupported) {
            return
        }
        setExpanded()
    }


    /**
     * Returning true for down, up and cancel stops the icon's own touch handling, so its click
     * listener runs only through performClick here. Down shrinks the icon to 80% with two springs,
     * up springs it back and may click, and cancel springs it back without clicking. Any other
     * action, such as a move, returns false.
     */
    private fun onIconTouch(view: View?, event: MotionEvent): Boolean {
        // When the proxy reports isSupported, its result is returned in place of the touch
        // handling below.
        val result = PatchProxy.proxy(arrayOf(view, event), null, changeQuickRedirect, true, 8184)
        if (result.isSupported) {
            return result.result as Boolean
        }
        view ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val sx = SpringAnimation(view, DynamicAnimation.SCALE_X, 0.8f).apply {
                    spring.setStiffness(936.845f)
                    spring.setDampingRatio(0.931f)
                    setStartVelocity(0f)
                    start()
                }
                val sy = SpringAnimation(view, DynamicAnimation.SCALE_Y, 0.8f).apply {
                    spring.setStiffness(936.845f)
                    spring.setDampingRatio(0.931f)
                    setStartVelocity(0f)
                    start()
                }
            }
            MotionEvent.ACTION_UP -> {
                val sx = SpringAnimation(view, DynamicAnimation.SCALE_X, 1f).apply {
                    spring.setStiffness(936.845f)
                    spring.setDampingRatio(0.931f)
                    setStartVelocity(0f)
                    start()
                }
                val sy = SpringAnimation(view, DynamicAnimation.SCALE_Y, 1f).apply {
                    spring.setStiffness(936.845f)
                    spring.setDampingRatio(0.931f)
                    setStartVelocity(0f)
                    start()
                }

                // Compares raw screen coordinates with the icon's screen position. For example, an
                // icon at x 100 that is 52px wide accepts a release with rawX from 100 to 152; a
                // finger dragged off the icon releases without a click.
                val location = IntArray(2)
                view.getLocationOnScreen(location)

                val inBounds = event.rawX >= location[0] && event.rawX <= location[0] + view.width &&
                        event.rawY >= location[1] && event.rawY <= location[1] + view.height

                if (inBounds) {
                    view.performClick()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // Restores the scale without clicking.
                SpringAnimation(view, DynamicAnimation.SCALE_X, 1f).apply {
                    spring.setStiffness(936.845f)
                    spring.setDampingRatio(0.931f)
                    setStartVelocity(0f)
                    start()
                }
                SpringAnimation(view, DynamicAnimation.SCALE_Y, 1f).apply {
                    spring.setStiffness(936.845f)
                    spring.setDampingRatio(0.931f)
                    setStartVelocity(0f)
                    start()
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Cancels both animators first so a half-finished expand stops writing size and radius, then
     * shrinks the panel to the circle and fades the content out over 120ms.
     */
    private fun collapse() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8183).isSupported) {
            return
        }
        if (isCollapsed) {
            return
        }
        isCollapsed = true
        hideAnimator.cancel()
        showAnimator.cancel()
        contentLayout.clearAnimation()
        showAnimator.start()
        contentLayout.animate()
                .alpha(0f)
                .setDuration(120)
                .start()
    }

    /**
     * Traces a clockwise rounded rectangle over the current width and height: the top edge, the
     * top-right arc from 270° through 90°, the right edge, and so on around to the top-left arc.
     * Each arcTo joins the previous point with a line, and the path ends back where it started. It
     * is rebuilt on every draw because size and radius change during the animators.
     */
    private fun updateClipPath() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8179).isSupported) {
            return
        }
        clipPath.apply {
            reset()
            moveTo(cornerRadius, 0f)
            lineTo(width - cornerRadius, 0f)
            cornerRect.set(width - cornerRadius * 2, 0f, width.toFloat(), cornerRadius * 2)
            arcTo(cornerRect, 270f, 90f)
            lineTo(width.toFloat(), height - cornerRadius)
            cornerRect.set(
                    width - cornerRadius * 2,
                    height - cornerRadius * 2,
                    width.toFloat(),
                    height.toFloat())
            arcTo(cornerRect, 0f, 90f)
            lineTo(cornerRadius, height.toFloat())
            cornerRect.set(0f, height - cornerRadius * 2, cornerRadius * 2, height.toFloat())
            arcTo(cornerRect, 90f, 90f)
            lineTo(0f, cornerRadius)
            cornerRect.set(0f, 0f, cornerRadius * 2, cornerRadius * 2)
            arcTo(cornerRect, 180f, 90f)
        }
    }

    /**
     * Does not reset translationX, so after hide() without reset() the panel is already at 0 and
     * appears without sliding.
     */
    fun show() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8181).isSupported) {
            return
        }
        visibility = View.VISIBLE
        translationSpring.apply {
            start()
        }
    }

    /**
     * Hides immediately, without animation, and keeps the current translation and collapsed state.
     */
    fun hide() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8187).isSupported) {
            return
        }
        visibility = View.GONE
    }

    /**
     * Paints the outline with its shadow, then clips the canvas to that outline before the default
     * drawing continues.
     */
    override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 8189).isSupported) {
            return
        }
        updateClipPath()
        canvas?.drawPath(clipPath, panelPaint)
        canvas?.clipPath(clipPath)
        super.onDraw(canvas)
    }

    /**
     * With withAnima false the panel jumps straight to the expanded end state. The isCollapsed
     * check comes first, so calling this on an expanded panel does nothing in either mode.
     */
    private fun setExpanded(withAnima: Boolean = true) {
        if (PatchProxy.proxy(arrayOf(withAnima), this, changeQuickRedirect, false, 8190).isSupported) {
            return
        }
        if (!isCollapsed) {
            return
        }
        isCollapsed = false
        showAnimator.cancel()
        hideAnimator.cancel()
        contentLayout.clearAnimation()
        // This also cancels a running content fade, so the fade-out from collapse() cannot
        // override the fade-in.
        contentLayout.animate().cancel()
        if (withAnima) {
            hideAnimator.start()
            contentLayout.animate()
                    .alpha(1f)
                    .setDuration(120)
                    .start()
        } else {
            expandIcon.alpha = 0f
            contentLayout.alpha = 1f
            cornerRadius = cornerRadiusMin
            this.setWidth(panelWidth.toInt())
            this.setHeight(panelHeight.toInt())
        }
    }

    /**
     * Returns the panel to its initial state for reuse: gone, parked at hiddenTranslationX and
     * expanded without animation. A new layout manager replaces the old one, dropping the list's
     * previous scroll position.
     */
    fun reset() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8191).isSupported) {
            return
        }
        visibility = View.GONE
        translationX = hiddenTranslationX
        setExpanded(false)
        rankList.layoutManager = GroupVoteRankLayoutManager(context)
    }

    /**
     * Passes the list to the adapter. When the adapter is not a VoteGroupStatisticAdapter, the
     * call does nothing.
     */
    fun updateRankList(list: List<GroupStatistic>) {
        if (PatchProxy.proxy(arrayOf(list), this, changeQuickRedirect, false, 8177).isSupported) {
            return
        }

        (rankList.adapter as? VoteGroupStatisticAdapter)?.updateStatistics(list)
    }

    /**
     * Forwards the group, which may be null, to the adapter. Like updateRankList, it does nothing
     * for any other adapter type.
     */
    fun updateGroupInfo(group: UserGroupInfo?) {
        if (PatchProxy.proxy(arrayOf(group), this, changeQuickRedirect, false, 8188).isSupported) {
            return
        }
        (rankList.adapter as? VoteGroupStatisticAdapter)?.updateAssignedGroup(group)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both return false. A panel parked off-screen at
     * hiddenTranslationX but VISIBLE returns true.
     */
    fun isShowing(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8186)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return visibility == View.VISIBLE
    }
}
