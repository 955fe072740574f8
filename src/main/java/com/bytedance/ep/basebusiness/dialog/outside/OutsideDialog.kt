/*
 * The contract the queue manager uses to show, close and label a dialog.
 */
package com.bytedance.ep.basebusiness.dialog.outside

interface OutsideDialog {

    fun cutClose()

    fun getDialogMessage() : String

    fun turnToShow() : ShowType
}
