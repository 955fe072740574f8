/*
 * A TextView that starts hidden and rebuilds its whole text from three fields (state, type,
 * applicant count) whenever any one of them changes. The state also decides whether the view takes
 * clicks. show and hide only toggle visibility and never touch the text.
 */
package com.bytedance.ep.m_classroom.compete_mic.apply.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.bytedance.ep.m_classroom.R

/**
 * The mic invitation bar of the mic apply screen: a button whose text follows the apply state
 * (apply, cancel while applying, on the mic) and the number of applicants.
 */
class MicNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * DISABLE keeps the same wording as INIT but makes the view refuse clicks; only APPLYING
         * and LINKING bring their own action text.
         */
        enum class State { INIT, APPLYING, LINKING, DISABLE }

        enum class Type { VIDEO, AUDIO }
    }

    private var state = State.INIT
    private var type = Type.AUDIO
    private var applicantCount = 0
    private var commonParams: Map<String, Any> = emptyMap()

    init {
        visibility = GONE
    }

    fun setCommonParams(params: Map<String, Any>) {
        commonParams = params
    }

    fun setOnApplyBtnClickListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }

    fun getState(): State = state

    fun setState(state: State) {
        this.state = state
        // isEnabled is set before refresh, so the disabled state and its text always change
        // together in one call.
        isEnabled = state != State.DISABLE
        refresh()
    }

    fun setType(type: Type) {
        this.type = type
        refresh()
    }

    fun updateApplicantCount(count: Int) {
        applicantCount = count
        refresh()
    }

    fun isShowing(): Boolean = visibility == VISIBLE

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    /**
     * Picks the action text first. APPLYING and LINKING each have a fixed string, while INIT and
     * DISABLE fall through to the apply wording chosen by type. The applicants format string then
     * joins that action with the count; for example, INIT with VIDEO and a count of 3 gives the
     * apply-video wording alongside 3.
     */
    private fun refresh() {
        val action = when (state) {
            State.APPLYING -> context.getString(R.string.compete_mic_applying)
            State.LINKING -> context.getString(R.string.ftue_tips_mic_4_txt)
            else -> context.getString(
                if (type == Type.VIDEO) R.string.compete_mic_apply_video else R.string.compete_mic_apply_audio
            )
        }
        text = context.getString(R.string.compete_mic_applicants, action, applicantCount)
    }
}
