package com.bytedance.bpea.entry.api.device.info

import android.os.ParcelUuid
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager

/**
 * Each nested class defers one SubscriptionManager read until invoked, so the same call can be
 * passed around and run later as a plain function.
 */
class SubscriptionInfoEntry {
    companion object {


        class ActiveSubscriptionInfoCountCall(
            @Suppress("PrivatePropertyName") private val manager: SubscriptionManager
        ) : () -> Int {
            override fun invoke() = manager.activeSubscriptionInfoCount
        }


        class ActiveSubscriptionInfoForSimSlotCall(
            @Suppress("PrivatePropertyName") private val manager: SubscriptionManager,
            private val slot: Int
        ) : () -> SubscriptionInfo? {
            /**
             * Returns null when no subscription is active in the given slot.
             */
            override fun invoke() = manager.getActiveSubscriptionInfoForSimSlotIndex(slot)
        }


        class ActiveSubscriptionInfoListCall(
            @Suppress("PrivatePropertyName") private val manager: SubscriptionManager
        ) : () -> List<SubscriptionInfo>? {
            /**
             * May be null rather than an empty list when nothing is active.
             */
            override fun invoke() = manager.activeSubscriptionInfoList
        }

        class ActiveSubscriptionInfoCall(
            @Suppress("PrivatePropertyName") private val manager: SubscriptionManager,
            private val subId: Int
        ) : () -> SubscriptionInfo? {
            /**
             * Returns null when the id does not name an active subscription.
             */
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
             * The group UUID is fixed at construction, so each invocation queries the same group.
             */
            override fun invoke(): List<SubscriptionInfo> = manager.getSubscriptionsInGroup(groupUuid)
        }

        class ActiveSubscriptionIdCall(
            @Suppress("PrivatePropertyName") private val manager: SubscriptionManager,
            private val subscriptionId: Int
        ) : () -> Boolean {
            override fun invoke() = manager.isActiveSubscriptionId(subscriptionId)
        }
    }
}
