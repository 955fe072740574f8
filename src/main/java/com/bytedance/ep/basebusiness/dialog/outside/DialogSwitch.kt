/*
 * Holds a process-wide boolean switch in memory, off until setEnabled(true).
 */
package com.bytedance.ep.basebusiness.dialog.outside

object DialogSwitch {

    private var enabled = false

    fun isEnabled() : Boolean{
        return enabled
    }

    fun setEnabled(enabled : Boolean){
        this.enabled = enabled
    }
}
