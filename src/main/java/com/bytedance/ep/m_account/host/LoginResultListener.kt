/*
 * Single callback reporting whether login ended successfully or not.
 */
package com.bytedance.ep.m_account.host

interface LoginResultListener {
    fun finishLogin(success: Boolean)
}
