/*
 * Sends a "home_tab_page_load_fail" event that records login and buying status, the tab, an error
 * text and where the load started. Callers set loadSourceType before reporting. Each completed
 * report resets it to 3, which adds no load_source to the next failure.
 */
package com.bytedance.ep.basebusiness.e

import android.content.Context
import com.bytedance.ep.basebusiness.account.AccountDependHolder
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

class HomeTabLoadReporter(private val tabsWatcher: TabsWatcher) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // 加载来源: 0 首次加载, 1 系统重试, 2 点击重试, 3 未设置
    private var loadSourceType = 3

    fun setLoadSourceType(type: Int) {
        loadSourceType = type
    }

    fun reportLoadFail(eventPage: String, context: Context, firstTab: String = "") {
        if (PatchProxy.proxy(
                arrayOf(eventPage, context, firstTab),
                this,
                changeQuickRedirect,
                false,
                1064
            ).isSupported
        ) {
            return
        }
        val eventBuilder = LogEvent.EventBuilder.obtain("home_tab_page_load_fail")
        // 是否登录
        val isLogin = AccountDependHolder.getAccountDepend().isLogin()
        // 是否是购课用户
        val isBoughtUser = isLogin && AppConfig.getCourseCount() > 0
        // 错误原因
        val errorReason = if (BaseNetworkUtils.c(context)) {
            "接口请求失败"
        } else {
            "网络异常"
        }
        // error_reason was picked above from BaseNetworkUtils.c(context): true gives the first
        // text and false the second.
        eventBuilder.addInt("is_login", if (isLogin) 1 else 0)
            .addInt("is_bought_user", if (isBoughtUser) 1 else 0)
            .addString("tab_page", eventPage)
            .addString("error_reason", errorReason)
        // A whitespace-only firstTab is still added here, but it counts as blank in the type 0
        // check below.
        if (firstTab.isNotEmpty()) {
            eventBuilder.addString("first_tab", firstTab)
        }
        // 加载是从哪发起的
        when (loadSourceType) {
            0 -> {
                // Type 0 counts as a cold launch only while the tab is hidden and the first tab is
                // blank or homepage_recommend; otherwise it is enter_page.
                if (!tabsWatcher.isTabVisible() && (firstTab.isBlank() || firstTab == "homepage_recommend")) {
                    eventBuilder.addString("load_source", "launch")
                        .addInt("is_cold_launch", 1)
                } else {
                    eventBuilder.addString("load_source", "enter_page")
                }
            }
            1 -> {
                eventBuilder.addString("load_source", "system_retry")
            }
            // Values other than 0, 1 and 2, including the default 3, add no load_source key.
            2 -> {
                eventBuilder.addString("load_source", "click_retry")
            }
        }
        eventBuilder.flush()

        // 每次统计完 reset
        loadSourceType = 3
    }
}
