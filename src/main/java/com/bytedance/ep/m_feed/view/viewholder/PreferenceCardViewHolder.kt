/*
 * Handles the preference card. A click on its button passes the interest label route and several
 * parameters to j, then logs preference_card_click. A show event, preference_card_show with the
 * login state, is logged on attach when the FeedPageHost dependency reports the page visible. It
 * is logged again on each visibility change to true. Each method first offers its arguments to
 * PatchProxy.proxy and returns early when that reports isSupported.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.m_feed.FeedResIds.FeedIds
import com.bytedance.ep.m_feed.page.FeedPageHost
import com.bytedance.ep.uikit.base.VisibilityListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.j

class PreferenceCardViewHolder(override val containerView: View) :
    BaseItemViewHolder<PreferenceCardItem>(containerView), VisibilityListener {
    private val enterType = 1
    private val showEventName = "preference_card_show"
    private val clickEventName = "preference_card_click"

    init {
        // Set once in init rather than on bind, since the handler reads no item data.
        containerView.findViewById<TextView>(FeedIds.preferenceButton).setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(this, it), null, changeQuickRedirect, true, 11646).isSupported) {
                return@setOnClickListener
            }
            j.a(context2, "//interest_label_page")
                .a("interest_page", "interest_page_second")
                .a("second_page_type", "second_page_choose")
                .a("enter_from", "pick_course")
                .a(enterType)
            // Logged on every click the proxy does not take, after the j chain has run.
            reportClickEvent()
        }
    }

    override fun onAttached() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11645).isSupported) {
            return
        }
        super.onAttached()
        val pageHost = findDependency(FeedPageHost::class.java)
        // A null pageHost counts as not visible, so no show event is logged on attach.
        if (pageHost?.isPageVisible == true) {
            reportShowIfVisible(true)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, 11647
            ).isSupported
        ) {
            return
        }
        reportShowIfVisible(visible)
    }

    /**
     * Only visible = true logs anything, so hiding the card never produces an event.
     */
    fun reportShowIfVisible(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, 11650
            ).isSupported
        ) {
            return
        }
        if (visible) {
            reportShowEvent()
        }
    }

    /**
     * is_login is 1 when areLogin2() returns true and 0 otherwise, read at the moment of logging.
     */
    private fun reportShowEvent() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11649).isSupported) {
            return
        }
        LogEvent.EventBuilder.obtain(showEventName)
            .addInt("is_login", if (areLogin2()) 1 else 0)
            .log()
            .flush()
    }

    private fun reportClickEvent() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11648).isSupported) {
            return
        }
        LogEvent.EventBuilder.obtain(clickEventName)
            .log()
            .flush()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
