/*
 * Wraps four TelecomManager calls as objects of Kotlin function types, each capturing its receiver
 * and arguments at construction so the platform call runs only when the object is invoked. Nothing
 * is cached, so each invoke queries the manager again.
 */
package com.bytedance.bpea.entry.api.device.info

import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager

class TelecomInfoEntry {
    companion object {
        class GetLine1NumberCall(
            private val manager: TelecomManager,
            private val accountHandle: PhoneAccountHandle
        ) : () -> String? {
            override fun invoke() = manager.getLine1Number(accountHandle)
        }

        class IsInCallCall(@Suppress("PrivatePropertyName") private val manager: TelecomManager) :
            () -> Boolean {
            override fun invoke() = manager.isInCall
        }


        class IsInManagedCallCall(
            @Suppress("PrivatePropertyName") private val manager: TelecomManager
        ) : () -> Boolean {
            override fun invoke(): Boolean = manager.isInManagedCall
        }


        class ShowInCallScreenCall(
            @Suppress("PrivatePropertyName") private val manager: TelecomManager,
            private val showDialpad: Boolean
        ) : () -> Unit {
            /**
             * The dialpad choice is fixed at construction, so showing the screen with the other
             * choice needs a new instance.
             */
            override fun invoke() = manager.showInCallScreen(showDialpad)
        }
    }
}
