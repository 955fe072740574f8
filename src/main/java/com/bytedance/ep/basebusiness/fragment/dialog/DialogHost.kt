/*
 * Declares what DialogHelper needs from its owning dialog.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

interface DialogHost {
    fun getMaskViewVisibility(): Int

    fun dismissAllowingStateLoss()

    fun canCloseOnTouchOutside(): Boolean
}
