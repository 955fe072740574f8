/*
 * Answers its single check with true for every context.
 */
package com.bytedance.ep.m_account.service

import android.content.Context

class LoginAvailabilityChecker : com.ss.android.account.c.a_2 {
    override fun a(context: Context): Boolean {
        return true
    }
}
