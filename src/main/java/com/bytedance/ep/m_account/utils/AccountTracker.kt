/*
 * Collects account-flow analytics: each report method names one event, adds its fields and flushes
 * it at once. Methods built on buildEvent stamp the shared state fromPage, enterMethod and
 * autoTrigger, plus saved login settings, onto the event, so that state must be set before
 * reporting. The bind events use the plain builder with a fixed enter_from of "auth_login"
 * instead. Several methods write fixed keys into the caller's MutableMap before addAll, which
 * changes that map and replaces any same keys it held.
 */
package com.bytedance.ep.m_account.utils

import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 账号相关行为的统计埋点
 */
object AccountTracker {
    /**
     * While this is set, PatchProxy can take over the hooked methods below. A supported result
     * makes them return without running their own body.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 埋点的来源页面
     */
    var fromPage: String = ""
        set(value) {
            if(PatchProxy.proxy(arrayOf(value),this,changeQuickRedirect,false,5752).isSupported)return
            field = value
        }

    /**
     * 是否是自动触发的
     */
    var autoTrigger = false

    /**
     * Read by buildEvent as enter_method. As with fromPage, the hotfix hook can intercept its
     * setter, in which case the new value is not stored.
     */
    var enterMethod = ""
        set(value) {
            if(PatchProxy.proxy(arrayOf(value),this,changeQuickRedirect,false,5760).isSupported)return
            field = value
        }

