package com.bytedance.bpea.entry.api.device.info

import android.telephony.SubscriptionInfo
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.shell.lancet.SubscriptionInfoProxy
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

class SubscriptionInfoEntry {
    companion object {

        /**
         * Defers the ICCID read until invoked; the subscription info is fixed at construction.
         */
        private class IccIdLambda(
            private val info: SubscriptionInfo
        ) : kotlin.jvm.functions.Function0<kotlin.String?> {
            override fun invoke(): kotlin.String? {
                return getIccId(info)
            }

            // A patch may take over the call; otherwise the ICCID is blanked in tourist mode.
            private fun getIccId(subscriptionInfo: SubscriptionInfo): kotlin.String? {
                // The patch check precedes the tourist-mode lookup and log, so a patched call logs
                // nothing.
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), subscriptionInfo, SubscriptionInfoProxy.redirect, false, 29190)
                if (result.isSupported) {
                    return result.result as kotlin.String?
                }
                val touristMode = TouristModeChecker.isTouristMode()
                LogHelper.info("SubscriptionInfoProxy", "tourist mode: $touristMode")
                if (touristMode) {
                    // Tourist mode yields an empty string here, unlike the null of the network
                    // wrappers and the "unknown" of the settings ones, so a null check alone does
                    // not detect masking.
                    return ""
                }
                return subscriptionInfo.getIccId()
            }
        }
    }
}
