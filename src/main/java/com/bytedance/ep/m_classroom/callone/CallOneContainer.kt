/*
 * Lays out three fixed CallOneView slots and decides which one shows an incoming Call1Info. Each
 * slot starts invisible and forwards its clicks to the container's onCall1Click. showCallOne first
 * updates a visible slot that already shows the same number. If none does, it fills the first
 * invisible slot. If all slots are taken, it replaces the lowest-count slot. Slots are matched by
 * reading their tag as a Call1Info. A show event is logged once per beginTime, and only when
 * isAllUp is false.
 */
package com.bytedance.ep.m_classroom.callone

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.stimulate.StimulateUtils
import com.bytedance.ep.utils.LogHelper

class CallOneContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    var onCall1Click: ((number: Int) -> Boolean)? = null
    private val itemViews = mutableListOf<CallOneView>()

    init {
        // The slot count is fixed here, and showCallOne never adds views, so at most three entries
        // show at once.
        repeat(3) {
            itemViews += CallOneView(context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StimulateUtils.dipToPx(context, 40f))
                    .apply {
                        topMargin = StimulateUtils.dipToPx(context, 12f)
                    }
                // The slot's click yields the container callback's result, or false when no
                // callback is set.
                onCall1Click = {
                    this@CallOneContainer.onCall1Click?.invoke(it) ?: false
                }
                // INVISIBLE keeps the slot's layout space, and showCallOne treats INVISIBLE as the
                // sign of a free slot.
                visibility = View.INVISIBLE
                this@CallOneContainer.addView(this)
            }
        }
    }

    private fun reportDiscussSummaryShow(content: String, params: Map<String, Any?>) {
        LogEvent.EventBuilder.obtain("epclass_discuss_sum_show")
            .addAll(params)
            .addString("content", content)
            .flush()
    }

    /**
     * Entries are never removed, so a beginTime already logged is not logged again for this view's
     * lifetime.
     */
    private val reportedBeginTimes = mutableSetOf<Long>()

    private fun reportOnce(callOneInfo: Call1Info, isAllUp: Boolean, params: Map<String, Any?>) {
        if (!isAllUp && !reportedBeginTimes.contains(callOneInfo.beginTime)) {
            reportDiscussSummaryShow(callOneInfo.number.toString(), params)
            reportedBeginTimes.add(callOneInfo.beginTime)
        }
    }

    fun showCallOne(
        callOneInfo: Call1Info,
        isAllUp: Boolean,
        isCamp: Boolean,
        params: Map<String, Any?>
    ) {
        LogHelper.debug(TAG, "number:${callOneInfo.number} count:${callOneInfo.count}")
        // Only visible slots are searched, and the number is the sole key for treating an info as
        // already shown.
        val playingCallOneView = itemViews.filter { it.visibility == View.VISIBLE }
            .find { (it.tag as? Call1Info)?.number == callOneInfo.number }
        playingCallOneView?.apply {
            updateCount(callOneInfo.count)
        } ?: itemViews.find {
            it.visibility == View.INVISIBLE
        }?.apply {
            bindInfo(callOneInfo, isAllUp, isCamp)
            slideIn()
            reportOnce(callOneInfo, isAllUp, params)
        } ?: itemViews.minByOrNull {
            // All slots are busy: the one with the lowest count may be replaced
            (it.tag as? Call1Info)?.count ?: 0
        }?.let {
            val info = (it.tag as? Call1Info)
            // With slot counts 5, 3 and 7, an incoming count of 4 replaces the slot holding 3. An
            // incoming count of 3 is dropped, because it is not strictly greater. A slot whose tag
            // is not a Call1Info counts as 0.
            if (callOneInfo.count > (info?.count ?: 0)) {
                it.show(callOneInfo, isAllUp, isCamp)
                reportOnce(callOneInfo, isAllUp, params)
            }
        }
    }

    companion object {
        private val TAG = CallOneContainer::class.java.simpleName
    }
}
