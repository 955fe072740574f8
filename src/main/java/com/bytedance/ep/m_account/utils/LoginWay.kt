/*
 * Lists four login ways as plain constants with no fields or behavior of their own.
 */
package com.bytedance.ep.m_account.utils

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class LoginWay {
    DEVICE_LOGIN,
    DY_ONE_LOGIN,
    CARRIER_ONE_LOGIN,
    MOBILE_LOGIN;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
