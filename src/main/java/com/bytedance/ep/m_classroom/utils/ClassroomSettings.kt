/*
 * Exposes classroom feature flags and one version number. Each is read from SettingsFacade on
 * every access, using a fixed key, a default value and a group name. Every getter first calls
 * PatchProxy.proxy with its own number. When the returned object reports isSupported, the getter
 * returns that object's result instead of the stored setting. Nothing is cached here, so a change
 * made through SettingsFacade shows up on the next read.
 */
package com.bytedance.ep.m_classroom.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ep.settings.SettingsFacade

object ClassroomSettings {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Defaults to true. The result is cast straight to Boolean, so a stored value of any other
     * type throws ClassCastException; the other Boolean getters below behave the same way.
     */
    val isScreenShotEnabled: Boolean
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10391)
            return if (proxy.isSupported) {
                proxy.result as Boolean
            } else SettingsFacade.getInstance().getSettingOrDefault("screen_shot_enable", true, "classroom_settings") as Boolean
        }

    val isScreenShareEnabled: Boolean
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10393)
            return if (proxy.isSupported) {
                proxy.result as Boolean
            } else SettingsFacade.getInstance().getSettingOrDefault("screen_share_enable", true, "classroom_settings") as Boolean
        }

    /**
     * Unlike the other flags, this one defaults to false when the setting is absent.
     */
    val isGroupVoteRankUseInterpolatorAnim: Boolean
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10395)
            return if (proxy.isSupported) {
                proxy.result as Boolean
            } else SettingsFacade.getInstance().getSettingOrDefault("group_vote_rank_use_interpolator_anim", false, "classroom_settings") as Boolean
        }

    /**
     * Read from the main_settings group rather than classroom_settings. Casting through Number
     * accepts any numeric type the facade returns, such as a Long, before toInt narrows it.
     */
    val latestForceUpdateVersion: Int
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10397)
            return if (proxy.isSupported) {
                proxy.result as Int
            } else (SettingsFacade.getInstance().getSettingOrDefault("latest_force_update_version", 11050, "main_settings") as Number).toInt()
        }

    val isAutoLoadHistoryMessage: Boolean
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10398)
            return if (proxy.isSupported) {
                proxy.result as Boolean
            } else SettingsFacade.getInstance().getSettingOrDefault("auto_load_history_message", true, "classroom_settings") as Boolean
        }

    val isStuckAlertEnabled: Boolean
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10399)
            return if (proxy.isSupported) {
                proxy.result as Boolean
            } else SettingsFacade.getInstance().getSettingOrDefault("stuck_alert_enable", true, "classroom_settings") as Boolean
        }

}
