package com.bytedance.ep.m_push

import com.bytedance.ep.i_im.IIMService
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.AppHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.newmedia.redbadge.RedBadgerManager
import com.ss.android.newmedia.redbadge.c_2
import org.json.JSONObject

object RedBadgeHelper {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private fun getRedDotCount(): Int {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            15216
        )
        // Badge count is the IM group plus system red-dot counts; a missing IM service counts as
        // 0.
        return if (result.isSupported) {
            result.result as Int
        } else (ServiceManager.getService(
            IIMService::class.java
        )?.getGroupRedDotCount() ?: 0) + (ServiceManager.getService(IIMService::class.java)?.getSystemRedDotCount() ?: 0)
    }

    fun clearBadge() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15212).isSupported) {
            return
        }
        // Runs before the platform badge count is removed.
        c_2.a(AppHolder.applicationContext).a()
        RedBadgerManager.inst().removeCount(AppHolder.applicationContext)
    }

    fun updateBadge() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15215).isSupported) {
            return
        }
        c_2.a(AppHolder.applicationContext).b()
        RedBadgerManager.inst().applyCount(AppHolder.applicationContext, getRedDotCount())
    }

    fun applyBadgeCount() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15214).isSupported) {
            return
        }
        RedBadgerManager.inst().applyCount(AppHolder.applicationContext, getRedDotCount())
    }

    fun syncBadgeSettings() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15213).isSupported) {
            return
        }
        // Both settings come from the push_settings group; defaults are badge shown and empty
        // args.
        val badgeShow =
            SettingsFacade.getInstance().getSettingOrDefault("desktop_badge_show", true, "push_settings") as Boolean
        val badgeArgs = SettingsFacade.getInstance().getSettingOrDefault(
            "desktop_badge_args",
            JSONObject(),
            "push_settings"
        ) as JSONObject
        com.ss.android.newmedia.redbadge.b.a_2.a(AppHolder.applicationContext).a(badgeShow)
        com.ss.android.newmedia.redbadge.b.a_2.a(AppHolder.applicationContext)
            .a(badgeArgs.toString())
        // Set to true every time after the show flag and args are applied.
        com.ss.android.newmedia.redbadge.b.a_2.a(AppHolder.applicationContext).a(true)
    }
}
