/*
 * Callback contract with separate show, hide and dismiss events for a permission tip.
 */
package com.bytedance.bd.permission.wapper

interface PermissionTipListener {
    fun onShow()
    fun onHide()
    fun onDismiss()
}