    fun reportChangeBindingServiceClick() {
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,5762).isSupported)return
        LogEvent.EventBuilder.obtain("change_binding_number_customer_service_click")
            .flush()
    }

    /**
     * 第三方登录验证页展示
     */
    fun reportThirdPartyVerificationShow() {
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,5754).isSupported)return
        LogEvent.EventBuilder.obtain("third_party_login_verification_page_show")
            .flush()
    }

    /**
     * Uses the plain builder, so enter_from is "auth_login" rather than fromPage, and none of the
     * shared state is attached.
     */
    fun reportUcBindExit() {
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,5750).isSupported)return
        LogEvent.EventBuilder.obtain("uc_bind_click_exit")
            .setEnterFrom("auth_login")
            .addString("aid", AppConfig.getAppId().toString())
            .flush()
    }

    /**
     * 第三方登录验证页点击
     */
    fun reportThirdPartyVerificationClick() {
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,5755).isSupported)return
        LogEvent.EventBuilder.obtain("third_party_login_verification_page_click")
            .addString("login_method", "aweme")
            .flush()
    }

    /**
     * 第三方登录验证通过页展示
     */
    fun reportThirdPartyVerificationPassedShow() {
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,5753).isSupported)return
        LogEvent.EventBuilder.obtain("third_party_login_verification_passed_page_show")
            .addString("login_method", "aweme")
            .flush()
    }

    /**
     * 第三方登录验证通过页点击
     */
    fun reportThirdPartyVerificationPassedClick() {
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,5749).isSupported)return
        LogEvent.EventBuilder.obtain("third_party_login_verification_passed_page_click")
            .addString("login_method", "aweme")
            .flush()
    }

    /**
     * 登录结果
     */
    fun reportLoginResult(map: Map<String, Any>) {
        if(PatchProxy.proxy(arrayOf(map),this,changeQuickRedirect,false,5748).isSupported)return
        // The caller's map is added after the common fields from buildEvent.
        buildEvent("uc_login_result")
            .addAll(map)
            .flush()
    }

    fun reportSendSms(map: MutableMap<String, Any>) {
        if(PatchProxy.proxy(arrayOf(map),this,changeQuickRedirect,false,5759).isSupported)return
        buildEvent("uc_send_sms")
            .apply {
                // apply runs before addAll, so these values are written into the caller's map and
                // sent with it. An "aid" or "send_type" the caller set is replaced.
                map["aid"] = AppConfig.getAppId().toString()
                map["send_type"] = "text"
            }
            .addAll(map)
            .flush()
    }


    fun reportLoginNotify(map: Map<String, Any>) {
        if(PatchProxy.proxy(arrayOf(map),this,changeQuickRedirect,false,5763).isSupported)return
        buildEvent("uc_login_notify")
            .addAll(map)
            .flush()
    }

    fun reportLoginSubmit(map: Map<String, Any>) {
        if(PatchProxy.proxy(arrayOf(map),this,changeQuickRedirect,false,5756).isSupported)return
        buildEvent("uc_login_submit")
            .addAll(map)
            .flush()
    }

    /**
     * 登录页退出时的行为
     */
    fun reportLoginExit(map: MutableMap<String, Any>) {
        if(PatchProxy.proxy(arrayOf(map),this,changeQuickRedirect,false,5761).isSupported)return
        buildEvent("uc_login_exit")
            .apply {
                // Both readiness flags are always reported as 0, whatever the caller put in.
                map["is_phone_one_click_ready"] = 0
                map["trust_one_click_is_show"] = 0
            }
            .addAll(map)
            .flush()
    }

    fun reportBindNotify(map: MutableMap<String, Any>) {
        if(PatchProxy.proxy(arrayOf(map),this,changeQuickRedirect,false,5758).isSupported)return
        LogEvent.EventBuilder.obtain("uc_bind_notify")
            .setEnterFrom("auth_login")
            .apply {
                // carrier is always sent empty, and bind_type is fixed to "sms_bind" regardless of
                // the map's previous contents.
                map["aid"] = AppConfig.getAppId().toString()
                map["carrier"] = ""
                map["bind_type"] = "sms_bind"
            }
            .addAll(map)
            .flush()
    }

    fun reportBindSubmit(map: MutableMap<String, Any>) {
        if(PatchProxy.proxy(arrayOf(map),this,changeQuickRedirect,false,5751).isSupported)return
        LogEvent.EventBuilder.obtain("uc_bind_submit")
            .setEnterFrom("auth_login")
            .apply {
                map["bind_type"] = "sms_bind"
                map["platform"] = "aweme_v2"
                map["aid"] = AppConfig.getAppId().toString()
                map["bind_type"] = "sms_bind"
            }
            .addAll(map)
            .flush()
    }

    fun reportBindResult(map: MutableMap<String, Any>) {
        if(PatchProxy.proxy(arrayOf(map),this,changeQuickRedirect,false,5757).isSupported)return
        LogEvent.EventBuilder.obtain("uc_bind_result")
            .setEnterFrom("auth_login")
            .apply {
                map["aid"] = AppConfig.getAppId().toString()
                map["bind_type"] = "sms_bind"
            }
            .addAll(map)
            .flush()
    }

    /**
     * 换绑手机号：联系客服
     */
    fun trackContactCustomerService() {
        // Unlike the report methods, the track functions have no hotfix hook and run their body on
        // every call.
        LogEvent.EventBuilder.obtain("contact_customer_service")
            .flush()
    }

    /**
     * 换绑手机号：验证页展示
     */
    fun trackCertification(map: Map<String, Any>) {
        buildEvent("uc_certification_notify")
            .addAll(map)
            .flush()
    }

    /**
     * 换绑手机号：验证结果
     */
    fun trackCertificationResult(map: Map<String, Any>) {
        buildEvent("uc_certification_result")
            .addAll(map)
            .flush()
    }

    /**
     * 换绑手机号：发送验证码的原因
     */
    fun trackSendReason(map: Map<String, Any>) {
        buildEvent("uc_send_sms_reason")
            .addAll(map)
            .flush()
    }

    private fun buildEvent(eventName: String): LogEvent.EventBuilder {
        // A supported hotfix result replaces the builder entirely, so none of the common fields
        // below are added.
        val patchProxyResult = PatchProxy.proxy(arrayOf(eventName), this, changeQuickRedirect, false, 5747)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as LogEvent.EventBuilder
        }
        // fromPage, enterMethod and autoTrigger are read when the builder is created, so later
        // changes do not affect an event already built. remember_last_time is 1 when
        // save_login_user_info is true, including when it was never saved because the default is
        // true, and 0 otherwise. phone_country and phone_number_cnt are constants.
        return LogEvent.EventBuilder.obtain(eventName)
            .setEnterFrom(fromPage)
            .addString("enter_method", enterMethod)
            .addString("params_for_special", "uc_login")
            .addString(
                "last_login_method",
                SettingsFacade.getInstance().getSettingOrDefault(
                    "last_login_method",
                    "",
                    "local_settings"
                )
            )
            .addInt(
                "remember_last_time",
                if (SettingsFacade.getInstance().getSettingOrDefault(
                        "save_login_user_info", true, "local_settings")
                ) 1 else 0
            )
            .addString("trigger", if (autoTrigger) "auto" else "user")
            .addString("phone_country", "86")
            .addString("phone_number_cnt", "11")
    }
}
