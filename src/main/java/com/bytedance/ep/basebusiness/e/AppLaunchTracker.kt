/*
 * Reports app launch and termination analytics events and keeps the state they share.
 * reportColdLaunch sends the first "launch_app" event. After that, AppForegroundObserver, which is
 * registered when this object initializes, calls reportWarmLaunch on each foreground and
 * reportTerminate on each background. Setters stage values that the next launch event reads, and
 * each launch report then clears them, except the badge count. Each launch creates a trace id and
 * a start time that the following terminate event reads.
 */
package com.bytedance.ep.basebusiness.e

import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.utils.AbiUtils
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.math.BigInteger
import java.security.MessageDigest

object AppLaunchTracker {
    /**
     * Passed to each PatchProxy.proxy call below; when that call reports isSupported, the method
     * returns early without running its own body.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    // 区分第一次启动
    private var firstLaunch = true

    // 启动时间
    private var launchTimeMillis: Long? = null

    // 进入哪个页面
    private var launchPage = ""

    // 哪个路径进入
    private var launchSource = ""

    // 区分一次完整的生命周期
    private var traceId = ""

    // 是否登录
    private var isLoggedIn = false

    // 是否是购课用户
    private var isBoughtUser = false

    // rule_id
    private var ruleId: String? = null

    // group_id
    private var groupId: String? = null

    // zlink
    private var zlink: String? = null

    // Icon上的小红点
    private var redBadgeNum = 0

    /**
     * Stored by the cold launch and called by each reportTerminate to refresh the login flag;
     * while it is null, terminate keeps the current flag.
     */
    private var loginCallback: (() -> Boolean)? = null

    // 区分一次session
    @Suppress("UNUSED")
    private var sessionTag = ""

    private var appForegroundObserver: AppForegroundObserver =
        AppForegroundObserver().also { ActivityUtils.addListener(it) }

    private fun consumeFirstLaunch(): Boolean {
        if (firstLaunch) {
            firstLaunch = false
            return true
        }
        return false
    }

    /**
     * redBadgeNum, traceId and launchTimeMillis are kept here, because reportTerminate still needs
     * the trace id and the start time.
     */
    private fun resetLaunchState() {
        launchPage = ""
        launchSource = ""
        isLoggedIn = false
        isBoughtUser = false
        zlink = null
        ruleId = null
        groupId = null
    }

