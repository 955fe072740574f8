/*
 * Sends analytics events for the Me page. reportCardClick maps a CardType to an entrance name and
 * passes it to reportEntranceClick, which attaches the system red-dot count. Every method returns
 * early when PatchProxy reports isSupported.
 */
package com.bytedance.ep.m_mine.report

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_im.IIMService
import com.bytedance.ep.m_mine.CardType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager

object MineReporter {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 点击“我的浏览历史”点位
     */
    fun reportWatchHistoryClick() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14676).isSupported) {
            return
        }
        // This event is sent with a fixed page and no parameters, separately from the
        // me_tab_entrance_click event.
        LogEvent.EventBuilder
            .obtain("watch_history_click")
            .setEventPage("me")
            .flush()
    }

    fun reportCardClick(cardType: CardType) {
        if (PatchProxy.proxy(arrayOf(cardType), this, changeQuickRedirect, false, 14677).isSupported) {
            return
        }
        // This when is an exhaustive expression, so adding a CardType value requires a new branch
        // here. MYSTERY_FUNCTION maps to null and sends no event.
        val name = when (cardType) {
            CardType.VIEW_HISTORY -> "watch_history"
            CardType.CACHE -> "download"
            CardType.COUPONS -> "coupon"
            CardType.COLLECTION_COURSE -> "course_collect"
            CardType.ORDER -> "order"
            CardType.SYSTEM_MESSAGES -> "system_message"
            CardType.SETTINGS -> "setting"
            CardType.HELP -> "feedback"
            CardType.HOMEWORK -> "homework"
            CardType.PHONE -> "phone"
            CardType.BECOME_TEACHER -> "enter_settle"
            CardType.MYSTERY_FUNCTION -> null
            CardType.MINE_MARK -> "mark_important"
            CardType.PUNCH_CARD -> "attendance"
        }
        if (name != null) {
            reportEntranceClick(name)
        }
    }

    /**
     * “我”页面所有卡片点击入口的路径点位
     */
    fun reportEntranceClick(entrance: String) {
        if (PatchProxy.proxy(arrayOf(entrance), this, changeQuickRedirect, false, 14675).isSupported) {
            return
        }
        // If the IM service is unavailable, the count falls back to 0, which also makes is_red
        // "0".
        val redNum = (ServiceManager.getService(IIMService::class.java))?.getSystemRedDotCount() ?: 0
        val builder = LogEvent.EventBuilder
            .obtain("me_tab_entrance_click")
            .addString("from_tab", "me")
            .addString("entrance", entrance)

        if (entrance == "system_message") {
            // 只有是“系统消息”入口，才会添加“是否是小红点”
            builder.addString("is_red", if (redNum > 0) "1" else "0")
        }

        // red_badge_num is attached for every entrance, not only system_message. The event is
        // logged before it is flushed.
        val event = builder
            .addInt("red_badge_num", redNum) // 系统消息的小红点
        event.log()
        event.flush()
    }
}
