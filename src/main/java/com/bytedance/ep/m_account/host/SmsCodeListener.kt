/*
 * Two no-argument callbacks, onResendSms and onTextChange, for SMS code entry.
 */
package com.bytedance.ep.m_account.host

interface SmsCodeListener {
    fun onResendSms()

    fun onTextChange()
}