    private fun generateTraceId(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1068)
        if (result.isSupported) {
            return result.result as String
        }
        val now = System.currentTimeMillis()
        // BigInteger(1, ...) reads the 16 digest bytes as unsigned, and toString(16) drops leading
        // zeros, so a digest starting with byte 0x0A yields 31 digits and padStart restores the
        // 32nd.
        val md5toString = BigInteger(1, MessageDigest.getInstance("MD5").digest(now.toString().toByteArray()))
            .toString(16).padStart(32, '0')
        return md5toString
    }

    fun setLaunchSource(source: String) {
        if (PatchProxy.proxy(arrayOf(source), this, changeQuickRedirect, false, 1070).isSupported) {
            return
        }
        launchSource = source
    }

    /**
     * A staged id appears only in the next launch event and is cleared after it; null leaves the
     * key out of the event.
     */
    fun setRuleId(ruleId: String?) {
        this.ruleId = ruleId
    }

    fun setGroupId(groupId: String?) {
        this.groupId = groupId
    }

    fun setZlink(zlink: String?) {
        this.zlink = zlink
    }

    /**
     * This count is never reset, so the same badge count goes with every later launch event.
     */
    fun setRedBadgeNum(redBadgeNum: Int) {
        this.redBadgeNum = redBadgeNum
    }

    fun reportWarmLaunch() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1071).isSupported) {
            return
        }
        // 若当前仍处于第1次启动, 这里直接返回下
        if (consumeFirstLaunch()) {
            // Restores the flag consumed just above, so this check only peeks; until
            // reportColdLaunch runs, reportWarmLaunch sends nothing.
            firstLaunch = true
            return
        }
        traceId = generateTraceId()
        launchTimeMillis = System.currentTimeMillis()
        if (launchSource.isBlank()) {
            // 应用从后台转为前台, 直接设置为enter_launch
            launchSource = "enter_launch"
        }
        // is_login is whatever reportTerminate last refreshed, because resetLaunchState sets it to
        // false after each launch event.
        val eventBuilder = LogEvent.EventBuilder.obtain("launch_app")
            .addInt("is_cold_launch", 0)
            .addString("launch_source", launchSource)
            .addInt("red_badge_num", redBadgeNum)
            .addInt("is_login", if (isLoggedIn) 1 else 0)
            .addString("trace_id", traceId)
        ruleId?.let {
            eventBuilder.addString("rule_id", it)
        }
        groupId?.let {
            eventBuilder.addString("group_id", it)
        }
        zlink?.let {
            eventBuilder.addString("zlink", it)
        }
        eventBuilder.flush()
        resetLaunchState()
    }

    /**
     * Only the first call, the one that consumes firstLaunch, sends the cold event; later calls do
     * nothing.
     */
    fun reportColdLaunch(launchPageO: String, loginCallback: () -> Boolean) {
        if (!PatchProxy.proxy(
                arrayOf(launchPageO, loginCallback),
                this,
                changeQuickRedirect,
                false,
                1069
            ).isSupported
        ) {
            if (consumeFirstLaunch()) {
                this.loginCallback = loginCallback
                isLoggedIn = loginCallback()
                traceId = generateTraceId()
                launchTimeMillis = System.currentTimeMillis()
                this.launchPage = launchPageO
                if (launchSource.isBlank()) {
                    launchSource = "enter_launch"
                }
                // Logged in with 0 courses gives is_bought_user 0, and a positive course count
                // without login also gives 0.
                isBoughtUser = isLoggedIn && AppConfig.getCourseCount() > 0
                val eventBuilder = LogEvent.EventBuilder.obtain("launch_app")
                    .addInt("is_cold_launch", 1)
                    .addInt("is_bought_user", if (isBoughtUser) 1 else 0)
                    .addString("launch_page", this.launchPage)
                    .addInt("red_badge_num", redBadgeNum)
                    .addString("launch_source", launchSource)
                    .addInt("is_login", if (isLoggedIn) 1 else 0)
                    .addString("trace_id", traceId)
                    .addString("cpu_abi", AbiUtils.getHostAbi())
                ruleId?.let {
                    eventBuilder.addString("rule_id", it)
                }
                groupId?.let {
                    eventBuilder.addString("group_id", it)
                }
                zlink?.let {
                    eventBuilder.addString("zlink", it)
                }
                eventBuilder.flush()
                resetLaunchState()
                return
            }
        }
    }

    fun reportTerminate() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1067).isSupported) {
            return
        }
        // A launch at 1,000 ms and a background at 61,000 ms give 60,000; the value is -1 if no
        // launch was recorded. launchTimeMillis is never cleared, so a repeated terminate measures
        // from the same start.
        val stayTime = launchTimeMillis?.let {
            System.currentTimeMillis() - it
        } ?: -1L
        loginCallback?.let {
            isLoggedIn = it()
        }
        LogEvent.EventBuilder.obtain("terminate_app")
            .addString("trace_id", traceId)
            .addLong("stay_time", stayTime)
            .addInt("is_login", if (isLoggedIn) 1 else 0)
            .flush()
        traceId = "-1"
    }

    class AppForegroundObserver : ActivityUtils.AppForegroundListener {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        // 跳过第一次onAppForeground的回调
        private var skipNextForeground: Boolean = ActivityUtils.isInBackground()

        override fun onAppForeground() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1066).isSupported) {
                return
            }
            // When the app was in the background at construction, the first foreground callback is
            // ignored, and only later ones send warm launch events.
            if (skipNextForeground) {
                skipNextForeground = false
                return
            }
            reportWarmLaunch()
        }

        override fun onAppBackground() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1065).isSupported) {
                return
            }
            reportTerminate()
        }
    }
}
