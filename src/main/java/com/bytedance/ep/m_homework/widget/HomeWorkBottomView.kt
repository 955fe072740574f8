/*
 * Bottom bar with three buttons for moving between homework questions: previous, next-or-finish,
 * and take-picture/submit. The host supplies actions through setCallbacks and calls updateButtons
 * whenever the question changes. updateButtons stores the previous-enabled flag, restyles each
 * button, chooses which debounced listener the middle button uses, resizes the buttons by layout
 * weight and resets the picture button through setTakePicState. Listeners look up the stored
 * callbacks on each click, so callbacks set later take effect without rebinding.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.uikit.base.getViewColor
import com.bytedance.ep.uikit.base.getViewDrawable
import com.bytedance.ep.uikit.widget.DebouncedClickListener

class HomeWorkBottomView(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleInt: Int = 0
) : LinearLayout(context, attributeSet, defStyleInt) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Read by the previous-button listener on every click, so whether a click does anything
     * depends on the latest updateButtons call.
     */
    private var preEnabled = false
    private var finishMode = false
    private lateinit var preQuestionTv: TextView
    private lateinit var nextQuestionTv: TextView
    private lateinit var takePicTv: TextView
    private var preQuestionCallback: (() -> Unit)? = null
    private var finishCallback: (() -> Unit)? = null
    private var nextQuestionCallback: (() -> Unit)? = null
    /**
     * Receives true when the button is in submit mode and false for a tap on an answered
     * take-picture button; an unanswered take-picture tap calls nothing.
     */
    private var takePicCallback: ((clickResult: Boolean) -> Unit)? = null

    private fun bindPreQuestionClick() {
        preQuestionTv.setOnClickListener(preQuestionClickListener)
    }

    /**
     * Declared above the init block so it is already built when initViews binds it, because
     * property initializers and init blocks run in source order; moving init higher would bind
     * null.
     */
    private val preQuestionClickListener = object : DebouncedClickListener() {
        override fun onValidClick(v: View) {
            // Clicks are ignored while there is no previous question
            if (!preEnabled) {
                return
            }
            preQuestionCallback?.invoke()
        }
    }

    private val finishClickListener = object : DebouncedClickListener() {
        override fun onValidClick(v: View) {
            finishCallback?.invoke()
        }
    }

    private val nextQuestionClickListener = object : DebouncedClickListener() {
        override fun onValidClick(v: View) {
            nextQuestionCallback?.invoke()
        }
    }

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflated with attachToRoot true, so the returned view is this layout and findViewById
        // searches its new children.
        val view = LayoutInflater.from(context).inflate(HomeworkResources.LayoutRes.homework_bottom_view, this, true)
        preQuestionTv = view.findViewById(HomeworkResources.IdRes.homework_pre_subject_tv)
        nextQuestionTv = view.findViewById(HomeworkResources.IdRes.homework_next_subject_tv)
        takePicTv = view.findViewById(HomeworkResources.IdRes.homework_take_pic_tv)
        bindPreQuestionClick()
    }

    /**
     * Each call replaces the click listener with a lambda that captures this call's flags. For
     * example, setTakePicState(false, false) shows the disabled background, and its taps reach
     * notifyTakePicReset, which does nothing.
     */
    fun setTakePicState(answered: Boolean, needSubmit: Boolean) {
        if (needSubmit) {
            takePicTv.text = context.getString(HomeworkResources.StringRes.homework_submit)
            takePicTv.background = getViewDrawable(HomeworkResources.DrawableResources.bg_homework_button_primary)
            takePicTv.setOnClickListener {
                notifyTakePic(needSubmit)
            }
        } else {
            takePicTv.text = context.getString(HomeworkResources.StringRes.homework_take_pic)
            takePicTv.background = getViewDrawable(
                if (answered) {
                    HomeworkResources.DrawableResources.bg_homework_button_primary
                } else {
                    HomeworkResources.DrawableResources.bg_homework_button_disabled
                }
            )
            takePicTv.setOnClickListener {
                notifyTakePicReset(answered, it)
            }
        }
    }

    /**
     * The next/finish button has no listener until this runs, because it is bound only here.
     */
    fun updateButtons(preEnabled: Boolean, finishMode: Boolean, answered: Boolean) {
        this.preEnabled = preEnabled
        this.finishMode = finishMode
        preQuestionTv.setTextColor(
            getViewColor(
                if (preEnabled) {
                    HomeworkResources.ColorResources.homework_text_secondary
                } else {
                    HomeworkResources.ColorResources.homework_text_disabled
                }
            )
        )
        preQuestionTv.background = getViewDrawable(
            if (preEnabled) {
                HomeworkResources.DrawableResources.bg_homework_button_secondary
            } else {
                HomeworkResources.DrawableResources.bg_homework_button_secondary_disabled
            }
        )
        nextQuestionTv.text = resources.getText(
            if (finishMode) {
                HomeworkResources.StringRes.homework_finish
            } else {
                HomeworkResources.StringRes.homework_next_question
            }
        )
        // Styling is inverted relative to answered: an unanswered question gets primary colour and
        // background on this button, an answered one secondary.
        nextQuestionTv.setTextColor(
            getViewColor(
                if (answered) {
                    HomeworkResources.ColorResources.homework_text_secondary
                } else {
                    HomeworkResources.ColorResources.homework_text_primary
                }
            )
        )
        nextQuestionTv.background = getViewDrawable(
            if (answered) {
                HomeworkResources.DrawableResources.bg_homework_button_secondary
            } else {
                HomeworkResources.DrawableResources.bg_homework_button_primary
            }
        )

        // Both listeners are kept in fields, so repeated calls rebind the same objects.
        if (finishMode) {
            nextQuestionTv.setOnClickListener(finishClickListener)
        } else {
            nextQuestionTv.setOnClickListener(nextQuestionClickListener)
        }

        // Weights add up to 10 in both branches: answered gives picture 44%, next 28%, previous
        // 28%; unanswered gives previous 40% and next 60%. The casts resolve to
        // LinearLayout.LayoutParams because the children sit in this LinearLayout.
        if (answered) {
            takePicTv.visibility = View.VISIBLE
            (takePicTv.layoutParams as LayoutParams).weight = 4.4f
            (nextQuestionTv.layoutParams as LayoutParams).weight = 2.8f
            (preQuestionTv.layoutParams as LayoutParams).weight = 2.8f
        } else {
            takePicTv.visibility = View.GONE
            (preQuestionTv.layoutParams as LayoutParams).weight = 4.0f
            (nextQuestionTv.layoutParams as LayoutParams).weight = 6.0f
        }

        // Always leaves the picture button in take-picture mode; to get submit mode, call
        // setTakePicState with needSubmit true after this.
        setTakePicState(answered, false)
    }

    /**
     * Replaces all four callbacks at once; passing null for one silences that button without
     * touching the others.
     */
    fun setCallbacks(
        preQuestionCallback: (() -> Unit)?,
        finishCallback: (() -> Unit)?,
        nextQuestionCallback: (() -> Unit)?,
        takePicCallback: ((clickResult: Boolean) -> Unit)?
    ) {
        this.preQuestionCallback = preQuestionCallback
        this.finishCallback = finishCallback
        this.nextQuestionCallback = nextQuestionCallback
        this.takePicCallback = takePicCallback
    }

    private fun notifyTakePic(needSubmit: Boolean) {
        takePicCallback?.invoke(needSubmit)
    }

    /**
     * Only an answered question reports a tap, and always as false.
     */
    private fun notifyTakePicReset(hasAnswered: Boolean, v: View) {
        if (hasAnswered) {
            takePicCallback?.invoke(false)
        }
    }
}
