package com.bytedance.ep.m_classroom.widget.clicker

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.m_classroom.widget.clicker.options.BooleanClickerView
import com.bytedance.ep.m_classroom.widget.clicker.options.TextClickerView

/**
 * An answer clicker: a row of options (lettered, or a tick and a cross in boolean mode) above the
 * panel that its subclass makes. The options, the chosen ones and the right ones are set from
 * outside; a ClickerController made here moves the clicker through its rounds.
 */
abstract class ClickerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        enum class SubmitStatus {
            UNSUBMIT, SUBMITTED, EXPIRE
        }

        private val COLOR_NORMAL = Color.parseColor("#F2F3F5")
        private val COLOR_SELECTED = Color.parseColor("#2B7CFF")
        private val COLOR_RIGHT = Color.parseColor("#22B573")
        private val COLOR_WRONG = Color.parseColor("#FF5C5C")
        private val COLOR_TEXT = Color.parseColor("#0D1243")
    }

    private val optionList = ArrayList<String>()
    private val selectedList = ArrayList<String>()
    private val rightList = ArrayList<String>()
    private val optionLayout = LinearLayout(context)
    private var optionsEnabled = true
    private var submitted = false
    private var outerListener: ClickerListener? = null

    val options: List<String>
        get() = optionList

    val selection: List<String>
        get() = selectedList.toList()

    /**
     * After a round ends: each option and whether it is a right one; null shows no marking.
     */
    var judgeRecord: Map<String, Boolean>? = null

    private val stageListener = object : ClickerListener {
        override fun onInit(holder: ClickerController) {
            submitted = false
            judgeRecord = null
            selectedList.clear()
            optionsEnabled = true
            panel.select()
            panel.setSelection(0)
            refreshOptions()
            outerListener?.onInit(holder)
        }

        override fun onBegin(holder: ClickerController) {
            optionsEnabled = true
            panel.deselect()
            refreshOptions()
            outerListener?.onBegin(holder)
        }

        override fun onJudge(holder: ClickerController) {
            submitted = true
            optionsEnabled = false
            panel.show()
            refreshOptions()
            outerListener?.onJudge(holder)
        }

        override fun onEnd(holder: ClickerController) {
            optionsEnabled = false
            judgeRecord = if (rightList.isEmpty()) null else optionList.associateWith { it in rightList }
            panel.hide()
            refreshOptions()
            outerListener?.onEnd(holder)
        }
    }

    val panel: ClickerPanel

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(optionLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        panel = getPanel2()
        addView(panel.getView())
    }

    abstract fun createPanel(): ClickerPanel

    open fun getPanel2(): ClickerPanel = createPanel()

    /** The option that stands for "true" in boolean mode. */
    open fun getBooleanContentRight(): String = "true"

    fun isBooleanMode(): Boolean = optionList.size == 2 && optionList.contains(getBooleanContentRight())

    fun setOptions(options: List<String>) {
        optionList.clear()
        optionList.addAll(options)
        selectedList.retainAll(options)
        optionLayout.removeAllViews()
        val size = (48 * resources.displayMetrics.density).toInt()
        val margin = (8 * resources.displayMetrics.density).toInt()
        optionList.forEachIndexed { index, option ->
            val view: TextView = if (isBooleanMode()) {
                BooleanClickerView(context).apply { value = option == getBooleanContentRight() }
            } else {
                TextClickerView(context).apply { value = option }
            }
            view.setOnClickListener { onOptionClick(it) }
            optionLayout.addView(view, LayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) })
        }
        panel.setSelection(selectedList.size)
        refreshOptions()
    }

    /** Options that are not among the current ones are dropped. */
    open fun setSelection(selection: List<String>) {
        selectedList.clear()
        selectedList.addAll(selection.filter { it in optionList })
        panel.setSelection(selectedList.size)
        refreshOptions()
    }

    fun setRightOptions(rightOptions: List<String>) {
        rightList.clear()
        rightList.addAll(rightOptions)
        refreshOptions()
    }

    /**
     * A click chooses the option or takes it back; in boolean mode only one side stays chosen.
     */
    open fun onOptionClick(view: View) {
        val option = optionList.getOrNull(optionLayout.indexOfChild(view)) ?: return
        if (!optionsEnabled) {
            return
        }
        if (option in selectedList) {
            selectedList.remove(option)
        } else {
            if (isBooleanMode()) {
                selectedList.clear()
            }
            selectedList.add(option)
        }
        panel.setSelection(selectedList.size)
        refreshOptions()
    }

    fun refreshOptions() {
        val record = judgeRecord
        for (index in 0 until optionLayout.childCount) {
            val view = optionLayout.getChildAt(index) as TextView
            val option = optionList.getOrNull(index) ?: continue
            view.isSelected = option in selectedList
            view.isEnabled = optionsEnabled
            val color = when {
                record?.get(option) == true -> COLOR_RIGHT
                record != null && view.isSelected -> COLOR_WRONG
                view.isSelected -> COLOR_SELECTED
                else -> COLOR_NORMAL
            }
            view.setBackgroundColor(color)
            view.setTextColor(if (color == COLOR_NORMAL) COLOR_TEXT else Color.WHITE)
            view.alpha = if (optionsEnabled) 1f else 0.6f
        }
    }

    fun setOptionsEnabled(enabled: Boolean) {
        optionsEnabled = enabled
        refreshOptions()
    }

    /** The round is over for the options: they take no more clicks. */
    fun expireOptions() {
        setOptionsEnabled(false)
    }

    /** True from the answer being in (onJudge) until the next reset (onInit). */
    fun hasSubmitted(): Boolean = submitted

    fun showClicker() {
        visibility = View.VISIBLE
    }

    fun hideClicker() {
        visibility = View.GONE
    }

    fun createController(): ClickerController = ClickerController(stageListener)

    /** A controller whose transitions update this clicker and then reach the listener. */
    fun bindClickerListener(listener: ClickerListener): ClickerController {
        outerListener = listener
        return createController()
    }
}
