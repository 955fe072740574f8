/*
 * Receives clicks on a dialog's left and right buttons, along with the dialog host.
 */
package com.drariza.scene.base.dialog

interface DialogCallback {
    fun onLeftClick(dialog: DialogHost)

    fun onRightClick(dialog: DialogHost)
}
