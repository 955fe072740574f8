/*
 * Shows the preference card and logs its show and click events. A show event, with is_login set to
 * 1 or 0, is logged when the holder is attached while its page reports itself visible. It is
 * logged again each time onVisibilityChanged receives true. The click listener set in the
 * constructor calls the companion's onLabelClick, which passes the context, a fixed path, fixed
 * interest-page arguments and sourceType to j.a calls, and then logs the click.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.common.page.PageInfoProvider
import com.bytedance.ep.uikit.base.VisibilityListener
import com.bytedance.router.j

class PreferenceCardViewHolder(override val containerView: View) : BaseItemViewHolder<PreferenceCardItem>(containerView), VisibilityListener {
    private val sourceType = 1
    private val showEventName = "preference_card_show"
    private val clickEventName = "preference_card_click"

    init {
        containerView.findViewById<View>(R.id.preference_label_action).setOnClickListener {
            onLabelClick(this, it)
        }
    }

    private fun reportPreferenceClick() {
        LogEvent.EventBuilder.obtain(clickEventName)
                .log()
                .flush()
    }

    private fun reportPreferenceShow() {
        LogEvent.EventBuilder.obtain(showEventName)
                .addInt("is_login", if (areLogin2()) 1 else 0)
                .log()
                .flush()
    }

    override fun onAttached() {
        super.onAttached()
        val pageInfoProvider = findDependency(PageInfoProvider::class.java)
        // If no PageInfoProvider is found, the comparison is false and nothing is logged on
        // attach.
        if (pageInfoProvider?.isPageVisible() == true) {
            reportShowIfVisible(true)
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        reportShowIfVisible(isVisible)
    }

    /**
     * false is ignored, because there is no hide event to log.
     */
    fun reportShowIfVisible(isVisible: Boolean) {
        if (isVisible) {
            reportPreferenceShow()
        }
    }

    companion object {
        private fun onLabelClick(c: PreferenceCardViewHolder, v: View) {
            j.a(c.context2, "//interest_label_page")
                    .a("interest_page", "interest_page_second")
                    .a("second_page_type", "second_page_choose")
                    .a("enter_from", "pick_course")
                    .a(c.sourceType)
            c.reportPreferenceClick()
        }
    }
}
