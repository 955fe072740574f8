package com.bytedance.ep.m_account.view.change_phone

/**
 * Process-wide flag for a phone change in progress; starts false.
 */
object ChangePhoneState {
    var changingPhone = false
}
