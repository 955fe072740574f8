package com.alvabex.common.meteor.control

/** Told of each change to a [DisplayConfig], by command code. */
interface MeteorControlListener {
    fun onCommand(cmd: Int)
}
