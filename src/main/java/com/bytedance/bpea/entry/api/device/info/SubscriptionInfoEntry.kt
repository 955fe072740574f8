/*
 * Defers SubscriptionManager and SubscriptionInfo reads behind zero-argument functions. The ICCID
 * reader first offers the call to PatchProxy, then blanks the result in tourist mode, and only
 * then calls the real getter. Each of the remaining classes captures a manager plus any slot,
 * subscription id or group UUID, and on invoke forwards straight to one SubscriptionManager query
 * with no hook or tourist layer.
 */
package com.bytedance.bpea.entry.api.device.info

import android.os.ParcelUuid
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.shell.lancet.RedirectHolderJ
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

class SubscriptionInfoEntry {
    companion object {

        private class IccIdLambda(
            private val info: SubscriptionInfo
        ) : kotlin.jvm.functions.Function0<kotlin.String?> {
            override fun invoke(): kotlin.String? {
                return getIccId(info)
            }

            // A patch may take over the call; otherwise the ICCID is blanked in tourist mode.
            private fun getIccId(subscriptionInfo: SubscriptionInfo): kotlin.String? {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), subscriptionInfo, RedirectHolderJ.patchRedirect, false, 29190)
                if (result.isSupported) {
                    return result.result as kotlin.String?
                }
                val touristMode = TouristModeChecker.isTouristMode()
                LogHelper.info("SubscriptionInfoProxy", "tourist mode: $touristMode")
                if (touristMode) {
                    // Returns an empty string, not null as the network and interface wrappers do,
                    // so callers that test only for null still see a value.
                    return ""
                }
                return subscriptionInfo.getIccId()
            }
        }



        /**
         * Unlike the private lambda above, these call classes are public and typed with Kotlin
         * function types, so callers can construct them directly.
         */
        class ActiveSubscriptionInfoCountCall(
            @Suppress("PrivatePropertyName") private val manager: SubscriptionManager
        ) : () -> Int {
            override fun invoke() = manager.activeSubscriptionInfoCount
        }


        /**
         * slot is a SIM slot index, not a subscription id. The result is null when that slot has
         * no active subscription.
         */
        class ActiveSubscriptionInfoForSimSlotCall(
            @Suppress("PrivatePropertyName") private val manager: SubscriptionManager,
            private val slot: Int
        ) : () -> SubscriptionInfo? {
            override fun invoke() = manager.getActiveSubscriptionInfoForSimSlotIndex(slot)
        }


        class ActiveSubscriptionInfoListCall(
            @Suppress("PrivatePropertyName") private val manager: SubscriptionManager
        ) : () -> List<SubscriptionInfo>? {
            override fun invoke() = manager.activeSubscriptionInfoList
        }

        /**
         * subId is a subscription id, which is not the same thing as the slot index used by
         * ActiveSubscriptionInfoForSimSlotCall.
         */
        class ActiveSubscriptionInfoCall(
            @Suppress("PrivatePropertyName") private val manager: SubscriptionManager,
            private val subId: Int
        ) : () -> SubscriptionInfo? {
            override fun invoke() = manager.getActiveSubscriptionInfo(subId)
        }


        class OpportunisticSubscriptionsCall(
            @Suppress("PrivatePropertyName") private val manager: SubscriptionManager
        ) : () -> List<SubscriptionInfo> {
            override fun invoke(): List<SubscriptionInfo> = manager.opportunisticSubscriptions
        }

        class SubscriptionsInGroupCall(
            @Suppress("PrivatePropertyName") private val manager: SubscriptionManager,
            private val groupUuid: ParcelUuid
        ) : () -> List<SubscriptionInfo> {
            /**
             * groupUuid selects the subscription group whose members are returned.
             */
            override fun invoke(): List<SubscriptionInfo> = manager.getSubscriptionsInGroup(groupUuid)
        }

        class ActiveSubscriptionIdCall(
            @Suppress("PrivatePropertyName") private val manager: SubscriptionManager,
            private val subscriptionId: Int
        ) : () -> Boolean {
            /**
             * Reports whether subscriptionId is currently active. It returns a Boolean, while the
             * other calls return SubscriptionInfo data or a count.
             */
            override fun invoke() = manager.isActiveSubscriptionId(subscriptionId)
        }
    }
}
