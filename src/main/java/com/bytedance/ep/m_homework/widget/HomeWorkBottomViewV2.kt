/*
 * Builds a row of at most three text buttons from four show flags, lays them out side by side with
 * a ConstraintSet, and sends each button's click to one of four stored callbacks. updateButtons
 * drives the flow. createButtons picks and orders the buttons, each one built by
 * getTextViewHolder. The new buttons then replace all current children and the last one is
 * highlighted. createButtonConstraints, calculateButtonWidth and applyButtonConstraints then
 * position them. The four listeners are made once per view and reused on every rebuild, and each
 * reads its callback field only when a click runs, so setCallbacks may come before or after
 * updateButtons.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.ep.utils.addIfNotNull
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class HomeWorkBottomViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Passed to every outer PatchProxy.proxy call in this class. Each call pairs it with its
         * own numeric key, and when the proxy reports the call as supported the method skips its
         * own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Read by the nested listeners only when a click is handled, never captured earlier. A null
     * field makes that button's click do nothing.
     */
    private var firstCallback: (() -> Unit)? = null
    private var secondCallback: (() -> Unit)? = null
    private var thirdCallback: (() -> Unit)? = null
    private var fourthCallback: (() -> Unit)? = null
    /**
     * Margin used on the left and right connections of every button in applyButtonConstraints. Top
     * and bottom connections get no margin.
     */
    private val buttonMargin = ResourceUtils.dpToPxInt(6)
    /**
     * Each button slot has one listener kept for the life of the view. Buttons rebuilt by
     * updateButtons get the same debounced listener objects again.
     */
    private val firstClickListener = FirstClickListener(this)
    private val secondClickListener = SecondClickListener(this)
    private val thirdClickListener = ThirdClickListener(this)
    private val fourthClickListener = FourthClickListener(this)

    init {
        // The 10dp padding on every side insets the buttons, which are connected to the parent
        // edges, from the view's border.
        ResourceUtils.dpToPxInt(10).let {
            setPadding(it, it, it, it)
        }
    }


    /**
     * Only stores the handlers and rebuilds nothing. The listeners look these fields up at click
     * time, so new handlers also apply to buttons already on screen.
     */
    fun setCallbacks(
        callback1: (() -> Unit)?,
        callback2: (() -> Unit)?,
        callback3: (() -> Unit)?,
        callback4: (() -> Unit)?
    ) {
        firstCallback = callback1
        secondCallback = callback2
        thirdCallback = callback3
        fourthCallback = callback4
    }

    fun updateButtons(
        showFirst: Boolean,
        showSecond: Boolean,
        showThird: Boolean,
        showFourth: Boolean
    ) {
        // The flags reach the proxy as bytes 1 or 0. When it reports the call as supported,
        // nothing below runs.
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    (if (showFirst) 1 else 0).toByte(),
                    (if (showSecond) 1 else 0).toByte(),
                    (if (showThird) 1 else 0).toByte(),
                    (if (showFourth) 1 else 0).toByte()
                ), this, changeQuickRedirect, false, 13806
            ).isSupported
        ) {
            return
        }
        val buttons = createButtons(showFirst, showSecond, showThird, showFourth)
        // Returning here keeps the current buttons. The locally built list always has at least one
        // entry, because the second button is made when showSecond is true and the fourth when it
        // is false.
        if (buttons.isEmpty()) return

        // Old buttons are removed before the new ones are added, so views and ids from earlier
        // calls do not pile up as children.
        removeAllViews()
        buttons.forEachIndexed { index, button ->
            // The last button is shown highlighted
            if (index == buttons.lastIndex) {
                // This overrides the default background and text color from getTextViewHolder for
                // the final entry only. For example, when first, second and third are made, only
                // the third is highlighted.
                button.setBackgroundResource(HomeworkResources.DrawableResources.homework_bottom_button_highlight_bg)
                button.setTextColor(Color.WHITE)
            }
            addView(button)
        }
        // This must run after the addView loop, because the constraint set is cloned from the
        // current children and only knows views that are attached at that moment. A null set
        // leaves the layout as it is.
        val constraints = createButtonConstraints(buttons)
        constraints?.applyTo(this)
    }

    /**
     * Fixed rules decide which buttons exist: first when showFirst, second when showSecond, third
     * whenever showFourth is false, and fourth whenever showSecond is false. Example: all flags
     * false gives fourth then third, with third highlighted; showFirst and showSecond true with
     * the others false gives first, second, third.
     */
    private fun createButtons(
        showFirst: Boolean,
        showSecond: Boolean,
        showThird: Boolean,
        showFourth: Boolean
    ): List<TextView> {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any?>(
                (if (showFirst) 1 else 0).toByte(),
                (if (showSecond) 1 else 0).toByte(),
                (if (showThird) 1 else 0).toByte(),
                (if (showFourth) 1 else 0).toByte()
            ), this, changeQuickRedirect, false, 13809
        )
        // A supported proxy result replaces the whole list and is cast without a check.
        if (proxyResult.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return proxyResult.result as List<TextView>
        }
        val result = mutableListOf<TextView>()
        var firstButton: TextView? = null
        var secondButton: TextView? = null
        var thirdButton: TextView? = null
        var fourthButton: TextView? = null
        // Each made button gets a resource id here, and createButtonConstraints needs those ids to
        // link neighbors.
        if (showFirst) {
            firstButton = getTextViewHolder()
            firstButton.id = HomeworkResources.IdRes.homework_bottom_first_button
            firstButton.setText(HomeworkResources.StringRes.homework_bottom_first_button_text)
            firstButton.setOnClickListener(firstClickListener)
        }
        if (showSecond) {
            secondButton = getTextViewHolder()

            secondButton.id = HomeworkResources.IdRes.homework_bottom_second_button
            secondButton.setText(HomeworkResources.StringRes.homework_bottom_second_button_text)
            secondButton.setOnClickListener(secondClickListener)
        }
        // This depends on showFourth, not showThird. showThird only chooses between the alt text
        // and the default text, and both lead to thirdCallback.
        if (!showFourth) {
            thirdButton = getTextViewHolder()
            thirdButton.id = HomeworkResources.IdRes.homework_bottom_third_button
            if (showThird) {
                thirdButton.setText(HomeworkResources.StringRes.homework_bottom_third_button_alt_text)
            } else {
                thirdButton.setText(HomeworkResources.StringRes.homework_bottom_third_button_text)
            }
            thirdButton.setOnClickListener(thirdClickListener)
        }
        // This is the counterpart of the second button, so exactly one of the two is made on each
        // call.
        if (!showSecond) {
            fourthButton = getTextViewHolder()
            fourthButton.id = HomeworkResources.IdRes.homework_bottom_fourth_button
            fourthButton.setText(HomeworkResources.StringRes.homework_bottom_fourth_button_text)
            fourthButton.setOnClickListener(fourthClickListener)
        }
        // Buttons that were not created are skipped
        if (!showSecond && showThird) {
            // When showSecond is false and showThird is true, third goes before fourth; with
            // showFirst also true the row is first, third, fourth, and fourth is highlighted.
            // Every other case puts fourth before third, so the third button, when it exists, ends
            // up last.
            arrayOf(firstButton, secondButton, thirdButton, fourthButton).forEach { result.addIfNotNull(it) }
        } else {
            arrayOf(firstButton, secondButton, fourthButton, thirdButton).forEach { result.addIfNotNull(it) }
        }
        return result
    }

    /**
     * Makes one button with the default background, centered 16sp text, 10dp top and bottom
     * padding and the default text color. It sets no id and no listener; createButtons adds those.
     */
    private fun getTextViewHolder(): TextView {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13812)
        if (proxyResult.isSupported) {
            return proxyResult.result as TextView
        }
        return TextView(context).apply {
            setBackgroundResource(HomeworkResources.DrawableResources.homework_bottom_button_bg)
            textAlignment = TEXT_ALIGNMENT_CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setPadding(0, ResourceUtils.dpToPxInt(10), 0, ResourceUtils.dpToPxInt(10))
            setTextColor(ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.homework_bottom_button_text))
        }
    }

    /**
     * Clones the current children, then for each button sets its size, pins it top and bottom to
     * the parent and links it to its neighbors in list order. The buttons must already be children
     * with their ids set.
     */
    private fun createButtonConstraints(buttons: List<View>): ConstraintSet? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(buttons), this, changeQuickRedirect, false, 13808)
        if (proxyResult.isSupported) {
            return proxyResult.result as ConstraintSet?
        }
        if (buttons.isEmpty()) return null
        val constraintSet = ConstraintSet().apply {
            clone(this@HomeWorkBottomViewV2)
        }
        // Every button starts with this width, and the last one is then reset to 0 below. Example:
        // three buttons get 90dp, 90dp and 0; two get 120dp and 0.
        val targetWidth = calculateButtonWidth(buttons.size)
        buttons.forEachIndexed { idx, curr ->
            var startId = 0
            var endId = 0

            constraintSet.constrainWidth(curr.id, targetWidth)
            // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, and the top and bottom are
            // also tied to the parent below.
            constraintSet.constrainHeight(curr.id, -1)
            // Index 0 leaves startId at 0, which means the parent. If it is also the only button,
            // endId stays 0 too and calculateButtonWidth(1) gave width 0, so it stretches between
            // both parent edges.
            if (idx == 0) {
                if (idx < buttons.lastIndex) {
                    endId = buttons[idx + 1].id
                }
            } else if (idx == buttons.lastIndex) {
                // A width of 0 lets the last button fill the space between its previous neighbor
                // and the parent's right edge.
                constraintSet.constrainWidth(curr.id, 0)
                if (idx >= 1) {
                    startId = buttons[idx - 1].id
                }
            } else if (idx > 0 && idx < buttons.lastIndex) {
                // Only a list of three or more buttons reaches this branch, and these buttons link
                // to both neighbors.
                startId = buttons[idx - 1].id
                endId = buttons[idx + 1].id
            }
            applyButtonConstraints(
                constraintSet,
                curr.id,
                startId,
                endId
            )
        }
        return constraintSet
    }

    /**
     * Top and bottom always go to the parent. Which of startId and endId are 0 then decides
     * whether each side anchors to a parent edge or to a neighbor's facing edge, each with
     * buttonMargin.
     */
    private fun applyButtonConstraints(
        constraintSet: ConstraintSet,
        viewId: Int,
        startId: Int,
        endId: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    constraintSet,
                    viewId,
                    startId,
                    endId
                ), this, changeQuickRedirect, false, 13811
            ).isSupported
        ) {
            return
        }
        constraintSet.connect(
            viewId,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            viewId,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        // An id of 0 means the parent
        when {
            // From createButtonConstraints only a lone button reaches this case, and it is pinned
            // to the parent's left and right.
            startId == 0 && endId == 0 -> {
                constraintSet.connect(
                    viewId,
                    ConstraintSet.RIGHT,
                    endId,
                    ConstraintSet.RIGHT,
                    buttonMargin
                )
                constraintSet.connect(
                    viewId,
                    ConstraintSet.LEFT,
                    startId,
                    ConstraintSet.LEFT,
                    buttonMargin
                )
            }
            // This is the first of several buttons: its left goes to the parent and its right goes
            // to the next button's left edge.
            startId == 0 -> {
                constraintSet.connect(
                    viewId,
                    ConstraintSet.LEFT,
                    startId,
                    ConstraintSet.LEFT,
                    buttonMargin
                )
                constraintSet.connect(
                    viewId,
                    ConstraintSet.RIGHT,
                    endId,
                    ConstraintSet.LEFT,
                    buttonMargin
                )
            }
            // This is the last of several buttons: its left goes to the previous button's right
            // edge and its right goes to the parent.
            endId == 0 -> {
                constraintSet.connect(
                    viewId,
                    ConstraintSet.LEFT,
                    startId,
                    ConstraintSet.RIGHT,
                    buttonMargin
                )
                constraintSet.connect(
                    viewId,
                    ConstraintSet.RIGHT,
                    endId,
                    ConstraintSet.RIGHT,
                    buttonMargin
                )
            }
            else -> {
                // A middle button sits between the previous button's right edge and the next
                // button's left edge.
                constraintSet.connect(
                    viewId,
                    ConstraintSet.LEFT,
                    startId,
                    ConstraintSet.RIGHT,
                    buttonMargin
                )
                constraintSet.connect(
                    viewId,
                    ConstraintSet.RIGHT,
                    endId,
                    ConstraintSet.LEFT,
                    buttonMargin
                )
            }
        }

    }

    /**
     * Maps the button count to a fixed width: 90dp for three or more, 120dp for two, and 0 for one
     * or none, which lets a single button fill the row.
     */
    private fun calculateButtonWidth(numButtons: Int): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(numButtons), this, changeQuickRedirect, false, 13810)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        return when {
            numButtons >= 3 -> {
                ResourceUtils.dpToPxInt(90)
            }
            numButtons == 2 -> {
                ResourceUtils.dpToPxInt(120)
            }
            else -> {
                0
            }
        }
    }

    /**
     * Click handler for the first button, built on DebouncedClickListener through its onValidClick
     * hook. It keeps the owning view so it can read firstCallback through it.
     */
    private class FirstClickListener(
        owner: HomeWorkBottomViewV2
    ) :
        DebouncedClickListener() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            /**
             * Reads firstCallback at the moment it runs, so the latest handler from setCallbacks
             * is used, and a null handler is skipped.
             */
            private fun runFirstCallback(owner: HomeWorkBottomViewV2) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(owner),
                        null,
                        changeQuickRedirect,
                        true,
                        13804
                    ).isSupported
                ) {
                    return
                }
                owner.firstCallback?.invoke()
            }
        }

        private val owner: HomeWorkBottomViewV2 = owner

        override fun onValidClick(v: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 13805).isSupported) {
                return
            }
            // Posting puts the callback on the view's message queue, so it runs after the current
            // click dispatch has returned rather than inside it.
            owner.post {
                runFirstCallback(owner)
            }
        }
    }

    /**
     * Same pattern as FirstClickListener, but it invokes secondCallback. It is attached only when
     * the second button exists.
     */
    private class SecondClickListener(
        owner: HomeWorkBottomViewV2
    ) :
        DebouncedClickListener() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            private fun runSecondCallback(owner: HomeWorkBottomViewV2) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(owner),
                        null,
                        changeQuickRedirect,
                        true,
                        13802
                    ).isSupported
                ) {
                    return
                }
                owner.secondCallback?.invoke()
            }
        }


        private val owner: HomeWorkBottomViewV2 = owner

        override fun onValidClick(v: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 13803).isSupported) {
                return
            }
            owner.post {
                runSecondCallback(owner)
            }
        }
    }

    /**
     * Same pattern as FirstClickListener, but it invokes thirdCallback. The third button carries
     * it whichever text it shows.
     */
    private class ThirdClickListener(
        owner: HomeWorkBottomViewV2
    ) :
        DebouncedClickListener() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            private fun runThirdCallback(owner: HomeWorkBottomViewV2) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(owner),
                        null,
                        changeQuickRedirect,
                        true,
                        13798
                    ).isSupported
                ) {
                    return
                }
                owner.thirdCallback?.invoke()
            }
        }

        private val owner: HomeWorkBottomViewV2 = owner

        override fun onValidClick(v: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 13799).isSupported) {
                return
            }
            owner.post {
                runThirdCallback(owner)
            }
        }
    }

    /**
     * Same pattern as FirstClickListener, but it invokes fourthCallback. The fourth button carries
     * it, and that button exists whenever showSecond is false.
     */
    private class FourthClickListener(
        owner: HomeWorkBottomViewV2
    ) :
        DebouncedClickListener() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            private fun runFourthCallback(owner: HomeWorkBottomViewV2) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(owner),
                        null,
                        changeQuickRedirect,
                        true,
                        13800
                    ).isSupported
                ) {
                    return
                }
                owner.fourthCallback?.invoke()
            }
        }

        private val owner: HomeWorkBottomViewV2 = owner

        override fun onValidClick(v: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 13801).isSupported) {
                return
            }
            owner.post {
                runFourthCallback(owner)
            }
        }
    }

}
